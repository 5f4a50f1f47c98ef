/*
 * ResultBean nests inside HotTvModel and HotTvBean inside ResultBean, following the levels of the
 * JSON, so Gson reads the whole answer in one pass. A missing level stays null, so check result
 * and program before using them.
 */
package com.cyralin.eastday.jswsch.model;

import java.util.List;

/**
 * One day's programmes of one channel, as the programme service answers:
 * {"status":"0","result":{"program":[{"time":"08:00","name":"..."}]}}. Only status "0" is success.
 */
public class HotTvModel {

    /**
     * Kept as a string; compare it with "0".equals(status), not as a number.
     */
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static so it can be built without an outer HotTvModel.
     */
    public static class ResultBean {
        private List<HotTvBean> program;

        public List<HotTvBean> getProgram() {
            return program;
        }

        public void setProgram(List<HotTvBean> program) {
            this.program = program;
        }
    }

    /**
     * One programme: its start time and its title.
     */
    public static class HotTvBean {
        /**
         * Start time as the server writes it, e.g. "08:00". It is not parsed or ordered here.
         */
        private String time;
        private String name;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
