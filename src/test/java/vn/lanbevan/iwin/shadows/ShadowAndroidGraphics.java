package vn.lanbevan.iwin.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AndroidGraphics.checkGL20() asks EGL (javax.microedition.khronos.egl) for a GLES2 config; that
 * class comes from the plain class path, where its native set-up cannot load, and no shadow reaches
 * it. The check is skipped.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
