/*
 * Shared keys and codes for the SDK. These include verify and forgot-mode strings and small int
 * codes grouped by feature: login type, real-name and phone-binding request source, name-verify
 * policy, menu entries, and account and service entries. The rest are ad event types and paths,
 * proxy lookup keys and file names. Each int group numbers its members from 0 upward, so codes
 * repeat across groups and mean something only within their group.
 */
package com.obtazo.sdk.sdk_core.module.constant;

public class W43Constant {

    /**
     * Final String and int constants are inlined into calling classes at compile time, so changing
     * one of these values needs those callers recompiled.
     */
    public static final String VERIFY_AUTH = "auth";
    public static final String VERIFY_BINDING = "binding";
    public static final String VERIFY_FORGET = "forget";

    public static final int LOGIN_TYPE_FAST = 0;
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_ACC = 2;
    public static final int LOGIN_TYPE_REGISTR = 3;


    //realnamerrequest
    public static  int REALNAME_CP = 0;
    /**
     * Unlike LOGIN_TYPE_*, these and the later codes are not final. They are not compile-time
     * constants, so they cannot be switch case labels, and any code may reassign them.
     */
    public static  int REALNAME_REGISTER = 1;
    public static  int REALNAME_LOGIN = 2;
    public static  int REALNAME_ACCOUNT =  3;
    public static  int REALNAME_PAY = 4;

    //bindingphonerequest
    public static  int BINDINGPHONE_ACCOUNT =  0;
    public static  int BINDINGPHONE_LOGIN = 1;

    //nameVerifyOption
    //忽略姓名验证方式
    public static  int NAME_VERIFY_NEGLECT = 0;
    //可选姓名验证方式
    public static  int NAME_VERIFY_OPTIONAL = 1;
    //强制必须姓名验证方式
    public static  int NAME_VERIFY_MANDATORY = 2;

    public static  String FORGOT_USERNANE = "username";
    public static  String FORGOT_PASSWORD = "password";


    /**
     * Menu entry codes run 0 to 7 without gaps.
     */
    public static  int ROUND_ACC = 0;
    public static  int ROUND_GIFT_BAG = 1;
    public static  int ROUND_SERVICE = 2;
    public static  int ROUND_SHARE = 3;
    public static  int ROUND_RED_PACKET = 4;
    public static  int ROUND_GUIDE = 5;
    public static  int ROUND_ACTIVITY = 6;
    public static  int ROUND_VIP_ACTIVITY = 7;


    /**
     * Constant
     */
    public static  int ACCOUNT_ACCOUNT = 0;
    /**
     * Account page entry codes run 0 to 4.
     */
    public static  int ACCOUNT_PWD = 1;
    public static  int ACCOUNT_PHONE_BINDING = 2;
    public static  int ACCOUNT_REAL_NAME = 3;
    public static  int ACCOUNT_DISTURB = 4;

    /**
     * Service entry codes run 0 to 5.
     */
    public static  int SERVICE_ONLINE = 0;
    public static  int SERVICE_QQ = 1;
    public static  int SERVICE_PHONE = 2;
    public static  int SERVICE_WECHAT = 3;
    public static  int SERVICE_SCREENS = 4;
    public static  int SERVICE_TIPS = 5;



    /**
     * Ad event types are digit strings starting at "1", not ints from 0, so compare them with
     * equals.
     */
    public static  String W43_AD_TYPE_ACTIVATE="1";
    public static  String W43_AD_TYPE_REGISTER="2";
    public static  String W43_AD_TYPE_LOGIN="3";
    public static  String W43_AD_TYPE_PAY="4";

    public static  String W43_AD_METHOD_DGT="sdk/gdt";
    public static  String W43_AD_METHOD_KS="sdk/ks";
    public static  String W43_AD_METHOD_JRTT="sdk/jrtt";
    public static  String W43_AD_METHOD_UC="sdk/uc";


    /**
     * Constant
     */
    public static final String APP_PERMISSION_PROXY = "APP_PERMISSION_PROXY";
    /**
     * The values do not always follow the field names, for example APP_PERMISSION_PROXY has no
     * W43_ prefix, so lookups must use these exact strings.
     */
    public static final String APP_SPLASH_PROXY = "W43_APP_SPLASH_PROXY";//闪屏
    public static final String APP_AD_PROXY="W43_APP_AD_PROXY";//代理广告
    public static final String APP_AD_VIDEO_PROXY="W43_AD_VIDEO_PROXY";//广告视频
    public static final String APPLICATION_PROXY_NAME = "W43_APPLICATION_PROXY_NAME";//代理Application


    /**
     * 获取渠道文件区域
     */
    public static final String META_INF_GD = "META-INF/W43_GD";


    /**
     * 保存本地的第三方渠道插件
     */
    public static final String PLUGIN_CONFIG = "w43_plugin_config.xml";
    public static final String DEVELOPER_CONFIG = "w43_developer_config.properties";

    public static final String SIGN_KEY = "43_wan";


}
