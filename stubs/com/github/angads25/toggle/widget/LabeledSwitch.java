// Stand-in for the toggle switch library's LabeledSwitch (not served): a plain rounded box reading ON or OFF; a click flips it.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    /**
     * Colours and the ON/OFF labels are fixed here; the library's LabeledSwitch takes its colours
     * and label texts from layout attributes.
     */
    private static final int COLOR_ON = 0xFF2E7D32;
    private static final int COLOR_OFF = 0xFF616161;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        setOn(!on);
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, on);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(64 * density), widthMeasureSpec),
                resolveSize(Math.round(32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        box.set(0, 0, getWidth(), getHeight());
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(box, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(on ? "ON" : "OFF", getWidth() / 2f, baseline, paint);
    }
}
