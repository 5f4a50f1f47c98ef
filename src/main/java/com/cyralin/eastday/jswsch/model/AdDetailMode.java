/*
 * Holds the parsed ad answer. Each AdBean pairs a topic with its Image list, and any field stays
 * null when its key is missing.
 */
package com.cyralin.eastday.jswsch.model;

import java.util.List;

/**
 * The ad address's answer: {"data":[{"topic":..,"miniimg":[{"src":..}]}]}.
 */
public class AdDetailMode {
    private List<AdBean> data;

    public List<AdBean> getData() {
        return data;
    }

    public void setData(List<AdBean> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing AdDetailMode instance.
     */
    public static class AdBean {
        private String topic;
        private List<Image> miniimg;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public List<Image> getMiniimg() {
            return miniimg;
        }

        public void setMiniimg(List<Image> miniimg) {
            this.miniimg = miniimg;
        }
    }
}
