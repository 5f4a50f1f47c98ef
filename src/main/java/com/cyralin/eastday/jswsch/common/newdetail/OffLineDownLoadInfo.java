/*
 * Plain bean carrying one snapshot of offline download state. percent and progress are kept as
 * ready-made strings, so whoever fills them in does the formatting; for example, with 3 channels
 * of which 1 is finished, percent reads 2/3. The finished flag starts false until it is set.
 */
package com.cyralin.eastday.jswsch.common.newdetail;

/**
 * 离线下载进度: percent is "finished channels + 1 / all channels", progress is "finished items / items"
 * of the channel being downloaded.
 */
public class OffLineDownLoadInfo {

    private String channelName;

    private String percent;

    private String progress;

    private boolean downLoadAllFinisnedSuccess;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public boolean isDownLoadAllFinisnedSuccess() {
        return downLoadAllFinisnedSuccess;
    }

    public void setDownLoadAllFinisnedSuccess(boolean downLoadAllFinisnedSuccess) {
        this.downLoadAllFinisnedSuccess = downLoadAllFinisnedSuccess;
    }
}
