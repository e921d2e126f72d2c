/*
 * Holds app-wide settings as public static, non-final fields: the scan key delay, the database
 * name and version, SharedPreferences key names and the default server address. Because the fields
 * are not final, other code can overwrite them at runtime, as JGApplication does with SERVER_IP
 * and COMMON_SERVER_IP.
 */
package com.bralaren.huifeng;

import com.bralaren.huifeng.http.RouteInterface;

public class JGConfig {

    public static int SCAN_WAIT_MS = 500;// 扫描按键配置的延迟时间，毫秒
    public static String DB_NAME = "jgexp.db";
    public static int DB_VERSION = 18;

    /**
     * 本地参数相关
     */
    public static String SITE_TYPE2 = "site_type2";// 网点类型
    /**
     * Used as the fallback when the SP_NAME preferences hold no value under SERVER_IP_NAME.
     */
    public static String SERVER_IP = "203.0.113.10:8091";// 默认值..
    public static String SERVER_IP_NAME = "server_ip_name";// 保存自定义ip的键值
    public static String LOGIN_SITE_NAME = "login_site_name";// 登录财务的网点名称
    public static String LOGIN_SITE_CODE = "login_site_code";// 登录财务的网点
    public static String LOGIN_USER_NAME = "login_user_name";// 登录财务的名称
    public static String LOGIN_USER_CODE = "login_user_code";// 登录财务的编码
    public static String LOGIN_USER_PASSWORD = "login_user_password";// 登录财务的密码
    public static String IS_OFFLINE_LOGIN = "is_offline_login";// 是否是离线登录
    public static String NEED_INIT_DATA = "need_init_data";// 是否需要下载基础数据
    /**
     * File name that JGApplication passes to getSharedPreferences.
     */
    public static String SP_NAME = "spconf";// SP保存的名称
    public static String TODO_UPLOAD_NUM = "todo_upload_num";// 待上传数量的键值
    public static String IS_REPEAT_SCAN = "is_repear_scan";// 是否是可重复扫单号
    // 以下用于正则表达式判断
    public static String SUBBILL_RULE = "subbill_rule";// 下级单号规则
    public static String MAILBILL_RULE = "mailbill_rule";// 邮件单号规则
    public static String TOPAYBILL_RULE = "topaybill_rule";// 到付单号规则
    public static String ALLBILL_RULE = "allbill_rule";// 全部单号规则
    public static String RETURNBILL_RULE = "returnbill_rule";// 返回单号规则
    public static String PHONE_RULE = "phone_rule";// 电话规则
    public static String SuperiorFinanceCenter = "superiorFinanceCenter";// 上级财务中心

    /**
     * Ten labels aligned by index with the ten codes in OPERATOR_TYPE; changing the order or
     * length of one array without the other breaks that pairing.
     */
    public static String[] OPERATOR_TYPE_STR = new String[]{"收件", "发件", "到件", "派件",
            "问题件", "装车", "留仓", "签收", "卸车", "留车"};
    public static String[] OPERATOR_TYPE = new String[]{"WJ", "FJ", "DJ", "PJ",
            "YN", "ZC", "LJ", "QS", "XC", "LC"};

    // 基础服务的webapi地址，在其余字段初始化之后计算
    public static String COMMON_SERVER_IP = RouteInterface.getIP() + "basedata";

}
