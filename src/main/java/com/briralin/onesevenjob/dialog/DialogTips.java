/*
 * Builds and shows one of three dialogs over an Activity, chosen by which constructor is called,
 * and each one is visible before its constructor returns. The one-argument form is a confirm
 * dialog whose positive button overwrites the stored token, phone and nickname with empty strings
 * and opens LoginActivity. It is guarded by the BaseActivity isDialog flag, so a second call while
 * one is open builds nothing. The three-argument form uses the same layout with a message and
 * passes the positive click to an OnClickYes callback. The two-argument form shows only a spinning
 * progress image.
 */
package com.briralin.onesevenjob.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.util.ActivityManager;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

public class DialogTips {
    /**
     * Set by whichever create method the constructor runs; it stays null when the one-argument
     * constructor finds isDialog already true.
     */
    private Dialog dialog;
    private Context ctx;
    private OnClickYes onClickYes;
    /**
     * Only createDialog assigns this, so setTitle has an effect only on dialogs from the
     * one-argument constructor.
     */
    private TextView tv_title;
    private String msg;

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The context must be a BaseActivity, which createDialog also uses as an Activity for the
     * window manager; any other context throws ClassCastException.
     */
    public DialogTips(Context context) {
        this.ctx = context;
        // If the flag is already set, nothing is built and getDialog returns null; the dismiss
        // listener in createDialog clears the flag again.
        if (!((BaseActivity) context).isDialog) {
            ((BaseActivity) context).setIsDialog(true);
            createDialog();
        }

    }

    /**
     * Shows the progress dialog at once; it closes through getDialog().dismiss() or the back key,
     * since touch outside is disabled.
     */
    public DialogTips(Context context, String msg) {
        this.ctx = context;
        createProgressDialog();
    }


    /**
     * Order matters: createBaseDialog must run first so dialog exists before setListener and
     * initView look up its views.
     */
    public DialogTips(Context context, String msg, OnClickYes onClickYes) {
        this.ctx = context;
        this.msg = msg;
        this.onClickYes = onClickYes;
        this.ctx = context;
        createBaseDialog();
        setListener();
        initView();
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void createDialog() {
        dialog = new Dialog(ctx, R.style.dialogOptions);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_style_one);
        tv_title = (TextView) dialog.findViewById(R.id.textView1);
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is 80% of the default display width, truncated to int: a 1080 px wide screen
        // gives 864 px.
        p.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.findViewById(R.id.textView_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.textView_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which clears isDialog before
                // LoginActivity starts and the stored values are emptied.
                dialog.dismiss();
                ctx.startActivity(new Intent(ctx, LoginActivity.class));
                SharePreFerencesUtils.putToken("");
                SharePreFerencesUtils.putPhone("");
                SharePreFerencesUtils.putNickName("");
                ActivityManager.getInstance().clear();
            }
        });
        // Resets the flag on any close, whether by button, back key or touch outside, so the next
        // one-argument constructor can show the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity) ctx).setIsDialog(false);
            }
        });
        dialog.show();
    }

    /**
     * Same layout, cancel rules and 80% width as createDialog, but with no listeners; setListener
     * and initView supply the buttons and text.
     */
    private void createBaseDialog() {
        dialog = new Dialog(ctx, R.style.dialogOptions);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_style_one);
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }


    private void createProgressDialog() {
        dialog = new Dialog(ctx, R.style.dialogOptions);
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_progressdialog, null);
        dialog.setContentView(view);
        ImageView image = (ImageView) view.findViewById(R.id.main);
        // Turns the image one full circle about its own centre (pivot 0.5, 0.5 relative to itself)
        // every 800 ms, repeating forever at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotateAnimation);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initView() {
        TextView content = (TextView) dialog.findViewById(R.id.textView1);
        // Concatenating with an empty string turns a null msg into the text "null" rather than
        // throwing.
        content.setText(msg + "");
    }

    private void setListener() {
        dialog.findViewById(R.id.textView_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.textView_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; with a null callback the click only closes the
                // dialog.
                dialog.dismiss();
                if (onClickYes != null) {
                    onClickYes.onClickYes();
                }
            }
        });
    }


    /**
     * Callback for the positive button of the three-argument form, run once per positive click
     * after the dismiss.
     */
    public interface OnClickYes {
        public void onClickYes();
    }
}
