package com.briralin.location.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kang.location.R;

/**
 * 这是一个带定时的dialog 2秒后自动消失
 */
public class TipsDialog extends Dialog implements Runnable {

	/**
	 * Milliseconds from showing to the automatic dismiss in run().
	 */
	private int dissmissTime = 2000;// 多长时间消失
	private Activity context;
	private boolean isFinishActivity;
	private TextView textView;
	private ImageView imageView;
	private boolean isSuccess;
	private Handler handler = new Handler();

	@SuppressLint("InflateParams")
	public TipsDialog(Activity context) {
		super(context, R.style.msg_dialog);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_tips_dialog, null);
		textView = (TextView) view.findViewById(R.id.tv_tips);
		imageView = (ImageView) view.findViewById(R.id.iv_tips);
		// Not cancelable, so the delayed run() is what closes it.
		setCancelable(false);
		setContentView(view);
	}

	public TipsDialog(Activity context, String tips) {
		this(context);
		textView.setText(tips);
	}

	/**
	 * 这是设置dialog消失的时间
	 * 
	 * @param dissmissTime
	 * @return
	 */
	public TipsDialog setDissmissTime(int dissmissTime) {
		this.dissmissTime = dissmissTime;
		return this;
	}

	/**
	 * 设置是否关闭activity
	 * 
	 * @param isFinishActivity
	 * @return
	 */
	public TipsDialog isFinishActivity(boolean isFinishActivity) {
		this.isFinishActivity = isFinishActivity;
		return this;
	}

	/**
	 * 这是修改dialog提示文字
	 * 
	 * @param tips
	 * @return
	 */
	public TipsDialog setTips(String tips) {
		textView.setText(tips);
		return this;
	}

	public void show(boolean isSuccess) {
		this.isSuccess = isSuccess;
		if (isSuccess) {
			showSuccess();
		} else {
			showError();
		}
	}

	/**
	 * 这是显示成功的dialog
	 */
	public void showSuccess() {
		// showError and showWramming set isSuccess back to false, so only a success finishes.
		isSuccess = true;
		imageView.setImageResource(R.mipmap.img_success);
		showDialog();
	}

	/**
	 * 这是显示失败的dialog
	 */
	public void showError() {
		isSuccess = false;
		imageView.setImageResource(R.mipmap.img_error);
		showDialog();
	}
	
	public void showWramming() {
		isSuccess = false;
		imageView.setImageResource(R.mipmap.img_wraming);
		showDialog();
	}
	
	private void showDialog(){
		show();
		// The Handler binds to the constructing thread's Looper, such as the main thread. A run()
		// still pending from an earlier showing is dropped, so each showing lasts dissmissTime.
		handler.removeCallbacks(this);
		handler.postDelayed(this, dissmissTime);
	}

	@Override
	public void run() {
		dismiss();
		//只有成功时才结束当前界面
		if (isFinishActivity && isSuccess) {
			context.finish();
		}
	}

}
