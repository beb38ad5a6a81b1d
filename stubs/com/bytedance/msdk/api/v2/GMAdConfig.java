// Stand-in for the GroMore ad mediation SDK's settings (the ad service is not rebuilt).
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    final String appId;
    final String appName;
    final boolean debug;
    final boolean openAdnTest;

    private GMAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        openAdnTest = builder.openAdnTest;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " debug=" + debug + " openAdnTest=" + openAdnTest;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private boolean openAdnTest;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            this.openAdnTest = openAdnTest;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
