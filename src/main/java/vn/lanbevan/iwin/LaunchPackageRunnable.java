/*
 * Runs on the UI thread for AppManager.launchPackage. An installed package has its launcher intent
 * started. Otherwise PackageNotFoundRunnable is posted to the game thread. The callback is not
 * called after a successful launch.
 */
package vn.lanbevan.iwin;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class LaunchPackageRunnable implements Runnable {
    final ActionCallback callback;
    final String packageName;
    final AppManager owner;


    LaunchPackageRunnable(AppManager appmanager, String s, ActionCallback actionCallback) {
        super();
        owner = appmanager;
        packageName = s;
        callback = actionCallback;
    }

    public final void run() {
        if (owner.isPackageInstalled(packageName)) {
            new Intent();
            Intent intent = owner.activity.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addCategory("android.intent.category.LAUNCHER");
            owner.activity.startActivity(intent);
        } else {
            Gdx.app.postRunnable(new PackageNotFoundRunnable(this));
        }
    }
}
