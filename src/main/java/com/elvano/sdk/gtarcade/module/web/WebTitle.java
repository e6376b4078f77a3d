/*
 * Title bar settings for one page, matched by URL. equals and hashCode look only at url, so two
 * instances with the same URL match in sets and maps whatever their title or buttons, and two null
 * URLs are equal.
 */
package com.elvano.sdk.gtarcade.module.web;

/**
 * 网页标题栏设置，按 url 区分页面
 */
public class WebTitle {

    private String title;
    private String url;
    /**
     * Created up front so getLeftButton never returns null; the right button has no default and
     * can be null.
     */
    private LeftButton leftButton = new LeftButton();
    private RightButton rightButton;

    public WebTitle() {
    }

    public WebTitle(String url) {
        this.url = url;
    }

    WebTitle(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 不为 null
     */
    public LeftButton getLeftButton() {
        return leftButton;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(RightButton rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebTitle && (url == null ? ((WebTitle) o).url == null : url.equals(((WebTitle) o).url));
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
