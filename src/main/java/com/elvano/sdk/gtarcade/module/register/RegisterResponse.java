/*
 * BaseResponse that binds the JSON "data" object, through JSONField, to a User holding the
 * returned username and password.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class RegisterResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private User user;

    public User getUser() {
        return user;
    }
}
