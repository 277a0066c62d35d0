/*
 * Android implementation of the platform request handler: it checks for and launches installed
 * packages, opens store pages and fetches update files. launchPackage defers its work to
 * LaunchPackageRunnable on the UI thread. downloadUpdate picks the store, the framework's URL
 * opener or a background DownloadUpdateRunnable, and that runnable shares the activity and
 * progressDialog fields.
 */
package vn.lanbevan.iwin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.RequestHandler;
import vn.me.util.date.GdxLog;

public final class AppManager implements RequestHandler {
    ProgressDialog progressDialog;
    Activity activity;

    public AppManager(Activity activity1) {
        activity = activity1;
    }

    @Override
    public final boolean isPackageInstalled(String packagename) {
        PackageManager packagemanager = activity.getPackageManager();
        try {
            // Only a NameNotFoundException leads to false; the returned package info is discarded.
            packagemanager.getPackageInfo(packagename, 128);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final void launchPackage(String s, ActionCallback actionCallback) {
        // Both the install check and the launch happen later on the UI thread, so this returns
        // before either runs.
        activity.runOnUiThread(new LaunchPackageRunnable(this, s, actionCallback));
    }

    private void openMarketPage(String s) {
        try {
            String s1 = String.format("market://details?id=%s", s);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s1));
            activity.startActivity(intent);
        } catch (Exception exception) {
            GdxLog.logError("openMarketFromPackageName", exception.getMessage() + exception.getCause());
        }
    }

    @Override
    public final void downloadUpdate(String s) {
        
    	if (s.contains("details?id=")) {
            openMarketPage(s.substring(s.indexOf("=") + 1));
        } else {
        	// Below SDK 8 the framework opens the link. Otherwise the file is fetched on a new
        	// thread so the caller is not blocked.
        	if (Build.VERSION.SDK_INT < 8) {
        		Gdx.app.getNet().openURI(s);
            } else {
            	Thread thread = new Thread(new DownloadUpdateRunnable(this, s));
                thread.start();
            }
		}
    }

    /**
     * Splits s on each occurrence of token by recursing once per match, and allocates the array at
     * the deepest call, where the count is known. Callers pass i = 0. Example: ("a/b/c", "/", 0)
     * recurses to ("b/c", 1) and ("c", 2), allocates length 3 and fills ["a", "b", "c"] while
     * unwinding. Input without the token gives a one-element array.
     */
    static String[] splitRecursive(String s, String token, int i) {
        int j = s.indexOf(token);
        String as[] = null;
        if (j >= 0)
            as = splitRecursive(s.substring(j + token.length()), token, i + 1);
        else
            as = new String[i + 1];
        as[i] = s.substring(0, j >= 0 ? j : s.length());
        return as;
    }

    @Override
    public final void openStore(String s) {
        openMarketPage(s);
    }
}
