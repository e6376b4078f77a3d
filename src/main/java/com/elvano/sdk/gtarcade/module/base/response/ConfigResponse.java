/*
 * Extends BaseResponse by binding the JSON "data" array, through JSONField, to a list of
 * InitConfig; getConfig returns that list itself.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

import java.util.List;

/**
 * 配置列表. Also cached as JSON and bundled as the asset yz_default_config.
 */
public class ConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private List<InitConfig> config;

    public List<InitConfig> getConfig() {
        return config;
    }
}
