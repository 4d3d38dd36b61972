/*
 * Holds the server-sent SDK switches and links: integer on/off flags, customer service contacts,
 * several page URLs, an exchange group array and a few boolean toggles. Field names are snake_case
 * to match JSON keys, and the "native" key maps to nativeX through Gson's SerializedName because
 * native is a Java keyword. getInstance hands out one lazily made shared object whose fields stay
 * at 0, false or null until the setters fill them.
 */
package com.obtazo.sdk.sdk_core.module.inner.info;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo {

    /**
     * 登录界面登录主入口
     */
    private  int login_swift;
    /**
     * 游戏内浮标的开关
     */
    private  int buoy;
    /**
     * 域名不备案状态 0关闭 1开启
     */
    private  int examining;

    /**
     * 客服地址
     */
    private String gm_url;

    /**
     * 客服电话
     */
    private String gm_phone;

    /**
     * 客服QQ
     */
    private String gm_qq;

    /**
     * 客服微信二维码地址
     */
    private String gm_wx_url;

    /**
     * 是否显示客服的在线客服
     */
    private int  show_service_on_line;

    /**
     * 下载的地址
     */
    private  String download_url;

    /**
     * 是否开启实名制认证  0 关闭 1开启
     */
    private  int adult_verify;

    /**
     * 是否原生浮标
     */
    @SerializedName("native")
    private  int nativeX;

    /**
     * 红包领取地址
     */
    private String red_bag_active;

    /**
     * 使用攻略
     */
    private String guide_url;

    /**
     * 活动礼包
     */
    private String activity_url;

    /**
     * 是否开启资质
     */
    private boolean display;

    /**
     * 兑换码群地址
     */
    private String[] exchange_group;

    /**
     * 注册参数状态 0 启用 1禁用
     */
    private  int register_disabled;

    /**
     * 默认GUID注册 0 关闭 1开启
     */
    private int quick_register;

    /**
     * 实名方式
     */
    private  int name_verify;

    /**
     * 是否显示渠道名
     */
    private  int show_channel_name;
    /**
     *   0:关闭  1：开启
     */
    private  int subscribe;
    /**
     * vip活动 地址
     */
    private String vip_activity_url;
    /**
     * VIP 活动是否添加到悬浮按钮
     */
    private  boolean vip_activity_foat_show;
    /**
     * 是否开启 绑定手机号提示框
     */
    private  boolean check_bind_popup;



    /**
     * Gson creates its own instances and skips static fields, so parsing JSON alone never changes
     * this shared object.
     */
    private static ConfigInfo configInfo;

    /**
     * Creates the instance under the class lock on first call; it starts with every field at its
     * default.
     */
    public static ConfigInfo getInstance() {
        if (configInfo == null) {
            synchronized (ConfigInfo.class) {
                if (configInfo == null) {
                    configInfo = new ConfigInfo();
                }
            }
        }
        return configInfo;
    }

    /**
     * Int flags like this read 0 when the key was absent from the parsed JSON or the setter was
     * never called.
     */
    public int getLogin_swift() {
        return login_swift;
    }

    public void setLogin_swift(int login_swift) {
        this.login_swift = login_swift;
    }

    public int getBuoy() {
        return buoy;
    }

    public void setBuoy(int buoy) {
        this.buoy = buoy;
    }

    /**
     * Any int the server sends is kept as is, not limited to 0 or 1, so callers decide how to
     * treat other values.
     */
    public int getExamining() {
        return examining;
    }

    public void setExamining(int examining) {
        this.examining = examining;
    }

    /**
     * Null until set or parsed, so callers must check before opening it.
     */
    public String getGm_url() {
        return gm_url;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getGm_qq() {
        return gm_qq;
    }

    public void setGm_qq(String gm_qq) {
        this.gm_qq = gm_qq;
    }

    public String getGm_phone() {
        return gm_phone;
    }

    public void setGm_phone(String gm_phone) {
        this.gm_phone = gm_phone;
    }

    public int getAdult_verify() {
        return adult_verify;
    }

    public void setAdult_verify(int adult_verify) {
        this.adult_verify = adult_verify;
    }

    /**
     * Holds the value of the JSON key native; the accessors keep the field's X suffix.
     */
    public int getNativeX() {
        return nativeX;
    }

    public void setNativeX(int nativeX) {
        this.nativeX = nativeX;
    }

    public String getRed_bag_active() {
        return red_bag_active;
    }

    public void setRed_bag_active(String red_bag_active) {
        this.red_bag_active = red_bag_active;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    /**
     * Stored as a boolean while most flags here are ints, so read it with isDisplay rather than
     * comparing to 1.
     */
    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * Returns the held array itself, so changes a caller makes show up in the shared config.
     */
    public String[] getExchange_group() {
        return exchange_group;
    }

    /**
     * Keeps the passed array reference without copying it.
     */
    public void setExchange_group(String[] exchange_group) {
        this.exchange_group = exchange_group;
    }

    /**
     * Here the nonzero value is the disabled state, the opposite of the other flags where 0 means
     * off.
     */
    public int getRegister_disabled() {
        return register_disabled;
    }

    public void setRegister_disabled(int register_disabled) {
        this.register_disabled = register_disabled;
    }

    public int getQuick_register() {
        return quick_register;
    }

    public void setQuick_register(int quick_register) {
        this.quick_register = quick_register;
    }

    public int getName_verify() {
        return name_verify;
    }

    public void setName_verify(int name_verify) {
        this.name_verify = name_verify;
    }

    public int getShow_channel_name() {
        return show_channel_name;
    }

    public void setShow_channel_name(int show_channel_name) {
        this.show_channel_name = show_channel_name;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getVip_activity_url() {
        return vip_activity_url;
    }

    public void setVip_activity_url(String vip_activity_url) {
        this.vip_activity_url = vip_activity_url;
    }

    /**
     * With no SerializedName, the JSON key must match the field name exactly,
     * vip_activity_foat_show.
     */
    public boolean isVip_activity_foat_show() {
        return vip_activity_foat_show;
    }

    public void setVip_activity_foat_show(boolean vip_activity_foat_show) {
        this.vip_activity_foat_show = vip_activity_foat_show;
    }

    public boolean isCheck_bind_popup() {
        return check_bind_popup;
    }

    public void setCheck_bind_popup(boolean check_bind_popup) {
        this.check_bind_popup = check_bind_popup;
    }

    /**
     * An int flag, not a boolean, although the name reads as a yes or no.
     */
    public int getShow_service_on_line() {
        return show_service_on_line;
    }

    public void setShow_service_on_line(int show_service_on_line) {
        this.show_service_on_line = show_service_on_line;
    }

    /**
     * Null until set or parsed, so check it before loading the image.
     */
    public String getGm_wx_url() {
        return gm_wx_url;
    }

    public void setGm_wx_url(String gm_wx_url) {
        this.gm_wx_url = gm_wx_url;
    }
}
