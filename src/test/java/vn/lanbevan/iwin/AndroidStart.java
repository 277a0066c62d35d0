package vn.lanbevan.iwin;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts MainActivity under Robolectric and plays the part of the GL thread, which never gets a
 * surface there: setupGL, then onSurfaceChanged (IWinGame.create and resize); each frame() is one
 * onDrawFrame, which also runs what was handed to Gdx.app.postRunnable.
 */
public final class AndroidStart {
	final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = fakeGl10();

	private AndroidStart() {
		System.setProperty("server", "127.0.0.1:19124");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The permission request of onCreate is the phone's business, not the jobs'.
		while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
		}
		graphics = (AndroidGraphics) activity.getGraphics();
	}

	/** The activity, started from the manifest, without the game's create. */
	static AndroidStart activity() {
		return new AndroidStart();
	}

	/** The activity with IWinGame created and one frame drawn. */
	public static AndroidStart game() {
		return new AndroidStart().create();
	}

	/** The surface is there: IWinGame.create runs, then one frame is drawn. */
	AndroidStart create() {
		ReflectionHelpers.callInstanceMethod(graphics, "setupGL", ClassParameter.from(GL10.class, gl));
		graphics.onSurfaceChanged(gl, 1280, 720);
		frame();
		return this;
	}

	public void frame() {
		graphics.onDrawFrame(gl);
	}

	/** A GL10 that reports OpenGL ES 2.0, so that AndroidGraphics picks AndroidGL20; all else is a no-op. */
	private static GL10 fakeGl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "glGetString":
						return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 Robolectric" : "";
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "GL10";
					default:
						Class<?> type = method.getReturnType();
						if (type == boolean.class) {
							return false;
						}
						if (type == int.class) {
							return 0;
						}
						if (type == float.class) {
							return 0f;
						}
						return null;
					}
				});
	}
}
