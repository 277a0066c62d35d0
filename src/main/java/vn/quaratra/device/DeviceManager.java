/*
 * Implements DeviceInfo for Android, reading the model, carrier, root state, ids and package
 * details from the framework, mostly through MainActivity.instance. Carrier, net, root state and
 * unique id are computed on first use and kept in fields; the other values are read again on each
 * call. Any method that touches MainActivity.instance needs the activity to be set first.
 */
package vn.quaratra.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

import vn.me.util.date.StringUtils;
import vn.me.ui.platform.Platform;
import vn.lanbevan.iwin.DeviceIds;
import vn.lanbevan.iwin.MainActivity;
import vn.lanbevan.iwin.RootShell;
import vn.lanbevan.iwin.SuperuserDetector;

public class DeviceManager implements DeviceInfo {
    private String carrier;
    private String net;
    /**
     * -1 means the checks have not run yet; getIsJailBreak then stores 0 or 1 here.
     */
    private int jailBreakState = -1;
    private String uniqueID = "";

    public boolean isIpadMini1() {
        return false;
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    @Override
    public String getCarrier() {
        // A value is kept only when it is non-empty, so an empty operator name is fetched again on
        // the next call.
        if (StringUtils.isEmpty(this.carrier)) {
            TelephonyManager tManager = (TelephonyManager) MainActivity.instance.getSystemService("phone");
            this.carrier = tManager.getNetworkOperatorName();
        }

        return this.carrier;
    }

    @Override
    public String getNet() {
        if (StringUtils.isEmpty(this.net)) {
            this.net = Platform.instance.getFont().toString();
        }

        return this.net;
    }

    @Override
    public int getIsJailBreak() {
        // The checks run in order and stop at the first hit: test-keys in the build tags, then the
        // superuser check, then the su check command through RootShell.
        if (this.jailBreakState == -1) {
            boolean isJail = false;
            new SuperuserDetector();
            String buildTags = Build.TAGS;
            isJail = buildTags != null && buildTags.contains("test-keys");
            if (!isJail)
                isJail = SuperuserDetector.isSuperuserInstalled();
            if (!isJail) {
                new RootShell();
                isJail = RootShell.execute(RootShell.RootCommand.check_su_binary) != null;
            }

            // Stores 1 for a hit and 0 otherwise. The result is cached, so this instance never
            // checks again.
            this.jailBreakState = !isJail ? 0 : 1;
        }

        return this.jailBreakState;
    }

    @Override
    public String getOs() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        // On Android, libGDX reports the SDK API level here, so the result is a number such as 28.
        return String.valueOf(Gdx.app.getVersion());
    }

    public String getHardwareVersion() {
        return null;
    }

    @Override
    public String getUniqueID() {
        if (StringUtils.isEmpty(this.uniqueID)) {
            this.uniqueID = DeviceIds.getDeviceInfoString(MainActivity.instance);
        }

        return this.uniqueID;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean getIsExistHackInApp() {
        return false;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getManufacture() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getAppName() {
        return MainActivity.instance.getResources().getString(2131034172);
    }

    public String getVersionCode() {
        String versionCode = "3.0.0";

        try {
            PackageInfo info = MainActivity.instance.getPackageManager().getPackageInfo(this.getBundleID(), 0);
            // Returns the numeric versionCode as a string, or "3.0.0" when the package lookup
            // throws NameNotFoundException.
            versionCode = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    @Override
    public String getVersion() {
        String version = "";

        try {
            PackageInfo info = MainActivity.instance.getPackageManager().getPackageInfo(this.getBundleID(), 0);
            // Returns an empty string when the package lookup fails.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    @Override
    public String getBundleID() {
        return MainActivity.instance.getPackageName();
    }

    public boolean isMacMachine() {
        return false;
    }

    public String getLocation() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getFingerPrint() {
        return Build.FINGERPRINT;
    }
}
