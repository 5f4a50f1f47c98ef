/*
 * Gson target whose data list holds the css addresses; the list is null when the key is absent.
 */
package com.cyralin.eastday.jswsch.model;

import java.util.List;

/**
 * The css list address's answer: {"data":["<css url>",..]}.
 */
public class NewCssInfo {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
