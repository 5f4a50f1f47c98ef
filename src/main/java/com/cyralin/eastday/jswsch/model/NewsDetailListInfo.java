/*
 * Pairs an int view type with an untyped payload, so anyone reading it must cast extraObj
 * according to type.
 */
package com.cyralin.eastday.jswsch.model;

/**
 * One row of the detail screen's list: its view type and what the row shows (a View for type 0).
 */
public class NewsDetailListInfo {
    private int type;
    /**
     * Typed as Object, so any payload fits, and a wrong cast fails only at run time.
     */
    private Object extraObj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}
