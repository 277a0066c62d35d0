/*
 * Forwards Android activity events and a few calls to the vn.lanbevan.mobo.sdk.MoboSDK singleton
 * without linking to it at compile time. The static initializer runs resolve once, which fetches
 * the singleton and caches one Method per call. Each public method invokes its cached Method on
 * the singleton and does nothing when that Method is null. Failures during a call are printed as
 * stack traces, except in onBack, which ignores them.
 */
package vn.me.mobo.android;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.lang.reflect.Method;

public class MoboSDKReflection {
  public static final String TAG = "MoboSDKReflection";

  /**
   * Each handle below stays null unless resolve reaches its lookup; a null handle turns the
   * matching forwarder into a no-op.
   */
  private static Class<?> moboSdkClazz = null;
  private static Method factoryMethod = null;
  private static Object singleton = null;
  private static Method onCreateMethod = null;
  private static Method onResumeMethod = null;
  private static Method onPauseMethod = null;
  private static Method onDestroyMethod = null;
  private static Method onStopMethod = null;
  private static Method onStartMethod = null;
  private static Method runMoboSDKMethod = null;
  private static Method onBackMethod = null;
  private static Method onActivityResultMethod = null;
  private static Method loginMoboSDK = null;
  private static Method sendGameInfo = null;

  /**
   * Returns null instead of throwing when the class cannot be loaded.
   */
  private static Class<?> findClass(String classname) {
    Class<?> c = null;

    try {
      c = Class.forName(classname);
    } catch (Exception e) {
      // do nothing.
    }

    return c;
  }

  /**
   * Checks only that the class loads, so it can return true even when resolve failed partway.
   */
  public static boolean haveMoboSDK() {
    return findClass("vn.lanbevan.mobo.sdk.MoboSDK") != null;
  }

  public static void onCreate(Activity act) {
    if (onCreateMethod != null) {
      try {
        // The cached singleton is the receiver, and the activity is the one argument.
        onCreateMethod.invoke(singleton, act);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void onResume() {
    if (onResumeMethod != null) {
      try {
        onResumeMethod.invoke(singleton);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void onPause() {
    if (onPauseMethod != null) {
      try {
        onPauseMethod.invoke(singleton);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void onDestroy() {
    if (onDestroyMethod != null) {
      try {
        onDestroyMethod.invoke(singleton);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void onStop() {
    if (onStopMethod != null) {
      try {
        onStopMethod.invoke(singleton);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void onStart() {
    if (onStartMethod != null) {
      try {
        onStartMethod.invoke(singleton);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void runMoboSDK(Activity activity) {
    if (runMoboSDKMethod != null) {
      try {
        runMoboSDKMethod.invoke(singleton, activity);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * keyCode is boxed for the reflective call; any exception is swallowed without printing.
   */
  public static void onBack(int keyCode, KeyEvent event) {
    if (onBackMethod != null) {
      try {
        onBackMethod.invoke(singleton, keyCode, event);
      } catch (Exception e) {

      }
    }
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (onActivityResultMethod != null) {
      try {
        onActivityResultMethod.invoke(singleton, requestCode, resultCode, data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same guard-and-invoke pattern, passing the activity that the SDK's loginMoboSDK receives.
   */
  public static void loginMoboSDK(Activity activity) {
    if (loginMoboSDK != null) {
      try {
        loginMoboSDK.invoke(singleton, activity);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Passes the JSON string through unchanged.
   */
  public static void sendGameInfo(String jsonInfo) {
    if (sendGameInfo != null) {
      try {
        sendGameInfo.invoke(singleton, jsonInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Resolve the "vn.lanbevan.mobo.sdk.MoboSDK" class, its singleton and the
   * SDK methods invoked by this class.
   */
  private static void resolve() {
    // One try covers every lookup, so the first failure stops the rest and keeps the handles
    // already set: if onBack is missing, the lifecycle and runMoboSDK handles work while onBack,
    // onActivityResult, loginMoboSDK and sendGameInfo stay null.
    try {
      // Obtain the SDK singleton through its "getInstance" factory method.
      moboSdkClazz = Class.forName("vn.lanbevan.mobo.sdk.MoboSDK");
      // Looked up on the class itself and invoked with a null receiver, as a static method.
      factoryMethod = moboSdkClazz.getDeclaredMethod("getInstance");
      // The null array means no arguments.
      singleton = factoryMethod.invoke(null, (Object[]) null);

      // Look up the SDK methods forwarded to by this class.
      onCreateMethod = singleton.getClass().getMethod("onCreate", Activity.class);
      // getMethod on the runtime class finds public methods, including inherited ones.
      onResumeMethod = singleton.getClass().getMethod("onResume");
      onPauseMethod = singleton.getClass().getMethod("onPause");
      onDestroyMethod = singleton.getClass().getMethod("onDestroy");
      onStopMethod = singleton.getClass().getMethod("onStop");
      onStartMethod = singleton.getClass().getMethod("onStart");
      runMoboSDKMethod = singleton.getClass().getMethod("runMoboSDK", Activity.class);
      onBackMethod = singleton.getClass().getMethod("onBack", int.class, KeyEvent.class);
      onActivityResultMethod = singleton.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
      loginMoboSDK = singleton.getClass().getMethod("loginMoboSDK", Activity.class);
      sendGameInfo = singleton.getClass().getMethod("sendGameInfo", String.class);
    } catch (Exception e) {
      // do nothing.
    }
  }

  /*
    Resolve the SDK when the class is first loaded.
   */
  static {
    // Runs exactly once when the class loads; nothing here retries a failed resolution.
    resolve();
  }

}
