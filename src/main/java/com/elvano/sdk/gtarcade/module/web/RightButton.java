/*
 * Holds the settings for a title bar's right button: a boxed style code, display text, an image
 * address, and the action URL with a flag marking the button as handled locally.
 */
package com.elvano.sdk.gtarcade.module.web;

/**
 * 网页标题栏右侧按钮 (extend_params 中的 JSON)
 * style: 0 无, 1 更多, 2 文字, 3 网络图片, 4 充值, 5 分享
 */
public class RightButton {

    /**
     * Boxed, so a style that was never given is null rather than 0.
     */
    private Integer style;
    private String text;
    private String image;
    private boolean localFunction;
    private String action;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * 是否为本地功能 (不加载 action)
     */
    public boolean isLocalFunction() {
        return localFunction;
    }

    /**
     * 点击后加载的地址
     */
    public String getAction() {
        return action;
    }

}
