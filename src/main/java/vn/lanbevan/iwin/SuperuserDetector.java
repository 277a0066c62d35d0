package vn.lanbevan.iwin;

import java.io.File;

/**
 * Root check: is the Superuser app, which hands out root to other apps, installed in the system
 * partition?
 */
public final class SuperuserDetector {

    public static boolean isSuperuserInstalled() {
        return new File("/system/app/Superuser.apk").exists();
    }
}
