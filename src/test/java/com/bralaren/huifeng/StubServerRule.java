package com.bralaren.huifeng;

import android.content.Context;

import com.bralaren.huifeng.http.RouteInterface;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * Starts the stand-in server on a free port for one test and points the app's server address
 * setting (SP server_ip_name, JGConfig.SERVER_IP and the basedata address made from it) at it.
 */
public class StubServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() {
        server = StubServer.start(0);
        String address = "127.0.0.1:" + server.getPort();
        RuntimeEnvironment.getApplication().getSharedPreferences(JGConfig.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(JGConfig.SERVER_IP_NAME, address).commit();
        JGConfig.SERVER_IP = address;
        JGConfig.COMMON_SERVER_IP = RouteInterface.getIP() + "basedata";
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StubServer server() {
        return server;
    }
}
