// Stand-in for the toutiao (ocean engine) applog SDK's init settings: app id, channel and switches.
package com.bytedance.applog;

public class k {
    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean b;
    boolean c;
    boolean a;

    public k(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void b(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void a(ILogger logger) {
        this.logger = logger;
    }

    public void b(boolean value) {
        b = value;
    }

    public void c(boolean value) {
        c = value;
    }

    public void a(boolean value) {
        a = value;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uriConfig=" + uriConfig + " logger=" + (logger != null)
                + " b=" + b + " c=" + c + " a=" + a;
    }
}
