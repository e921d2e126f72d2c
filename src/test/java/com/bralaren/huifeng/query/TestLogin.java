package com.bralaren.huifeng.query;

import android.content.Context;

import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.dbframe.DBExecutor;
import com.bralaren.huifeng.entity.User;

import org.robolectric.RuntimeEnvironment;

/** TEMPORARY until start's TestLogin exists. */
final class TestLogin {
    static void login() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(JGConfig.SP_NAME, 0).edit()
                .putString(JGConfig.LOGIN_SITE_NAME, "天河网点").putString(JGConfig.LOGIN_SITE_CODE, "200100")
                .putString(JGConfig.LOGIN_USER_NAME, "张三").putString(JGConfig.LOGIN_USER_CODE, "1001")
                .putString(JGConfig.SuperiorFinanceCenter, "广州中心").commit();
        DBExecutor db = DBExecutor.getInstance(c);
        if (db.findAll(User.class).isEmpty()) {
            User u = new User();
            u.setSiteName("天河网点");
            u.setSiteCode("200100");
            u.setEmpCode("1001");
            u.setEmpName("张三");
            u.setSuperiorFinanceCenter("广州中心");
            db.insert(u);
        }
    }
}
