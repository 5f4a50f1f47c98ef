/*
 * Lets a view receive its presenter of type T and initialise itself.
 */
package com.cyralin.eastday.jswsch.presenter.impl;

/**
 * 基础的View接口
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * 初始化视图
     */
    void initView();
}
