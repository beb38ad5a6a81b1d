// Stand-in for the toutiao applog SDK's logger callback.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
