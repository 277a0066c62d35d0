package vn.lanbevan.iwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.me.ui.platform.Platform;
import vn.quaratra.device.DeviceLocator;
import vn.quaratra.screens.LoadingScreen;
import vn.quaratra.services.TrackingService;

/**
 * The Android start: the manifest's launcher activity builds the Android Platform and IWinGame on
 * it; once the GL surface is there, IWinGame.create shows the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsFromTheManifestAndCreatesTheGameOnItsPlatform() {
		AndroidStart start = AndroidStart.activity();
		MainActivity activity = start.activity;
		assertEquals(MainActivity.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		assertSame(activity, MainActivity.instance);
		assertSame(activity, Gdx.app);
		assertSame(activity.gameHolder, Platform.instance);
		assertSame(Platform.instance.getAnalytics(), TrackingService.backend);
		// the device the game reports reads the activity (DeviceManager), its name by the fixed id
		assertEquals("iWin", DeviceLocator.getDevice().getAppName());
		assertEquals("vn.lanbevan.iwin", DeviceLocator.getDevice().getBundleID());
		IWinGame game = (IWinGame) activity.getApplicationListener();
		assertNull(game.getScreen());

		start.create();

		assertTrue(game.getScreen() instanceof LoadingScreen);
	}
}
