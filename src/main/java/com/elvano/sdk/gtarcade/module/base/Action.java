/*
 * Exposes two display flags and the bulletin HTML through getters only. Nothing here sets them, so
 * a new instance has both flags false and html null.
 */
package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * 登录后动作: what the session asks the SDK to show after login. html is the bulletin text.
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean upgrade;
    private boolean bulletin;
    private String html;

    public boolean showUpgrade() {
        return upgrade;
    }

    public boolean showBulletin() {
        return bulletin;
    }

    public String getHtml() {
        return html;
    }
}
