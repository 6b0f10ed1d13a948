/*
 * Robolectric tests of the ad game's MainActivity in this package, checked through log output.
 * Launch logs init success and then SDK start under MainActivityTAG. h5_show_video_rewardAd either
 * calls back the game through ConchJNI with videoCallback and the ad id, or, for an empty id,
 * shows a load-failure toast and sends nothing. In every case the loading dialog ends dismissed,
 * including the first one when a second request arrives.
 */
package com.ky.jjsg.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdGameTest {

    private static List<String> logs(String tag) {
        // Idling the main looper first runs pending work, so its log lines exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void launchInitsThenStartsAdSdk() {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> log = logs("MainActivityTAG");
        assertEquals("初始化成功--", log.get(0));
        assertEquals("sdk启动成功--", log.get(1));
    }

    @Test
    public void rewardVideoCallsBackTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.h5_show_video_rewardAd("ad42");
        // The single ConchJNI entry is the script handed to the engine, with the ad id in single
        // quotes.
        assertEquals("[videoCallback('ad42')]", logs("ConchJNI").toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondRequestWhileLoadingDismissesFirstDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.h5_show_video_rewardAd("ad1");
        // Captured before the second request, which replaces the latest dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        activity.h5_show_video_rewardAd("ad2");
        logs("ConchJNI");
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyAdIdShowsToastAndDismissesDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.h5_show_video_rewardAd("");
        // No script reaches the engine when the ad id is empty.
        assertTrue(logs("ConchJNI").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("视频加载失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
