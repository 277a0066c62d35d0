/*
 * Gives a platform-neutral view of device and app details. DeviceLocator supplies the
 * implementation, so callers need not know which platform is running.
 */
package vn.quaratra.device;

public interface DeviceInfo {
    String getDeviceName();

    String getCarrier();

    String getNet();

    int getIsJailBreak();

    String getOs();

    String getOsVersion();

    String getUniqueID();

    String getLanguage();

    boolean getIsExistHackInApp();

    String getAppName();

    String getVersion();

    String getBundleID();

    String getFingerPrint();
}
