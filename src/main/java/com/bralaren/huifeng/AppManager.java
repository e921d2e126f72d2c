/*
 * Tracks every live activity in a shared stack and uses it to look up, finish or clear activities.
 * The stack is kept current by lifecycle callbacks that load registers on the Application, so load
 * must run before the other methods see any activity. Activities are pushed on creation and
 * removed when their destroy callback fires, or removed directly by killMoreActivity and
 * killAllActivity. A single instance is shared through getInstance.
 */
package com.bralaren.huifeng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bralaren.huifeng.activity.HomeActivity;
import com.bralaren.huifeng.activity.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 文档描述：activity的管理类
 *
 */
public class AppManager {

    public static AppManager mInstance;
    /**
     * Ordered by creation with the oldest at the bottom, so lastElement is the most recently
     * created activity still alive.
     */
    public Stack<Activity> mStack = new Stack<>();
    /**
     * Scratch list reused by killMoreActivity and emptied at the end of each call.
     */
    public ArrayList<Activity> mActivities;

    public void load(Application app) {
        if (app == null) return;
        // Chains one HellCallbacks with handlers for the created and destroyed events; the paused
        // and resumed handlers do nothing.
        app.registerActivityLifecycleCallbacks(HellCallbacks.getInstance().Created(new HellCallbacks.UICreated() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mStack.add(activity);
                L.e("创建了界面=" + activity.getClass().getSimpleName());
            }
        }).Destroyed(new HellCallbacks.UIDestroyed() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                mStack.remove(activity);
                L.e("销毁了界面=" + activity.getClass().getSimpleName());
            }
        }).Paused(new HellCallbacks.UIPaused() {
            @Override
            public void onActivityPaused(Activity activity) {

            }
        }).Resumed(new HellCallbacks.UIResumed() {
            @Override
            public void onActivityResumed(Activity activity) {

            }
        }));
    }

    public static AppManager getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    public Activity getCurrentActivity() {
        // Throws NoSuchElementException when no activity is tracked, e.g. before load or right
        // after killAllActivity.
        return mStack.lastElement();
    }

    public void killSingleActivity(Activity activity) {
        if (activity == null) return;
        // This only finishes the activity; it leaves mStack later, when its destroyed callback
        // runs.
        activity.finish();
    }

    public void killSingleActivity(Class<?> activityClass) {
        if (activityClass == null) return;
        // Stops at the first exact class match from the oldest end, so with two instances of one
        // class only the older one is finished.
        for (Activity activity : mStack) {
            if (activity.getClass().equals(activityClass)) {
                killSingleActivity(activity);
                break;
            }
        }

    }

    public void killMoreActivity(ArrayList<Class<?>> cls) {
        if (mActivities == null) mActivities = new ArrayList<>();
        // Each class maps to at most one activity through findActivity; classes with no live
        // instance are skipped.
        for (Class<?> c : cls) {
            Activity activity = findActivity(c);
            if (activity != null) {
                mActivities.add(activity);
            }
        }
        // Removing from the stack before finishing makes the stack accurate at once, without
        // waiting for the destroy callbacks.
        mStack.removeAll(mActivities);

        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }

    public void toMain() {
        // The finishing loop runs inside flatMap when subscribe is called, on the calling thread,
        // since no scheduler is set.
        Observable.just(mStack)
                .flatMap(new Function<Stack<Activity>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Stack<Activity> stacks) throws Exception {
                        for (Activity activity : stacks) {
                            // Compares exact classes, so subclasses of HomeActivity or
                            // LoginActivity are finished too.
                            if (!activity.getClass().equals(HomeActivity.class) && !activity.getClass().equals(LoginActivity.class)) {
                                activity.finish();
                            }
                        }
                        return null;
                    }
                }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public HomeActivity getMain() {
        // Uses instanceof, so a subclass of HomeActivity also matches, unlike findActivity.
        for (Activity activity : mStack) {
            if (activity instanceof HomeActivity) return (HomeActivity) activity;
        }
        return null;
    }


    public Activity findActivity(Class<?> cls) {
        for (Activity activity : mStack) {
            // Uses exact class equality, so a subclass instance does not match; returns the oldest
            // match, or null when none exists.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void killAllActivity() {
        for (Activity activity : mStack) {
            activity.finish();
        }
        // Clearing at once means later lookups see an empty stack even before the destroy
        // callbacks arrive.
        mStack.clear();
    }

    // 退出整个应用程序
    public void exitApp() {
        killAllActivity();
        // Every tracked activity is finished first, then the process ends with status 0.
        System.exit(0);// 调用系统的退出程序
    }
}
