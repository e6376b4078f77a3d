/*
 * Holds the settings for the left side of a web page's title bar: a boxed style code, back and
 * close flags, and the title and message of the confirmation shown before closing.
 */
package com.elvano.sdk.gtarcade.module.web;

/**
 * 网页标题栏左侧按钮 (extend_params 中的 JSON)
 * style: -1 默认, 0 无, 1 返回, 2 关闭, 3 返回和关闭
 */
public class LeftButton {

    /**
     * Integer rather than int, so a style that was never given stays null and can be told apart
     * from any real code.
     */
    private Integer style;
    private boolean showBack;
    private boolean showClose;
    private boolean needConfirm;
    private String closeTitle;
    private String closeMessage;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * 关闭前是否需要确认
     */
    public boolean needConfirm() {
        return needConfirm;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

}
