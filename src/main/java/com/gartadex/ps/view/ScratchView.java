package com.gartadex.ps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture the finger draws on while scratching is enabled: strokes (width in picture pixels)
 * clear its pixels, or paint them in the colour given to setPaintColor (a mask board).
 * getScratchedBitmap is the edited copy of the picture.
 */
public class ScratchView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap scratchedBitmap;
    private boolean scratchEnabled;
    private float lastX;
    private float lastY;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        scratchedBitmap = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(scratchedBitmap);
    }

    public Bitmap getScratchedBitmap() {
        return scratchedBitmap;
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    public void setEraserStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPaintColor(int color) {
        paint.setXfermode(null);
        paint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || scratchedBitmap == null) return super.onTouchEvent(event);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        Canvas canvas = new Canvas(scratchedBitmap);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(p[0], p[1], paint);
        } else {
            canvas.drawLine(lastX, lastY, p[0], p[1], paint);
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
