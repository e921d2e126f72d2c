/*
 * Adapts Application.ActivityLifecycleCallbacks into four optional single-method handlers for
 * create, resume, pause and destroy. Handlers are set through chained setters that each return the
 * same object. Each of those lifecycle methods forwards to its handler only when one was set;
 * started, stopped and save-state events are ignored.
 */
package com.bralaren.huifeng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * acitivity监听类
 */
public class HellCallbacks implements Application.ActivityLifecycleCallbacks {

    private UICreated created;
    private UIResumed resumed;
    private UIPaused paused;
    private UIDestroyed destroyed;

    public static HellCallbacks getInstance() {
        // Returns a new object on every call rather than a shared one, so each registration keeps
        // its own handlers.
        return new HellCallbacks();
    }

    public HellCallbacks Created(UICreated created) {
        // Calling a setter again replaces the earlier handler, and passing null turns that event
        // off.
        this.created = created;
        return this;
    }

    public HellCallbacks Resumed(UIResumed resumed) {
        this.resumed = resumed;
        return this;
    }

    public HellCallbacks Paused(UIPaused paused) {
        this.paused = paused;
        return this;
    }

    public HellCallbacks Destroyed(UIDestroyed destroyed) {
        this.destroyed = destroyed;
        return this;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (this.created != null) {
            this.created.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.resumed != null) {
            this.resumed.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.paused != null) {
            this.paused.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.destroyed != null) {
            this.destroyed.onActivityDestroyed(activity);
        }
    }

    /**
     * Each handler interface mirrors the matching lifecycle method's signature, so events are
     * forwarded with the same arguments.
     */
    public interface UICreated {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
    }

    public interface UIResumed {
        void onActivityResumed(Activity activity);
    }

    public interface UIPaused {
        void onActivityPaused(Activity activity);
    }

    public interface UIDestroyed {
        void onActivityDestroyed(Activity activity);
    }

}
