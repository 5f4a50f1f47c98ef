package com.cyralin.eastday.jswsch.presenter.impl;

import android.app.Activity;

import com.cyralin.eastday.jswsch.model.NewsEntity;
import com.cyralin.eastday.jswsch.presenter.BasePresenter;

import java.util.List;

/**
 * Contract between the news list screen and its presenter.
 */
public interface NewsPresenter {
    /**
     * Display side of the contract. Each of the three fetch kinds (refresh all, refresh add, load
     * more) has a Complete, an Empty and an Error method. The Complete methods receive the fetched
     * list, and local data has only Complete and Error.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 初始化View
         */
        @Override
        void initView();

        /**
         * 验证adapter是否正常
         *
         * @return boolean
         */
        boolean isNewInfoAdapterAlive();

        /**
         * 开始自动刷新
         */
        void startAutoRefresh();

        /**
         * 开始自动刷新并显示提示内容
         *
         * @param content 提示
         */
        void startAutoRefresh(String content);


        /**
         * 显示本地数据完成
         *
         * @param newsEntities newsEntities
         */
        void showLoadDataComplete(List<NewsEntity> newsEntities);

        /**
         * 显示本地数据没有
         */
        void showLoadDataError();

        /**
         * 显示刷新全部完成
         *
         * @param newsEntities newsEntities
         */
        void showRefreshAllComplete(List<NewsEntity> newsEntities);

        /**
         * 显示没有新闻
         *
         * @param isNight isNight
         */
        void showRefreshAllEmpty(boolean isNight);

        /**
         * 显示刷新全部错误
         */
        void showRefreshAllError();

        /**
         * 显示刷新新增完成
         *
         * @param newsEntities newsEntities
         */
        void showRefreshAddComplete(List<NewsEntity> newsEntities);

        /**
         * 显示刷新新增没有数据
         */
        void showRefreshAddEmpty();

        /**
         * 显示刷新新增事件错误
         */
        void showRefreshAddError();

        /**
         * 显示上拉刷新完成
         *
         * @param newsEntities newsEntities
         */
        void showLoadMoreComplete(List<NewsEntity> newsEntities);

        /**
         * 显示上拉刷新没有
         */
        void showLoadMoreEmpty();

        /**
         * 显示上啦刷新错误
         */
        void showLoadMoreError();

        /**
         * 显示无网络等提示信息
         *
         * @param info info
         */
        void showNotifyLayout(String info);

        /**
         * 显示完成刷新
         *
         * @param content content
         */
        void showFinishRefresh(String content);

        /**
         * 显示完成上拉加载
         */
        void showFinishLoadMore();

        /**
         * 获取Activity
         *
         * @return Activity
         */
        Activity getActivity();

        /**
         * 是否有数据
         *
         * @return boolean
         */
        boolean haveNews();
        /**
         * 设置是否可以上拉加载
         *
         * @param enable enable
         */
        void setListPullLoadEnable(boolean enable);

    }

    /**
     * Logic side of the contract. The on…Complete, on…Empty and on…Error methods mirror the View's
     * show… methods for the same three fetch kinds, and local data again has only Complete and
     * Error.
     */
    interface Presenter extends BasePresenter {

        /**
         * 处理刷新新增
         *
         * @param newsList newsList
         */
        void processRefreshAdd(List<NewsEntity> newsList);

        /**
         * 设置上拉加载状态
         */
        void setListPullLoadEnable();

        /**
         * 完成刷新
         *
         * @param content content
         */
        void finishRefreshAction(String content);

        /**
         * 完成上拉加载
         *
         * @param haveNews haveNews
         */
        void finishLoadMoreAction(boolean haveNews);

        /**
         * 开始自动刷新
         */
        void startAutoRefresh();

        /**
         * 刷新预加载
         */
        void refreshPreLoad();

        /**
         * 初始化统计参数
         */
        void initStatisticalParams();

        /**
         * 获取数据完成
         *
         * @param newsEntities newsEntities
         */
        void onLoadDataComplete(List<NewsEntity> newsEntities);

        /**
         * 获取数据没有
         */
        void onLoadDataError();

        /**
         * 刷新全部完成
         *
         * @param newsEntities newsEntities
         */
        void onRefreshAllComplete(List<NewsEntity> newsEntities);

        /**
         * 刷新全部没有数据
         */
        void onRefreshAllEmpty();

        /**
         * 刷新全体错误
         */
        void onRefreshAllError();

        /**
         * 刷新添加完成
         *
         * @param newsEntities newsEntities
         */
        void onRefreshAddComplete(List<NewsEntity> newsEntities);

        /**
         * 刷新添加没有数据
         */
        void onRefreshAddEmpty();

        /**
         * 刷新添加错误
         */
        void onRefreshAddError();

        /**
         * 刷新上拉完成
         *
         * @param newsEntities newsEntities
         */
        void onLoadMoreComplete(List<NewsEntity> newsEntities);

        /**
         * 刷新上拉没有数据
         */
        void onLoadMoreEmpty();

        /**
         * 刷新上拉错误
         */
        void onLoadMoreError();

        /**
         * Unlike startAutoRefresh, it has no variant that takes prompt text.
         */
        void doRefresh();
    }
}
