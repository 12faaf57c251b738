/*
 * Offers two ways to get a picture: the view with id tv_man starts the camera, and the one with id
 * tv_woman opens an image selector. Each closes the popup afterwards. The context must be an
 * Activity that is also a BaseActivity, because both branches cast it.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.Util;

public class PicChoosePopupWindow extends PublicPopupWindow implements View.OnClickListener {


    private View view_gender;
    private Context context;
    TextView tv_man;
    TextView tv_woman;

    public PicChoosePopupWindow(Context context, View view) {
        super(context, view);
        this.context = context;
        view_gender = view;
        initGender();
    }


    private void initGender() {
        tv_man = (TextView) view_gender.findViewById(R.id.tv_man);
        tv_woman = (TextView) view_gender.findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                // The camera starts and the popup closes only when Util.checkPermission returns
                // true; otherwise the popup stays open.
                if (Util.checkPermission(((BaseActivity) context), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                    // The capture result comes back to the activity's onActivityResult with
                    // request code 1.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity) context).startActivityForResult(intent, 1);
                    dismiss();
                }


                break;
            case R.id.tv_woman:
                // Unlike the camera branch, this one closes the popup with no permission check.
                ImageUtils.openImageSelector((Activity) context, true, true);
                dismiss();
                break;

        }
    }
}
