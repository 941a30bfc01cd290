// Stand-in for the ToggleButton library (com.zcw.togglebutton), written for this app.
// 开关：点击切换状态，画成圆角底条加白色圆钮（开：绿色、钮在右；关：灰色、钮在左）。
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void toggle() {
        // Flips the state without animating and notifies no listener, whereas the library animates
        // the knob and calls the listener set through setOnToggleChanged.
        toggleOn = !toggleOn;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(toggleOn ? 0xFF4EBB7F : 0xFFDADBDA);
        track.set(0, 0, w, h);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
