/*
 * Abstract base for fragments that must supply doRefresh; it consumes every touch on any view it
 * is registered to listen on.
 */
package com.cyralin.eastday.jswsch.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public abstract  class BaseFragment extends Fragment implements View.OnTouchListener{
    public abstract void doRefresh();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //不让触摸事件分发到下一层Fragment
        return true;
    }
}
