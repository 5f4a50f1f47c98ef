/*
 * Receives the manager's start and cancel intents and hands each one to the OffLineDownLoadManager
 * singleton. IntentService runs onHandleIntent on its own worker thread, one intent at a time, and
 * that is where startCall's blocking downloads run.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

import android.app.IntentService;
import android.content.Intent;

import com.cyralin.eastday.jswsch.model.TitleInfo;

import java.util.ArrayList;

/**
 * 离线下载后台服务 用于下载新闻和图片
 */
public class OffLineDownLoadService extends IntentService {

    private static final String TAG = "offLineDownLoad";

    private ArrayList<TitleInfo> mTitleInfoList;

    public OffLineDownLoadService() {
        this(TAG);
    }

    public OffLineDownLoadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        // The list is only checked for emptiness; the manager downloads from its own channel list.
        mTitleInfoList = (ArrayList<TitleInfo>) intent.getSerializableExtra(OffLineDownLoadManager.BUNDLE_TAG);

        if (mTitleInfoList == null || mTitleInfoList.size() == 0) {
            return;
        }

        String action = intent.getAction();

        if (OffLineDownLoadManager.START_TAG.equals(action)) {
            OffLineDownLoadManager.getInstance().startCall();
        } else if (OffLineDownLoadManager.CANCEL_TAG.equals(action)) {
            OffLineDownLoadManager.getInstance().cancelCall();
        }

    }

}
