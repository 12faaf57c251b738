/*
 * Shows a placeholder view that starts hidden and displays one of three messages: loading, no
 * data, or tap to reload. Each setter shows the view when its argument is true. Passing false to
 * either setter hides the view, whatever message it shows.
 */
package com.briralin.location.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kang.location.R;

public class EmptyView extends RelativeLayout {

	private TextView textView;

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.emptyview, this);
		textView = (TextView) findViewById(R.id.tv);
		// Stays hidden until one of the setters below is called.
		setVisibility(GONE);
	}

	public void setIsLoading(boolean isLoading) {
		if (isLoading) {
			if (getVisibility() == GONE) {
				setVisibility(VISIBLE);
			}
			textView.setText("加载中...");
		} else {
			if (getVisibility() == VISIBLE) {
				setVisibility(GONE);
			}
		}
	}

	public void setIsEmpty(boolean isEmpty) {
		if (isEmpty) {
			if (getVisibility() == GONE) {
				setVisibility(VISIBLE);
			}
			textView.setText("暂无数据");
		} else {
			if (getVisibility() == VISIBLE) {
				setVisibility(GONE);
			}
		}
	}
	
	public void reloadView(){
		if(getVisibility() == GONE){
			setVisibility(VISIBLE);
		}
		textView.setText("点击重新加载");
	}

}
