/*
 * Extends the game's base activity with a rewarded video ad. laya_init initializes the ad SDK, and
 * only after that succeeds does startSdk start it on the UI thread. h5_show_video_rewardAd loads
 * an ad for the given placement id behind a progress dialog and shows it once it is cached. On a
 * granted reward, showVideoSuccess calls the page's videoCallback with the same id through
 * ConchJNI. The current ad object, the dialog and the last id are fields shared by these
 * callbacks.
 */
package com.ky.jjsg.aligames;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import layaair.game.browser.ConchJNI;

public class MainActivity extends demo.MainActivity {
    private final String TAG = "MainActivityTAG";
    private ProgressDialog progressDialog = null;
    private NGRewardVideoAd rewardVideoAd = null;
    /**
     * Placement id of the latest request, read later by the load-error toast and by
     * showVideoSuccess.
     */
    private String jiu_you_ad_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void laya_init() {
        // The base class is set up before the ad SDK initialization is requested.
        super.laya_init();
        NGAdSdk.init(this, new NGAdConfig.Builder()
                .setAppId("YOUR_NGA_APP_ID")
                .build(), new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "初始化成功--");
                // The SDK is started only after initialization succeeds; a failure is only logged,
                // so no ad can be shown afterwards.
                startSdk();
            }

            @Override
            public void fail(int i, String s) {
                Log.i(TAG, "初始化失败i：" + i + " s：" + s);

            }
        });

    }
    //启动sdk
    private void startSdk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "sdk启动成功--");
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i(TAG, "sdk启动失败i：" + i + " s：" + s);

                    }
                });
            }
        });
    }
    //在UI线程加载并展示激励视频广告
    @Override
    public void h5_show_video_rewardAd(final String ad_id) {
        // Moves the work onto the UI thread, where the dialog is created and the ad is loaded.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                initLoadAd(ad_id);
            }
        });
    }

    /**
     * Destroys the previous ad and dismisses any open dialog before loading, so only one ad object
     * and one dialog exist at a time.
     */
    private void initLoadAd(String ad_id) {
        jiu_you_ad_id = ad_id;
        if(rewardVideoAd!=null){
            rewardVideoAd.getMediationManager().destroy();
            rewardVideoAd = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载广告...");
        //创建广告位对象
        AdPlacement slot = new AdPlacement.Builder()
                //广告位ID
                .setCodeId(ad_id)
                //期望的视频播放方向
                .setOrientation(1)
                .build();
        //创建广告加载器并加载激励视频广告
        NGAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(slot, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "视频加载失败i：" + i + " s：" + s  + "codeid："+jiu_you_ad_id);
                Toast.makeText(MainActivity.this,"视频加载失败i：" + i + " s：" + s  + "codeid==:"+jiu_you_ad_id, Toast.LENGTH_SHORT).show();
                // On a failed load, the dialog closes here. After a successful load it stays open
                // until onAdShow or onVideoError.
                progressDialog.dismiss();
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ngRewardVideoAd) {
                // Only stores the ad; showing waits for onRewardVideoCached, when the video is
                // ready to play.
                rewardVideoAd = ngRewardVideoAd;
            }
            @Override
            public void onRewardVideoCached(NGRewardVideoAd ngRewardVideoAd) {
                rewardVideoAd = ngRewardVideoAd;
                // The interaction listener is attached inside showRewardAd before the ad is shown,
                // so the show, error and reward events are caught.
                showRewardAd();
            }
        });
    }

    //展现广告
    private void showRewardAd() {
        //监听视频状态变化
        rewardVideoAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
            //广告展示
            @Override
            public void onAdShow() {
                Log.i(TAG, "广告显示");
                // The loading dialog closes once the ad is actually on screen.
                progressDialog.dismiss();
            }
            //广告条点击
            @Override
            public void onAdVideoBarClick() {

            }
            //广告关闭
            @Override
            public void onAdClose() {
            }
            //视频播放完毕
            @Override
            public void onVideoComplete() {
            }
            //跳过视频
            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoError() {
                Toast.makeText(MainActivity.this,"视频播放错误：", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "视频播放错误");
                // A playback error also closes the dialog, since onAdShow may never run.
                progressDialog.dismiss();
            }
            //回调验证结果
            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

                // Only a granted reward notifies the page; a refused one just logs the extra
                // bundle.
                if (b) {
                    Log.i(TAG, "发放奖励");
                    //通知JS展示结果
                    showVideoSuccess();
                } else {
                    Log.i(TAG,"发送奖励失败 :"+bundle.toString());
                }
            }
        });
        // 展示激励视频广告
        rewardVideoAd.showRewardVideoAd(MainActivity.this);
    }

    private void showVideoSuccess() {
        // Builds the JavaScript call from the stored id; for example, id "abc" runs
        // videoCallback('abc').
        ConchJNI.RunJS("videoCallback('"+jiu_you_ad_id+"')");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
