/*
 * Android entry activity that adds nothing to libGDX's AndroidApplication.
 */
package vn.me.mobo.android;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class MoboAndroidApplication extends AndroidApplication {
}
