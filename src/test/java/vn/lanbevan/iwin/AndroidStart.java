package vn.lanbevan.iwin;

import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vn.lanbevan.iwin.desktop.GameDriver;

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
		// The phone plays the game's music and sounds: Robolectric's player takes any file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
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

	/** Draws frames (the main looper idle between them) until a showing actor of the current screen matches; returns the top one. */
	public Actor find(Predicate<Actor> match, String what) throws InterruptedException {
		List<Actor> found = new ArrayList<Actor>();
		for (int i = 0; i < 1000 && found.isEmpty(); i++) {
			// the phone's clock, which the frames' time is read from, moves a frame on
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			frame();
			Thread.sleep(10);
			Stage stage = (Stage) ((Game) activity.getApplicationListener()).getScreen();
			GameDriver.collect(stage.getRoot(), match, found);
		}
		if (found.isEmpty()) {
			throw new AssertionError("timed out waiting for " + what);
		}
		return found.get(found.size() - 1);
	}

	/** Touches the middle of the actor showing this text, through the game's input processor as a user's tap. */
	public void tap(String text) throws InterruptedException {
		// waits while a dialog slides in, or while one going away still covers it
		Actor actor = find(a -> {
			Vector2 middle = middle(a);
			return GameDriver.text(text).test(a) && !moving(a) && GameDriver.shows(a, a.getStage().hit(middle.x, middle.y, true));
		}, text);
		Vector2 point = actor.getStage().stageToScreenCoordinates(middle(actor));
		Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
	}

	private static Vector2 middle(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	private static boolean moving(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (a instanceof Window && a.hasActions()) {
				return true;
			}
		}
		return false;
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
