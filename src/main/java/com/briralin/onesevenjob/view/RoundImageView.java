/*
 * Replaces ImageView drawing with a shader fill. onDraw turns the drawable into a bitmap with
 * getBitmap, scales it to cover the target shape, centres it, and paints a circle or a rounded
 * rectangle with it. When there is no bitmap or no room, the plain ImageView drawing is used
 * instead. setType switches the shape at runtime and redraws.
 */
package com.briralin.onesevenjob.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView that draws its image cropped to a circle (TYPE_CIRCLE, the default) or to a
 * rectangle with rounded corners (TYPE_ROUND).
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_CIRCLE = 1;

    private int type = TYPE_CIRCLE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 10dp in pixels, e.g. 30px at density 3. It is used only for the rounded
        // shape and has no setter.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }

    public void setType(int type) {
        // Only a real change redraws. Any int is accepted, and every value other than TYPE_CIRCLE
        // draws as a rounded rectangle.
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // An empty drawable, a view with no space inside its padding, or a bitmap of zero size all
        // fall back to the normal ImageView drawing.
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scale the bitmap to cover the whole area (centre crop).
        float size = type == TYPE_CIRCLE ? Math.min(width, height) : 0;
        float targetW = type == TYPE_CIRCLE ? size : width;
        float targetH = type == TYPE_CIRCLE ? size : height;
        // The larger ratio makes the bitmap cover both sides. For example, a 200x100 bitmap in a
        // 100x100 circle gives max(0.5, 1.0) = 1.0, so it stays 200x100 and its sides are cut off.
        float scale = Math.max(targetW / bitmap.getWidth(), targetH / bitmap.getHeight());
        // The target is centred in the padded area. For a circle in a 300x200 area, size is 200
        // and left is the left padding plus 50.
        float left = getPaddingLeft() + (width - targetW) / 2f;
        float top = getPaddingTop() + (height - targetH) / 2f;
        matrix.reset();
        matrix.setScale(scale, scale);
        // This centres the scaled bitmap on the target; in the 200x100 example it shifts left by
        // 50 so the middle shows.
        matrix.postTranslate(left + (targetW - bitmap.getWidth() * scale) / 2f,
                top + (targetH - bitmap.getHeight() * scale) / 2f);
        // The local matrix maps bitmap pixels into view coordinates, so the shape drawn next
        // samples the scaled and centred image.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        if (type == TYPE_CIRCLE) {
            canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
        } else {
            rect.set(left, top, left + targetW, top + targetH);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used as is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size, such as a plain colour, is rendered at the view's
        // size instead.
        if (w <= 0 || h <= 0) {
            w = getWidth();
            h = getHeight();
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Drawables that are not bitmaps get a new bitmap on every draw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are saved and restored so that rendering into the temporary canvas does not
        // move the drawable in the view.
        Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }
}
