/*
 * Stand-in for the NGA ad SDK's configuration (the ad SDK can't be had here).
 */
package cn.sirius.nga.config;

public class NGAdConfig {

    public static class Builder {

        public Builder setAppId(String appId) {
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig();
        }
    }
}
