/*
 * Shows a message dialog with sure and cancel buttons and reports the outcome as one boolean to a
 * single MsgDialogClick. The setters return this so they can be chained before showDialog. A
 * button tap reports its result, sets isButtonClick and dismisses. onDismiss checks that flag so a
 * dismissal without a tap still reports false exactly once, then clears it for the next showing.
 */
package com.briralin.location.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.kang.location.R;

/**
 * 提示信息
 */
public class MsgDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnDismissListener {

	private View view;
	private TextView contentTextView;
	/**
	 * May stay null; then taps and dismissals report nothing.
	 */
	private MsgDialogClick click;
	private Activity context;
	/**
	 * When true, both buttons report true.
	 */
	private boolean isAllSureClick;
	/**
	 * Tells onDismiss that onClick has already reported.
	 */
	private boolean isButtonClick;
	private Button btSure;

	@SuppressLint("InflateParams")
	public MsgDialog(Activity context, String content) {
		super(context, R.style.msg_dialog);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_msg_dialog, null);
		contentTextView = (TextView) view.findViewById(R.id.msg_dialog_content);
		contentTextView.setText(content);
		view.findViewById(R.id.msg_dialog_cancel).setOnClickListener(this);
		btSure = (Button) view.findViewById(R.id.msg_dialog_sure);
		btSure.setOnClickListener(this);
		this.setOnDismissListener(this);
		setContentView(view);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 * @return
	 */
	public MsgDialog setTitle(String title) {
		TextView textView = (TextView) view.findViewById(R.id.msg_dialog_title);
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
		return this;
	}

	/**
	 * Changes only the label; the button id still decides the reported result.
	 */
	public MsgDialog setSureText(String text) {
		btSure.setText(text);
		return this;
	}

	/**
	 * 这设置按钮点击监听
	 * 
	 * @param click
	 * @return
	 */
	public MsgDialog setclickListener(MsgDialogClick click) {
		this.click = click;
		return this;
	}

	/**
	 * A dismissal without a button tap (e.g. the back key) reports buttonClick(false). A button tap
	 * has already reported its result, so its dismissal reports nothing more.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (click != null && !isButtonClick) {
			click.buttonClick(false);
		}
		isButtonClick = false;
	}

	/**
	 * 设置内容对齐方式
	 * 
	 * @param gravity
	 * @return
	 */
	public MsgDialog setContentGravity(int gravity) {
		contentTextView.setGravity(gravity);
		return this;
	}

	/**
	 * 点击任何一个按钮都是sure
	 * 
	 * @param isAllSureClick
	 * @return
	 */
	public MsgDialog isAllSureClick(boolean isAllSureClick) {
		this.isAllSureClick = isAllSureClick;
		return this;
	}

	/**
	 * 这是显示dialog的
	 */
	public void showDialog() {
		this.show();
		WindowManager wm = context.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is set after show(); for example, a 1080 px wide display gives a dialog 980 px
		// wide.
		params.width = d.getWidth() - 100;
		getWindow().setAttributes(params);
	}

	public interface MsgDialogClick {
		public void buttonClick(boolean isSure);
	}

	@Override
	public void onClick(View v) {
		if (click != null) {
			// With isAllSureClick false, cancel reports false and sure reports true; with it true,
			// both report true.
			click.buttonClick(isAllSureClick || v.getId() == R.id.msg_dialog_sure);
		}
		// Must be set before dismiss(), because the dismissal reaches onDismiss, which reads it.
		isButtonClick = true;
		dismiss();
	}

}
