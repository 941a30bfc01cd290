/*
 * Finger drawing pad: touches build one Path that onDraw strokes in round-capped black lines,
 * clear() empties it, and save() renders the path alone into a bitmap written as PNG. Areas
 * outside the strokes stay transparent because the new bitmap starts empty and no background is
 * drawn. touched reports whether any segment has been drawn since creation or the last clear.
 */
package com.zenredex.app.renzi_personal.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指画线，可清空，可保存为透明背景的 PNG。
 */
public class SignatureView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each DOWN starts a new subpath in the same Path, so separate strokes accumulate.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // Only movement counts; a tap with no move adds no line and leaves touched false.
                touched = true;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        touched = false;
        invalidate();
    }

    /** 是否已经签过名 */
    public boolean getTouched() {
        return touched;
    }

    /**
     * @param clearBlank true 时只保留笔迹所在区域
     * @param blank      裁剪后四周保留的像素
     */
    public void save(String filePath, boolean clearBlank, int blank) throws IOException {
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        if (clearBlank) {
            path.computeBounds(area, true);
            // Half the stroke width covers the round caps that reach past the path's bounds; e.g.
            // a 6 px stroke with blank 10 pads 13 px on each side.
            float pad = paint.getStrokeWidth() / 2 + blank;
            area.inset(-pad, -pad);
        }
        // At least 1 by 1, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(area.width())),
                Math.max(1, (int) Math.ceil(area.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so the area's top-left corner lands on the bitmap's origin.
        canvas.translate(-area.left, -area.top);
        canvas.drawPath(path, paint);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
    }
}
