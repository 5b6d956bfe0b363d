/*
 * Two screen orientations whose toString gives their lowercase text, for example Landscape gives
 * "landscape".
 */
package com.syririx.yzonlinesdk.config;

public enum ScreenOrientation {

    Landscape("landscape"), // 横屏
    Portrait("portrait"); // 竖屏

    private String orientation = "";

    ScreenOrientation(String type) {
        orientation = type;
    }

    public String toString() {
        return orientation;
    }
}
