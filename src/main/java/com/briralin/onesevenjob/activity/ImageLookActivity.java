/*
 * Shows one image from the "imgUrl" extra, loaded through xUtils, stretched to the screen width
 * with its height set to keep the image's aspect ratio.
 */
package com.briralin.onesevenjob.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_image_look)
public class ImageLookActivity extends BaseActivity {
    @ViewInject(R.id.imageView)
    private ImageView imageView;
    private String imgUrl;
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imgUrl");
        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, read before loading so onSuccess can size the view from it.
        width = wm.getDefaultDisplay().getWidth();
        x.image().bind(imageView, imgUrl, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                int bwidth = result.getIntrinsicWidth();
                int bHeight = result.getIntrinsicHeight();
                // Height scales by the same factor as width: a 540x300 image on a 1080-pixel
                // screen gets 1080*300/540 = 600. Multiplying before dividing keeps integer
                // precision.
                int height = width * bHeight / bwidth;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = height;
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
