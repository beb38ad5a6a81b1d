package com.beldaza.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background pool of the app. */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil instance = new ThreadPoolUtil();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
