/*
 * Image helpers for three jobs. They open the image selector once storage and camera permissions
 * are granted, and bind network images into views through xUtils with fixed crop and placeholder
 * options. They also decode a file downsampled by powers of two. The three loaders that take
 * isHead reset the static bitmap and set it again on success, so it holds the last image any of
 * them loaded. Callers match PERMISSION_REQUEST_CODE and REQUEST_IMAGE in their own result
 * handlers.
 */
package com.briralin.onesevenjob.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.joy.imageselector.ImageSelectorActivity;

import com.briralin.onesevenjob.R;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageUtils {

    /**
     * Request code that callers check in onActivityResult for selector results.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final int PERMISSION_REQUEST_CODE = 555;

    /**
     * Shared by all loads and not tied to any view. It is reset to null when an isHead load starts
     * and overwritten by whichever load succeeds last.
     */
    public static Bitmap bitmap = null;
    /**
     * 打开多图选择界面
     *
     * @param activity
     * @param isSingle 是否是单选
     */
    public static void openImageSelector(Activity activity, boolean isSingle, boolean isCrop) {

        // Short-circuits: if storage permission is missing, one request asks for all three
        // permissions and the camera check is skipped. Nothing retries, so the caller must call
        // again after the user answers.
        if (checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})
                && checkPermission(activity, Manifest.permission.CAMERA,
                new String[]{Manifest.permission.CAMERA})) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            int model;
            if (isSingle) {
                // isSingle with isCrop gives 3, isSingle alone gives 1, and otherwise the mode is
                // 2 regardless of isCrop.
                model = isCrop ? 3 : 1;
            } else {
                model = 2;
            }
            intent.putExtra("EXTRA_IMAGE_SELECT_MODE", model);
            intent.putExtra("EXTRA_IMAGE_SELECT_SHOW_CAMERA", true);
            intent.putExtra("EXTRA_IMAGE_SELECTOR", 1);
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        }

    }

    /**
     * Builds exactly the same intent as openImageSelector, camera entry included, so it opens the
     * same selector screen.
     */
    public static void openImageCamera(Activity activity, boolean isSingle, boolean isCrop) {

        if (checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})
                && checkPermission(activity, Manifest.permission.CAMERA,
                new String[]{Manifest.permission.CAMERA})) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            int model;
            if (isSingle) {
                model = isCrop ? 3 : 1;
            } else {
                model = 2;
            }
            intent.putExtra("EXTRA_IMAGE_SELECT_MODE", model);
            intent.putExtra("EXTRA_IMAGE_SELECT_SHOW_CAMERA", true);
            intent.putExtra("EXTRA_IMAGE_SELECTOR", 1);
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        }

    }

    /**
     * 打开多图选择界面
     *
     * @param fragment
     * @param isSingle 是否是单选
     */
    public static void openImageSelector(Fragment fragment, boolean isSingle, boolean isCrop) {

        // Permissions are checked and requested through the host activity. The selector itself is
        // started from the fragment so that the fragment's onActivityResult receives
        // REQUEST_IMAGE.
        if (checkPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA})
                && checkPermission(fragment.getActivity(), Manifest.permission.CAMERA,
                new String[]{Manifest.permission.CAMERA})) {
            Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
            int model;
            if (isSingle) {
                model = isCrop ? 3 : 1;
            } else {
                model = 2;
            }
            intent.putExtra("EXTRA_IMAGE_SELECT_MODE", model);
            intent.putExtra("EXTRA_IMAGE_SELECT_SHOW_CAMERA", true);
            intent.putExtra("EXTRA_IMAGE_SELECTOR", 1);
            fragment.startActivityForResult(intent, REQUEST_IMAGE);
        }

    }

    /**
     * Returns true only if the permission is already granted. Otherwise it fires an asynchronous
     * request for reqPermissions and returns false, and the answer arrives later in the activity's
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    public static boolean checkPermission(Activity activity, String permission, String[] reqPermissions) {

        boolean flag = false;
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, reqPermissions, PERMISSION_REQUEST_CODE);

        } else {
            flag = true;
        }
        return flag;

    }
    /*--------------------------------------------------------------------xUtils3相关方法start-------------------------------------------------------------*/

    /**
     * xUtils3图片加载工具类
     *
     * @param context
     * @param url
     * @param imageView
     * @param width
     * @param height
     */
    public static void loadNetWorkImage(Context context, String url, ImageView imageView, final boolean isHead, int width, int height) {
        // Both the loading and the failure placeholder are the head image when isHead is set, and
        // the default image otherwise.
        int defaultHead = R.mipmap.ic_user_head;
        bitmap=null;
        // A null URL skips the load entirely, leaving the view as it was and the static bitmap
        // null.
        if (url != null) {
            // Width, height and corner radius are given in dp and converted to pixels. For
            // example, 40 dp at density 2.0 becomes 80 px.
            x.image().bind(imageView, url, new ImageOptions.Builder()
                            .setSize(DensityUtil.dip2px(width), DensityUtil.dip2px(height))//宽和高dp
                            .setRadius(DensityUtil.dip2px(5))//圆角dp
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置居中裁剪
                            .setUseMemCache(true)//设置使用内存缓存
                            .setLoadingDrawableId(isHead ? R.mipmap.ic_user_head : R.mipmap.ic_default_img)//设置加载中显示的图片
                            .setFailureDrawableId(!isHead ? R.mipmap.ic_default_img : defaultHead)//设置加载失败显示的图片
                            .build(),
                    new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {

                            // Casts the result to BitmapDrawable to reach the decoded Bitmap for
                            // the static field.
                            BitmapDrawable bd = (BitmapDrawable) result;
                            bitmap = bd.getBitmap();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }

    }
    /**
     * Same as the rounded loader, but also notifies an optional listener with the drawable after
     * the static bitmap is set. A null listener is skipped.
     */
    public static void loadNetWorkImage(Context context, String url, ImageView imageView, final boolean isHead, int width, int height,final OnXSuccessListener onXSuccessListener) {
        int defaultHead = R.mipmap.ic_user_head;
        bitmap=null;
        if (url != null) {
            x.image().bind(imageView, url, new ImageOptions.Builder()
                            .setSize(DensityUtil.dip2px(width), DensityUtil.dip2px(height))//宽和高dp
                            .setRadius(DensityUtil.dip2px(5))//圆角dp
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置居中裁剪
                            .setUseMemCache(true)//设置使用内存缓存
                            .setLoadingDrawableId(isHead ? R.mipmap.ic_user_head : R.mipmap.ic_default_img)//设置加载中显示的图片
                            .setFailureDrawableId(!isHead ? R.mipmap.ic_default_img : defaultHead)//设置加载失败显示的图片
                            .build(),
                    new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {

                            BitmapDrawable bd = (BitmapDrawable) result;
                            bitmap = bd.getBitmap();
                            if (onXSuccessListener!=null){
                                onXSuccessListener.onXSuccess(result);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }

    }

    /**
     * xUtils3图片加载工具类，不设置圆角
     *
     * @param context
     * @param url
     * @param imageView
     * @param width
     * @param height
     * @param isRadius 未使用
     */
    public static void loadNetWorkImage(Context context, String url, ImageView imageView, final boolean isHead, int width, int height, boolean isRadius) {
        int defaultHead = R.mipmap.ic_user_head;
        bitmap=null;
        if (url != null) {
            // isRadius only selects this overload. The options leave out setRadius, so corners
            // stay square.
            x.image().bind(imageView, url, new ImageOptions.Builder()
                            .setSize(DensityUtil.dip2px(width), DensityUtil.dip2px(height))//宽和高dp
                            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置居中裁剪
                            .setUseMemCache(true)//设置使用内存缓存
                            .setLoadingDrawableId(isHead ? R.mipmap.ic_user_head : R.mipmap.ic_default_img)//设置加载中显示的图片
                            .setFailureDrawableId(!isHead ? R.mipmap.ic_default_img : defaultHead)//设置加载失败显示的图片
                            .build(),
                    new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {

                            BitmapDrawable bd = (BitmapDrawable) result;
                             bitmap = bd.getBitmap();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    /**
     * xUtils3图片加载工具类
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadNetWorkImage(Context context, String url, ImageView imageView) {
        // No size, head placeholder or bitmap capture here. The image binds at the library's
        // default size, the static bitmap is left untouched, and a null url is passed straight to
        // xUtils.
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))//圆角dp
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置居中裁剪
                .setLoadingDrawableId(R.mipmap.ic_default_img)//设置加载中显示的图片
                .setFailureDrawableId(R.mipmap.ic_default_img)//设置加载失败显示的图片
                .setUseMemCache(true)
                .build());
    }
       /*--------------------------------------------------------------------xUtils3相关方法end-------------------------------------------------------------*/

    /**
     * 图片缩放
     *
     * @param path
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap scaleBitmap(String path, int maxWidth, int maxHeight) {
        // sampleSize doubles until both dimensions fit. For example, 4000x3000 with a 1024x1024
        // limit tries 2 (2000x1500, still too big), then 4, and decodes at 1000x750.
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // If the file cannot be decoded, both dimensions are -1, so the loop never runs and the
        // second decode returns null.
        while (outHeight / sampleSize > maxHeight || outWidth / sampleSize > maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
    /**
     * Called on xUtils success with the loaded drawable.
     */
    public interface OnXSuccessListener{
        void onXSuccess(android.graphics.drawable.Drawable result);
    }
    /**
     * 图片删除
     */
    public interface ImageDeleteListener {
        void onDelete();
    }
}
