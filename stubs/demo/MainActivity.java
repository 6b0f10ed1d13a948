/*
 * Stand-in for the LayaAir engine template's activity: onCreate starts the engine
 * through laya_init (there is no engine to start here); h5_show_video_rewardAd is
 * where the game's JS lands, empty in this base.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        laya_init();
    }

    public void laya_init() {
    }

    public void h5_show_video_rewardAd(String ad_id) {
    }
}
