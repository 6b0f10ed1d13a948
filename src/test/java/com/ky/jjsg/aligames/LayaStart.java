package com.ky.jjsg.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start of the LayaAir game in Robolectric, its host here. It acts as the engine: it starts
 * MainActivity, calls h5_show_video_rewardAd with -DadId as the game's JS would, and prints
 * the activity's log, what reaches the engine (ConchJNI.RunJS) and any toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LayaStart {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.h5_show_video_rewardAd(System.getProperty("adId", ""));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MainActivityTAG")) System.out.println(item.msg);
            if (item.tag.equals("ConchJNI")) System.out.println("RunJS " + item.msg);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
