package com.bralaren.huifeng;

/**
 * The application Robolectric uses in tests and runs (it picks "Test" + the manifest's class by
 * name): the server address defaults to the stand-in server on this machine (127.0.0.1:8091)
 * instead of the address fixed in JGConfig; an address saved in the settings still wins.
 */
public class TestJGApplication extends JGApplication {

    @Override
    public void onCreate() {
        JGConfig.SERVER_IP = "127.0.0.1:8091";
        super.onCreate();
    }
}
