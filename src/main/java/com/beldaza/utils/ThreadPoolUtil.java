package com.beldaza.utils;

/** The platform SDK's name for the pool: hands every task on to {@link ThreadPoolManager}. */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil instance = new ThreadPoolUtil();

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
