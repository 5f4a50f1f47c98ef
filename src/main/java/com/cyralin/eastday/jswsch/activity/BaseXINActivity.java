/*
 * Every subclass gets one GestureDetector, built in onCreate and fed from dispatchTouchEvent
 * before the normal touch dispatch, so flings are seen even when a child view consumes the touch.
 * onFling turns a fling into one of four directions and calls the listener. Subclasses set the
 * listener and the back-gesture flag through the setters, and may change them at any time.
 * onDestroy removes the activity from RunningActivityManagerUtil before the framework tears it
 * down.
 */
package com.cyralin.eastday.jswsch.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyralin.eastday.jswsch.Utils.RunningActivityManagerUtil;

/**
 * Base of the app's activities: registers with RunningActivityManagerUtil while alive and reports
 * swipes to its DirectionControlListener; with the back gesture on, a right swipe goes back.
 */
public class BaseXINActivity extends FragmentActivity {
    /** A fling counts as a swipe past this distance, in dp. */
    private static final int SWIPE_MIN_DISTANCE_DP = 80;

    public interface DirectionControlListener {
        void leftSlide();

        void rightSlide();

        void upSlide();

        void downSlide();
    }

    private boolean mNeedBackGesture;
    private DirectionControlListener mDirectionControlListener;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunningActivityManagerUtil.addActivity(this);
        // Converts the dp threshold to pixels; for example, 80 dp at density 2.0 is 160 px.
        final float minDistance = SWIPE_MIN_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling whose start event was lost can arrive with a null first event.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis decides the direction: at a 160 px threshold, dx 200 and dy -50
                // is a right slide, while dx 100 and dy 300 is a down slide.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance) {
                    if (dx > 0) {
                        if (mDirectionControlListener != null) {
                            mDirectionControlListener.rightSlide();
                        }
                        // Back is pressed even when no listener is set, so the gesture works on
                        // its own.
                        if (mNeedBackGesture) {
                            onBackPressed();
                        }
                    } else if (mDirectionControlListener != null) {
                        mDirectionControlListener.leftSlide();
                    }
                } else if (Math.abs(dy) > minDistance && mDirectionControlListener != null) {
                    if (dy > 0) {
                        mDirectionControlListener.downSlide();
                    } else {
                        mDirectionControlListener.upSlide();
                    }
                }
                // dispatchTouchEvent ignores the detector's result, so normal dispatch always
                // continues.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setNeedBackGesture(boolean needBackGesture) {
        mNeedBackGesture = needBackGesture;
    }

    public void setDirectionControlListener(DirectionControlListener listener) {
        mDirectionControlListener = listener;
    }

    @Override
    protected void onDestroy() {
        RunningActivityManagerUtil.removeActivity(this);
        super.onDestroy();
    }
}
