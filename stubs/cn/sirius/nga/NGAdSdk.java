/*
 * Stand-in for the NGA ad SDK (it can't be had here): init and start answer success,
 * and the ad manager hands out the stand-in ad loader.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase();
        }
    }

    public static void init(Context context, NGAdConfig config, Callback callback) {
        callback.success();
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }
}
