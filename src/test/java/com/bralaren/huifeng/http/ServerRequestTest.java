/*
 * Runs the app's query task QryRuleTask and its route settings against the HTTP server that
 * StubServerRule provides, and checks which AbsHttpCallback branch each request reaches. Result
 * records the success payload, the business error code and message, and an end flag. basedata
 * wraps one SQL string in a DATABASE_QRY request, runs it and blocks in Result.await until
 * onEndDoNext has fired. The address test must save the address and rerun the application's
 * onCreate before it reads any route, because the routes are read after that restart.
 */
package com.bralaren.huifeng.http;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bralaren.huifeng.JGApplication;
import com.bralaren.huifeng.JGConfig;
import com.bralaren.huifeng.StubServerRule;
import com.bralaren.huifeng.async.QryRuleTask;
import com.bralaren.huifeng.entity.JGFilter;
import com.bralaren.huifeng.entity.ShareEntity;
import com.bralaren.huifeng.utils.GsonTools;
import com.bralaren.huifeng.utils.SQLMethEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's request classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    /**
     * Each test gets the server through this rule, and its port is the address that
     * theSavedServerAddressIsTheOneRequestsUse saves.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /** Records which callback branch a request reached. */
    static class Result<T> extends AbsHttpCallback<T> {
        JGFilter<T> ok;
        Integer busCode;
        String busMsg;
        boolean done;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccess(JGFilter<T> jgFilter) {
            ok = jgFilter;
        }

        @Override
        public void onSuccessDataNull(String msg) {
        }

        @Override
        public void onBusiError(int errorCode, String msg) {
            // The parent's handling of a business error runs first, and only then are the code and
            // message recorded.
            super.onBusiError(errorCode, msg);
            busCode = errorCode;
            busMsg = msg;
        }

        @Override
        public void onEndDoNext() {
            // await polls this flag, so onEndDoNext marks the end of a request whichever branch
            // came before it.
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Each pass runs queued main-looper work and then sleeps. 300 passes of 30 ms give the
            // request about nine seconds before the assertion fails.
            for (int i = 0; i < 300 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            assertTrue("the request did not finish", done);
            return this;
        }
    }

    private static Result<List<ShareEntity>> basedata(String sql) throws InterruptedException {
        Result<List<ShareEntity>> r = new Result<>();
        QryRuleTask<List<ShareEntity>> task = new QryRuleTask<>(r);
        Map<String, Object> map = new HashMap<>();
        // The body is a map whose DATABASE_QRY key holds a one-element list of {SQL: sql},
        // serialized with the app's Gson. The method name comes from
        // SQLMethEnum.qryDATABASE_INTERFACE.
        map.put("DATABASE_QRY", Collections.singletonList(Collections.singletonMap("SQL", sql)));
        task.setParms(GsonTools.getGson().toJson(map), String.valueOf(SQLMethEnum.qryDATABASE_INTERFACE),
                RuntimeEnvironment.getApplication());
        // The request content was already set by setParms, so execute only receives one empty map.
        task.execute(new Map[]{new HashMap<String, String>()});
        return r.await();
    }

    @Test
    public void aBasedataErrorReachesOnBusiError() throws Exception {
        Result<List<ShareEntity>> bad = basedata("select t.NO_SUCH_COLUMN from tab_employee t");
        assertNull(bad.ok);
        // A bad column gives error code 0 and a message that names the column, and the success
        // branch is never reached.
        assertEquals(Integer.valueOf(0), bad.busCode);
        assertTrue(bad.busMsg, bad.busMsg.contains("NO_SUCH_COLUMN"));
    }

    @Test
    public void theSavedServerAddressIsTheOneRequestsUse() throws Exception {
        String saved = "127.0.0.1:" + server.server().getPort();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(JGConfig.SERVER_IP_NAME, saved).commit();
        // Pointing the static fields at port 9 means the assertions below can only pass if
        // onCreate replaces them with the saved address.
        JGConfig.SERVER_IP = "127.0.0.1:9";
        JGConfig.COMMON_SERVER_IP = "http://127.0.0.1:9/basedata";

        ((JGApplication) app).onCreate(); // the start of the app reads the saved address again

        assertEquals("http://" + saved + "/AndroidServiceHuiFeng/m8/login.do", new RouteInterface(app).getLOGIN());
        assertEquals(1, basedata("select t.BL_OPEN_APP from tab_employee t where t.employee_code='1001'")
                .ok.getDATABASE().size());
    }
}
