// Stand-in for the joy image-selector SDK: the cropper, which cuts a picture to a centred square.
package cn.joy.imageselector.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Has no screen: it crops the picture at EXTRA_IMAGE_PATH to the centred square at once, writes
 * it as a JPEG into the app's cache dir and finishes with RESULT_OK and the new path under
 * EXTRA_IMAGE_PATH (RESULT_CANCELED if the picture cannot be read or written).
 * EXTRA_IMAGE_CROP_SHAPE is ignored: the shape is always a square.
 */
public class ImageCropperActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    /** Longest side the source is decoded at, to keep memory small. */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = cropSquare(this, getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        if (path != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_IMAGE_PATH, path);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Returns the path of the square JPEG in the cache dir, or null if the picture cannot be read. */
    public static String cropSquare(Context context, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        try {
            File dir = context.getCacheDir();
            dir.mkdirs();
            File file = File.createTempFile("crop_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                return square.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
