/*
 * Lazily creates one DeviceInfo by reflection, choosing the desktop class on desktop and
 * DeviceManager elsewhere, then reuses it.
 */
package vn.quaratra.device;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public final class DeviceLocator {
    private static DeviceInfo instance = null;

    public static DeviceInfo getDevice() {
        if(instance == null) {
            try {
                // If loading fails, instance stays null, this call returns null and the next call
                // tries again; the stack trace is printed only at debug log level.
                instance = (DeviceInfo) Class.forName(Gdx.app.getType() == Application.ApplicationType.Desktop
                        ? "vn.lanbevan.iwin.desktop.DesktopDevice" : "vn.quaratra.device.DeviceManager").newInstance();
            } catch (Exception e) {
                if(Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        return instance;
    }
}
