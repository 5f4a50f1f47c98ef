/*
 * Draws a filled circle in the middle and eight dots round its rim, all turned by an angle that
 * startAnim's one-second linear animator sweeps from 0 to 360 and repeats without end. stopAnim,
 * which also runs on detach, cancels that animator and drops its listener.
 */
package com.ldoublem.loadingviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stands in for LVCircular of the LoadingView library (com.ldoublem.loadingviewlib), which is not
 * on Maven Central: a loading spinner of small dots turning round a filled circle. Only the
 * members the app calls are here.
 */
public class LVCircular extends View {

    private static final int DOTS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewColor = Color.GRAY;
    private int roundColor = Color.DKGRAY;
    private float angle;
    private ValueAnimator animator;

    public LVCircular(Context context) {
        this(context, null);
    }

    public LVCircular(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Colour of the turning dots. */
    public void setViewColor(int color) {
        viewColor = color;
        invalidate();
    }

    /** Colour of the circle in the middle. */
    public void setRoundColor(int color) {
        roundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        float dot = radius / 6;
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius / 3, paint);
        paint.setColor(viewColor);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(cx, cy - radius + dot, dot, paint);
            canvas.rotate(360f / DOTS, cx, cy);
        }
        canvas.restore();
    }

    public void startAnim() {
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
