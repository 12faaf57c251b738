/*
 * A text button that runs a 60-second resend countdown. All state is static and shared by every
 * instance: the count, handler, runnable and thisBt, the last instance initialized, which every
 * tick updates. start schedules one tick per second. While count differs from countMax, clicks are
 * swallowed, and anew or again cancel the countdown and reset the label.
 */
package com.briralin.onesevenjob.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class GetCodeButton extends TextView {

    private static int countMax = 60;
    /**
     * Equal to countMax means idle; any other value means a countdown is running.
     */
    private static int count = countMax;
    private static TextView thisBt;

    private static Handler handler = new Handler();
    private static Runnable countRunnable = new Runnable() {

        @Override
        public void run() {

            count--;
            // Starting from 60, the label shows 59 down to 1. The tick that reaches 0 restores the
            // idle label and resets count.
            if (count > 0) {
                thisBt.setText(count + "秒后重发");
                handler.postDelayed(countRunnable, 1000);
            } else {
                thisBt.setText("重新发送");
                count = countMax;
                thisBt.setClickable(true);
            }
        }
    };

    public GetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public GetCodeButton(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }
    public GetCodeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GetCodeButton(Context context) {
        super(context);
        init();
    }

    public void start() {
        // The first decrement happens one second later, so count still equals countMax, and clicks
        // still pass through, until then.
        handler.postDelayed(countRunnable, 1000);
    }
    public void anew(){
        handler.removeCallbacks(countRunnable);
        count = countMax;
        thisBt.setClickable(true);
        setText("重新发送");
    }
    public void again(){
        handler.removeCallbacks(countRunnable);
        count = countMax;
        thisBt.setClickable(true);
        setText("获取验证码");
    }
    private void init() {
        thisBt = this;

        if(count == countMax){
            this.setText("获取验证码");
        }
        // super is used because the override below only stores the caller's listener, which this
        // wrapper forwards when idle.
        super.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (count == countMax) {
                    if (listener != null) {
                        GetCodeButton.this.listener.onClick(v);
                    }

                }
            }
        });


    }

    private OnClickListener listener;

    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }
}
