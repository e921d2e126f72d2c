package com.bralaren.huifeng;

import android.content.Context;

import com.bralaren.huifeng.activity.LoginActivity;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the app as an online login leaves it (LoginActivity.saveUserToDB) for the stand-in
 * server's seeded user 1001 张三 / 123456 of 天河网点 (200100, 一级网点, finance centre 广州中心):
 * the local "user" row, the login keys in the preferences, base data marked as downloaded, and the
 * home grids built from the default function list.
 */
public final class TestLogin {

    private TestLogin() {
    }

    public static User login() {
        Context ctx = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setEmpCode("1001");
        user.setEmpName("张三");
        user.setBarPassword("123456");
        user.setSiteCode("200100");
        user.setSiteName("天河网点");
        user.setDeptName("操作部");
        user.setSiteType("一级网点");
        user.setSiteType2("一级网点");
        user.setSuperiorFinanceCenter("广州中心");
        user.setSuperiorFinanceCenterCode("200000");
        DBExecutor db = DBExecutor.getInstance(ctx);
        db.deleteAll(User.class);
        db.insert(user);
        ctx.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(JGConfig.LOGIN_USER_NAME, user.getEmpName())
                .putString(JGConfig.LOGIN_USER_CODE, user.getEmpCode())
                .putString(JGConfig.LOGIN_USER_PASSWORD, user.getBarPassword())
                .putString(JGConfig.LOGIN_SITE_CODE, user.getSiteCode())
                .putString(JGConfig.LOGIN_SITE_NAME, user.getSiteName())
                .putString(JGConfig.SuperiorFinanceCenter, user.getSuperiorFinanceCenter())
                .putString(JGConfig.SITE_TYPE2, user.getSiteType2())
                .putBoolean(JGConfig.IS_OFFLINE_LOGIN, false)
                .putBoolean(JGConfig.NEED_INIT_DATA, false)
                .commit();
        LoginActivity.QuitLogin = false;
        ReflectionHelpers.callInstanceMethod(new LoginActivity(), "initUserFunctionFromMenu",
                ReflectionHelpers.ClassParameter.from(String[].class, null));
        return user;
    }
}
