/*
 * Shows a modal progress dialog with a spinning image and an optional caption. setText stores the
 * caption and, once onCreate has found the TextView, also writes it there, so it works before or
 * after the dialog is built. onCreate registers the dialog as its own show, dismiss and key
 * listener. Showing starts the rotation, dismissing clears it, and the back key dismisses the
 * dialog even though it cannot be cancelled.
 */
package com.briralin.location.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.kang.location.R;

public class LoadingDialog extends ProgressDialog implements
		DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

	/**
	 * Built in onCreate and only started by onShow, so a showing always has an animation ready.
	 */
	private Animation anim;
	private ImageView image;
	private TextView textView;
	private String text;

	public LoadingDialog(Context context) {
		super(context, R.style.tips_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progressdialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the content behind the dialog to half brightness.
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		image = (ImageView) findViewById(R.id.main);
		textView = (TextView) findViewById(R.id.textviewmain);
		if (text != null) {
			textView.setText(text);
		}
		// Pivot 0.5/0.5 relative to itself spins the image around its own centre. It repeats
		// forever, one full turn every 800 ms at constant speed.
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(800);
		anim.setInterpolator(new LinearInterpolator());
		setOnShowListener(this);
		setOnDismissListener(this);
		// Not cancelable, so back and outside touches do not close it by default; the key listener
		// below dismisses on back instead.
		setCancelable(false);
		setOnKeyListener(this);

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dismiss();
		}
		// Returning false leaves the key event unconsumed after dismissing.
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		image.clearAnimation();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		image.startAnimation(anim);
	}
	
	/**
	 * Returns this for chaining; before onCreate textView is still null, so the string is only
	 * stored and applied later.
	 */
	public LoadingDialog setText(String str){
		text = str;
		if(textView != null){
			textView.setText(str);
		}
		return this;
	}

}
