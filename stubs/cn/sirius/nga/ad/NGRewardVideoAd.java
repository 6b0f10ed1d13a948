/*
 * Stand-in for the NGA ad SDK's reward video (the ad SDK can't be had here):
 * showing it plays no video; it reports shown, complete, reward arrived and closed.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

public class NGRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo);
    }

    public static class MediationManager {
        public void destroy() {
        }
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    NGRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Bundle extra = new Bundle();
        extra.putString("codeId", codeId);
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, extra);
        listener.onAdClose();
    }
}
