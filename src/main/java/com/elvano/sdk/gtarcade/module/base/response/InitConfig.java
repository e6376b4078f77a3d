package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * One configuration entry from the server. Its natural ordering is by sort, ascending.
 */
public class InitConfig implements Comparable<InitConfig> {

    /**
     * 唯一标识
     */
    private String             key;

    /**
     * 描述
     */
    private String             desc;

    /**
     * 唯一值
     */
    private String             value              = "";

    /**
     * 名称
     */
    private String             name;

    /**
     * 排列顺序
     */
    private int                sort;

    /**
     * 图标
     */
    private String             iconUrl;

    /**
     * 选中图标
     */
    private String             activeIconUrl;

    /**
     * 类型
     */
    private String             category;

    /**
     * 是否显示
     */
    private int                isShow;

    /**
     * Kept out of JSON so the comparison is not treated as a property. Entries order ascending by
     * sort, so sort 1 comes before sort 3, and equal sort values compare as 0.
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public int compareTo(InitConfig another) {
        return sort - another.sort;
    }

    /**
     * 获取活动图标地址
     * 
     * @return 活动图标地址
     */
    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    /**
     * 获取类型
     * 
     * @return 类型
     */
    public String getCategory() {
        return category;
    }

    /**
     * 获取描述
     * 
     * @return 描述
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 获取图标地址
     * 
     * @return 图标地址
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 获取key
     * 
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取名称
     * 
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取排序
     * 
     * @return 排序
     */
    public int getSort() {
        return sort;
    }

    /**
     * 获取value
     * 
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * 是否保护
     * 
     * @return 是否保护
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isAccountProtect() {

        // With the constant on the left, a null key yields false rather than throwing.
        boolean isProtect = "protectStatus".equals(key);

        return isProtect;
    }

    /**
     * 是否已确认
     * 
     * @return 是否已确认
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isConfirmed() {

        // value defaults to "", so an entry that never got a value is not confirmed. Only the
        // exact string "1" counts.
        boolean isConfirmed = "1".equals(value);

        return isConfirmed;
    }

    /**
     * 是否登录项
     * 
     * @return 是否登录项
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isLoginItem() {

        boolean isLogin = "loginStatus".equals(key);

        return isLogin;
    }

    /**
     * 是否菜单项
     * 
     * @return 是否菜单项
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isMenu() {

        // This tests the category, not the key, and a null category gives false.
        boolean isMenu = "menu".equals(category);

        return isMenu;
    }

    /**
     * 是否服务项
     * 
     * @return 是否服务项
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isServiceItem() {

        boolean isService = "supportUrl".equals(key);

        return isService;
    }

    /**
     * 获取是否显示
     * 
     * @return 是否显示
     */
    @JSONField(name = "isShow")
    public int isShow() {
        // The explicit name keeps the JSON key as isShow. The getter returns an int and pairs with
        // setShow, so the key does not depend on how those method names are read.
        return isShow;
    }

    /**
     * 设置活动图标地址
     * 
     * @param activeIconUrl
     *            活动图标地址
     */
    public void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }

    /**
     * 设置类型
     * 
     * @param category
     *            类型
     */
    public void setCategory(String category) {
        this.category = category;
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
     * 设置图标地址
     * 
     * @param iconUrl
     *            图标地址
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置key
     * 
     * @param key
     *            key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 设置名称
     * 
     * @param name
     *            名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置是否显示
     * 
     * @param show
     *            是否显示
     */
    public void setShow(int show) {
        isShow = show;
    }

    /**
     * 设置排序
     * 
     * @param sort
     *            排序
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 设置value
     * 
     * @param value
     *            value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
