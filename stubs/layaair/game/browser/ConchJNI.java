/*
 * Stand-in for the LayaAir engine's JNI bridge: RunJS hands a script to the engine,
 * which isn't here, so it is logged under the tag "ConchJNI".
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {

    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
