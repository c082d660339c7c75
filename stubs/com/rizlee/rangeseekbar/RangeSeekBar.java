/*
 * Stand-in for RangeSeekBar (com.rizlee.rangeseekbar), which no registry here serves: a small
 * two-thumb range view with only the members that MainActivity calls. Its range comes from the
 * layout's minValue, maxValue and stepValue, or from setRange; dragging a thumb moves it along
 * the steps, and on release the listener gets the chosen range.
 */
package com.rizlee.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressing picks the thumb whose value is nearer the touch, or the low thumb when the touch lies
 * below it, and moving then drags that thumb, held so that low never passes high. On release the
 * listener gets rounded ints when step is a whole number, else the raw floats. Drawing maps values
 * to x positions between paddings of half the view's height.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarPostListener {
        void onValuesChanged(float minValue, float maxValue);

        void onValuesChanged(int minValue, int maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100, step = 1, low, high;
    private boolean draggingLow;
    private OnRangeSeekBarPostListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "minValue": min = attrs.getAttributeFloatValue(i, min); break;
                case "maxValue": max = attrs.getAttributeFloatValue(i, max); break;
                case "stepValue": step = attrs.getAttributeFloatValue(i, step); break;
            }
        }
        low = min;
        high = max;
    }

    public void setRange(float minValue, float maxValue, float stepValue) {
        min = low = minValue;
        max = high = maxValue;
        step = stepValue;
        invalidate();
    }

    public void setListenerPost(OnRangeSeekBarPostListener listener) {
        this.listener = listener;
    }

    private float pad() {
        return getHeight() / 2f;
    }

    private float toX(float value) {
        return pad() + (value - min) / (max - min) * (getWidth() - 2 * pad());
    }

    private float toValue(float x) {
        float value = min + (x - pad()) / (getWidth() - 2 * pad()) * (max - min);
        value = min + Math.round((value - min) / step) * step;
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(y / 3);
        canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
        paint.setColor(Color.rgb(229, 57, 53));
        canvas.drawLine(toX(low), y, toX(high), y, paint);
        canvas.drawCircle(toX(low), y, y * 0.8f, paint);
        canvas.drawCircle(toX(high), y, y * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLow = Math.abs(value - low) < Math.abs(value - high) || value < low;
            case MotionEvent.ACTION_MOVE:
                if (draggingLow) low = Math.min(value, high);
                else high = Math.max(value, low);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (step == Math.rint(step)) listener.onValuesChanged(Math.round(low), Math.round(high));
                    else listener.onValuesChanged(low, high);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
