package com.bralaren.huifeng.qrscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a frame in the middle where the code should be held, with a red
 * line across it.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(w / 8f, h / 4f, w * 7 / 8f, h * 3 / 4f, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(w / 8f, h / 2f, w * 7 / 8f, h / 2f, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
