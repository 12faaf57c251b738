/*
 * Base fragment that copies the token and screen size from its host in onCreate, so the host must
 * be a BaseActivity or the casts fail. Views are injected through xUtils in onCreateView.
 * onViewCreated injects against getView() only when a subclass replaced onCreateView without
 * calling it. Clicks routed here close the keyboard first and then go to click(v), which
 * subclasses override.
 */
package com.briralin.onesevenjob;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.briralin.onesevenjob.util.Util;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public Context ctx;
    @ViewInject(R.id.linear_state_height)
    public LinearLayout linear_state;
    public String tokenContent;
    private boolean injected = false;
    /**
     * Starts at page 1; nothing in this class changes it.
     */
    public int currentPager = 1;
    public int screenHeight;//屏幕高
    public int screenWidth;//屏幕宽

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        tokenContent = ((BaseActivity)getContext()).tokenContent;
        screenHeight = ((BaseActivity)getContext()).screenHeight;
        screenWidth = ((BaseActivity)getContext()).screenWidth;

    }

    //注入视图并绑定控件
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks injection as done so onViewCreated does not bind the fields a second time.
        injected = true;

        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            // This branch runs only when onCreateView was overridden without super, so the fields
            // are bound against the subclass's own view.
            x.view().inject(this, getView());
        }
    }

    //添加状态栏高度
    public void setState(){
        // Must be called by the subclass, after the view is injected; it sizes the placeholder as
        // BaseActivity.onResume does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_state.getLayoutParams();
            params.height = ((BaseActivity) getContext()).stateHeight;
            linear_state.setLayoutParams(params);
        }else{
            linear_state.setVisibility(View.GONE);

        }
    }

    public void fShowToast(String msg) {
        Util.showToast(getContext(),msg);
    }
    //关闭键盘
    public void closeKeyBoard() {
        InputMethodManager im = (InputMethodManager)((BaseActivity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((BaseActivity)getContext()).getCurrentFocus() != null){
            im.hideSoftInputFromWindow(((BaseActivity)getContext()).getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //所有view的点击监听
    @Override
    public void onClick(View v) {
        // The keyboard is closed before the subclass handles the click.
        closeKeyBoard();
        click(v);
    }

    /**
     * Empty by default, so an unoverridden click only closes the keyboard.
     */
    public void click(View v) {

    }
}
