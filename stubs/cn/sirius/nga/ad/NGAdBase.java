/*
 * Stand-in for the NGA ad SDK's ad loader (the ad SDK can't be had here):
 * an empty code id answers onError, any other loads and caches a stand-in ad.
 */
package cn.sirius.nga.ad;

import android.text.TextUtils;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(placement.getCodeId())) {
            listener.onError(-1, "empty code id");
            return;
        }
        NGRewardVideoAd ad = new NGRewardVideoAd(placement.getCodeId());
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
