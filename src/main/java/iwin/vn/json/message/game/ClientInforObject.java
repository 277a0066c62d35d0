/*
 * Public description of the client's provider, device, screen, network and app, with two bundle id
 * constants and a toString that prints every instance field.
 */
package iwin.vn.json.message.game;

public class ClientInforObject {
    /**
     * Constants for comparison against bundleId; no code here compares them.
     */
    public static final String GOWIN_BUNDLE_ID = "vn.me.gowin";
    public static final String IWIN_BUNDLE_ID = "vn.lanbevan.iwin";

    public Integer providerID;
    public String refcode;
    public String clientId;
    public Integer subProvider;
    public String version;
    public String phone;
    public String lang;
    public String os;
    public String device;
    public String osVersion;
    public String carrier;
    public String net;
    public Integer isJaibreak;
    public String notifyKey;
    public String deviceUDID;
    public String bundleId;
    public Integer width;
    public Integer height;
    public String channel;
    public Boolean isExistHackInApp;
    public Boolean isFirstLoginOk;

    /**
     * Prints all 21 instance fields with channel last, so the output includes the phone,
     * deviceUDID and notifyKey values as they are; null fields print as null.
     */
    @Override
    public String toString() {
        return "ClientInforObject [providerID=" + providerID + ", refcode=" + refcode + ", clientId="
                + clientId + ", subProvider=" + subProvider + ", version=" + version + ", phone=" + phone
                + ", lang=" + lang + ", os=" + os + ", device=" + device + ", osVersion=" + osVersion
                + ", carrier=" + carrier + ", net=" + net + ", isJaibreak=" + isJaibreak
                + ", notifyKey=" + notifyKey + ", deviceUDID=" + deviceUDID + ", bundleId=" + bundleId
                + ", width=" + width + ", height=" + height + ", isExistHackInApp=" + isExistHackInApp
                + ", isFirstLoginOk=" + isFirstLoginOk + ", channel=" + channel + "]";
    }
}
