package vn.me.mobo;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Method;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Lazily resolves the platform manager and installs a default callback the first time one is
 * found.
 */
public class MoboService {
    public static final String TAG = "MoboService";

    // Single platform manager instance, resolved via reflection.
    private static IMoboManager manager = null;

    /**
     * Public, and assigned only while null, so a callback set before the first getManager() call
     * is kept.
     */
    public static IMoboCallback callback = null;

    /**
     * Returns null instead of throwing, which lets callers test whether a backend class exists.
     */
    private static Class<?> findClass(String classname) {
        Class<?> c = null;

        try {
            c = Class.forName(classname);
        } catch (Exception e) {
        }

        return c;
    }

    /***
     * @return true if a Mobo manager is available on this platform.
     */
    public static boolean hasManager() {
        return getManager() != null;
    }
    
    public static IMoboManager getManager() {
        // If resolve fails, manager stays null and every later call repeats the reflection.
        if (manager == null) {
            resolve();
            if (manager != null && callback == null) {
                callback = new IMoboCallback() {
                    @Override
                    public final void userLoginWithAccessToken(final String accessToken) {
                        DialogUtils.showWait(String.format(Strings.get(1057), GlobalService.getActiveServer().name));
                        GlobalService.connectActiveServer();
                        GlobalService.currentGame = new ActionCallback() {
                            @Override
                            public void actionPerformed(Object value) {
                                DialogUtils.showWait(Strings.get(191));
                                GlobalService.loginWithToken("mobo", accessToken);
                            }
                        };
                    }

                    @Override
                    public final void userDidLogout() {
                        Gdx.app.log("Login Dialog", "Mobo logout");
                        GameController.showLogoutDialog();
                    }
                };
            }
        }
        return manager;
    }

    public static boolean isSupportLoginMobo() {
        // True only on Android with exactly this bundle ID. Every other platform returns false.
        if (Gdx.app.getType() == Application.ApplicationType.Android)
        	return "vn.me.mobo.iwin".equals(DeviceLocator.getDevice().getBundleID());
        return false;
    }
    
    private static void resolve() {
        try {       
            // Load the libGDX app from the environment.
            Class<?> gdxClazz = Class.forName("com.badlogic.gdx.Gdx");
            Class<?> lifecycleClazz = Class.forName("com.badlogic.gdx.LifecycleListener");

            // Extract the libGDX application instance (we access the instance using a static
            // field in the class "Gdx", and the fact that we have a reference to the class
            // vs. a particular instance of the class "gdxClazz" is unimportant, it's all
            // static field access).
            Object currentApp = gdxClazz.getField("app").get(null);

            // Find some methods we use for dealing with libGDX.
            Method gdxLog = currentApp.getClass().getMethod("log", String.class, String.class);
            Method gdxLogError = currentApp.getClass().getMethod("log", String.class, String.class, Throwable.class);
            // Only checked for existence.
            currentApp.getClass().getMethod("addLifecycleListener", lifecycleClazz);

            // The backend classes decide which manager to instantiate.
            Class<?> iosAppClazz = findClass("com.badlogic.gdx.backends.iosrobovm.IOSApplication");
            Class<?> androidAppClazz = findClass("com.badlogic.gdx.backends.android.AndroidApplication");

            boolean onIos = iosAppClazz != null;
            boolean onAndroid = androidAppClazz != null;
            
            // iOS is tested first, so if both backend classes load, the iOS manager is used.
            if (onIos) {
                try {
                	manager = (IMoboManager) Class.forName("vn.me.mobo.ios.RoboVMMoboManager").newInstance();

                    gdxLog.invoke(currentApp, TAG, "IAP: gdx-pay successfully instantiated.");
                } catch (Exception e) {
                    gdxLogError.invoke(currentApp, TAG, "IAP: Error creating MoboService for iOS.", e);
                }
            } else if (onAndroid) {
                try {
                	manager = (IMoboManager) Class.forName("vn.me.mobo.android.AndroidMoboManager").newInstance();

                    gdxLog.invoke(currentApp, TAG, "MoboService successfully instantiated.");
                } catch (Exception e) {
                    gdxLogError.invoke(currentApp, TAG, "IAP: Error creating MoboService for Android.", e);
                }
            } else {
                gdxLog.invoke(currentApp, TAG, "MoboService not instantiated via reflection.");
            }

        } catch (Exception e) {
            // do nothing.
        }
    }

}
