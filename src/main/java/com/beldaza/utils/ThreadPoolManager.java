package com.beldaza.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one background pool of the app. */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
