/*
 * Stand-in for the NGA ad SDK's ad loader (the ad SDK can't be had here):
 * like a network load it answers on a later turn of the main thread: an empty code id
 * answers onError, any other loads and caches a stand-in ad.
 */
package cn.sirius.nga.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placement.getCodeId())) {
                listener.onError(-1, "empty code id");
                return;
            }
            NGRewardVideoAd ad = new NGRewardVideoAd(placement.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }
}
