/*
 * Names the user table and its columns; TableInit builds the table from these strings, and since
 * onUpgrade does nothing, changing one affects only newly created databases.
 */
package com.bralaren.huifeng.db;

public class UserAttribute {
    public static String TAB_USER = "tab_user";

    public static String SITECODE = "siteCode"; // 站点编号
    public static String SITENAME = "siteName";     // 站点名称
    public static String USERCODE = "userCode"; // 用户编号
    public static String USERNAME = "userName"; // 用户名称
    public static String PASSWORD = "password"; // 用户密码
    public static String USERTYPE = "usetType"; // 用户类型
    public static String USERFUNCTION = "userFunction";  // 用户权限
    public static String LOGINTIME = "loginTime"; // 用户登录时间
}
