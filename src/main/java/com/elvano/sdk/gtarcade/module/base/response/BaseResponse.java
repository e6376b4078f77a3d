/*
 * Holds the status code and description that a server call returns, and isSuccess checks the code
 * against STATUS_SUCCESS. The constants are the codes that callers compare with getStatus. A new
 * instance has status 0, so it reports success until setStatus changes it.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    /**
     * A fixed version id lets an instance serialized earlier still be read back after edits that
     * keep the fields compatible; changing it makes that older data unreadable.
     */
    private static final long serialVersionUID = -812595676326382403L;

    /**
     * 成功
     */
    public static final int    STATUS_SUCCESS              = 0;

    /**
     * 签名错误
     */
    public static final int    STATUS_SIGN_ERROR           = 1;

    /**
     * 参数错误
     */
    public static final int    STATUS_PARAM_ERROR          = 2;

    /**
     * 服务器记录手机短信错误
     */
    public static final int    STATUS_SERVER_SAVE_MSG_ERROR= 3;

    /**
     * 服务器保存验证码失败
     */
    public static final int    STATUS_SERVER_SAVE_CODE_ERROR   = 4;

    /**
     * 发送验证码失败
     */
    public static final int    STATUS_SEND_CODE_ERROR      = 5;

    /**
     * 手机验证码错误
     */
    public static final int    STATUS_MOBILE_KEY_CODE_ERROR= 6;

    /**
     * 通行证错误
     */
    public static final int    STATUS_PASSPORT_ERROR       = 7;

    /**
     * 网络错误
     */
    public static final int    STATUS_NETWORK_ERROR        = 9;

    /**
     * 无效的token
     */
    public static final int    STATUS_INVALID_TOKEN        = 10;

    /**
     * 发送验证码信息错误
     */
    public static final int    STATUS_MSG_ERROR            = 13;

    /**
     * 发送短信太多
     */
    public static final int    STATUS_EXCESS_SEND_MSG      = 14;

    /**
     * 登录次数超出限制
     */
    public static final int    STATUS_EXCESS_LOGIN         = 15;

    /**
     * 注册次数超出限制
     */
    public static final int    STATUS_EXCESS_REGISTER      = 16;

    /**
     * 需要验证码
     */
    public static final int    STATUS_CAPTCHA              = 17;

    /**
     * session过多
     */
    public static final int    STATUS_EXCESS_SESSION       = 18;

    /**
     * 需要验证
     */
    public static final int    STATUS_NEED_VERIFY          = 19;

    /**
     * 数据异常
     */
    public static final int    STATUS_DATA_EXCEPTION       = -2;

    /**
     * 数据库异常
     */
    public static final int    STATUS_DB_EXCEPTION         = -1;


    /**
     * 用户名已存在
     */
    public static final int    STATUS_ACCOUNT_EXIST        = 101;

    /**
     * 用户名非法
     */
    public static final int    STATUS_ACCOUNT_ILLEGAL      = 102;

    /**
     * 密码错误
     */
    public static final int    STATUS_PASSWORD_ERROR       = 105;

    /**
     * 帐号不存在
     */
    public static final int    STATUS_ACCOUNT_UNEXIST      = 201;

    /**
     * 帐号错误
     */
    public static final int    STATUS_ACCOUNT_ERROR        = 207;


    /**
     * 状态
     */
    private int                status;

    /**
     * 描述
     */
    private String             desc;

    /**
     * 获取描述
     * 
     * @return 描述
     */
    public String getDesc() {
        // This is null when no description was set; LogoutManager passes it to a toast and to the
        // failure callback unchanged.
        return desc;
    }

    /**
     * 获取状态
     * 
     * @return 状态
     */
    public int getStatus() {
        // This is the raw code as set, which may be any int, including values that none of the
        // constants name.
        return status;
    }

    /**
     * 是否成功
     * 
     * @return 是否成功
     */
    public boolean isSuccess() {
        // Only exactly 0 counts as success; every other value, including the negative exception
        // codes, is failure. For example, status 10 gives false.
        return STATUS_SUCCESS == status;
    }

    /**
     * 设置描述
     * 
     * @param desc
     *            描述
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 设置状态
     * 
     * @param status
     *            状态
     */
    public void setStatus(int status) {
        // There is no range check, so any int is stored.
        this.status = status;
    }


}
