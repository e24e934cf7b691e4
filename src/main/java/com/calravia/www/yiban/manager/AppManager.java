/*
 * Keeps a static stack of live activities so that one activity, every activity of a class, or all
 * of them can be finished from anywhere. BaseActivity adds each activity in onCreate and removes
 * it in onDestroy. finishActivity removes the activity from the stack and calls finish only when
 * it is not already finishing. So the call made again from onDestroy just removes it.
 */
package com.calravia.www.yiban.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity，并移出堆栈
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from activityStack, and removing during
        // direct iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Only exact classes match; subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // A copy, for the same reason as in finishActivity(Class).
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
    }

    /**
     * 指定类名的Activity是否还在堆栈中
     */
    public boolean isLiveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
