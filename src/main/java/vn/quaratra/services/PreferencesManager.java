package vn.quaratra.services;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;

import java.io.File;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.Language;
import vn.quaratra.models.AccountType;

/**
 * The saved settings of the game, one libGDX Preferences store shared by every caller. Callers
 * also read and write their own bare-number keys through getPreferences() ("13", "15", "30",
 * "44", "48"...). The keys below that are bare numbers are the ones callers read or write
 * directly too; the named ones are used only here. Every setter flushes at once.
 */
public final class PreferencesManager {

    private static final String PREFERENCES_NAME = "iWinOnline";
    /** Language code, also written by BaseScreen.changeLanguageTo. */
    private static final String KEY_LANGUAGE = "8";
    /** Compared with the server's username by GlobalLogicHandler before setUsername. */
    private static final String KEY_USERNAME = "12";
    /** Written by server command 2, which showSupportPhone requests. */
    private static final String KEY_SUPPORT_PHONE = "23";
    /** Written by server command 15: a base url with the platform name appended. */
    private static final String KEY_CATEGORY_LIST_URL = "27";
    /** Last room, as "gameId.money", read back by GlobalLogicHandler.onGameListReceived. */
    private static final String KEY_LAST_ROOM = "38";
    /** Inverse of the "don't show again" box, written by SavePrefListener. */
    private static final String KEY_SHOW_INVITE = "45";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_LOGIN_SERVER = "loginServer";
    private static final String KEY_MUSIC_VOLUME = "musicVolume";
    private static final String KEY_SOUND_VOLUME = "soundVolume";
    private static final String KEY_MUSIC_ENABLED = "musicEnabled";
    private static final String KEY_SOUND_ENABLED = "soundEnabled";
    private static final String KEY_REMEMBER_LOGIN = "rememberLogin";
    private static final String KEY_TUTORIAL_DONE = "tutorialDone";
    private static final String KEY_PROMPT_ENABLED = "promptEnabled";
    private static final String KEY_TRACKING_LEVEL = "trackingLevel";
    private static final String KEY_SERVER_URLS = "serverUrls";
    private static final String KEY_SERVER_LIST = "serverList";
    private static final String KEY_CONFIG_PROPERTIES = "configProperties";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboardHeight";
    /** The folder ImageService.clearDiskCache empties. */
    private static final String USER_CACHE_FOLDER = "11";
    private static final String GAME_CACHE_FOLDER = "game";

    private static PreferencesManager instance;
    private final Preferences preferences;

    private PreferencesManager() {
        preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public final Preferences getPreferences() {
        return preferences;
    }

    private void putString(final String key, final String value) {
        preferences.putString(key, value);
        preferences.flush();
    }

    private void putBoolean(final String key, final boolean value) {
        preferences.putBoolean(key, value);
        preferences.flush();
    }

    private void putFloat(final String key, final float value) {
        preferences.putFloat(key, value);
        preferences.flush();
    }

    /** Vietnamese until a language has been saved. */
    public final Language getLanguage() {
        final String code = preferences.getString(KEY_LANGUAGE, Language.vi.getCode());
        for (Language language : Language.values()) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        return Language.vi;
    }

    public final float getMusicVolume() {
        return preferences.getFloat(KEY_MUSIC_VOLUME, 1.0f);
    }

    public final void saveMusicVolume(final float volume) {
        putFloat(KEY_MUSIC_VOLUME, volume);
    }

    public final float getSoundVolume() {
        return preferences.getFloat(KEY_SOUND_VOLUME, 1.0f);
    }

    public final void saveSoundVolume(final float volume) {
        putFloat(KEY_SOUND_VOLUME, volume);
    }

    public final boolean isMusicEnabled() {
        return preferences.getBoolean(KEY_MUSIC_ENABLED, true);
    }

    /**
     * Also switches the music manager, which IWinGame.create set up from the saved value only.
     */
    public final void setMusicEnabled(final boolean enabled) {
        putBoolean(KEY_MUSIC_ENABLED, enabled);
        if (IWinGame.paymentService != null) {
            IWinGame.paymentService.setEnabled(enabled);
        }
    }

    public final boolean isSoundEnabled() {
        return preferences.getBoolean(KEY_SOUND_ENABLED, true);
    }

    /**
     * Also switches the sound manager, which IWinGame.create set up from the saved value only.
     */
    public final void setSoundEnabled(final boolean enabled) {
        putBoolean(KEY_SOUND_ENABLED, enabled);
        if (IWinGame.connectionService != null) {
            IWinGame.connectionService.setEnabled(enabled);
        }
    }

    public final boolean isRememberLogin() {
        return preferences.getBoolean(KEY_REMEMBER_LOGIN, true);
    }

    public final void setRememberLogin(final boolean remember) {
        putBoolean(KEY_REMEMBER_LOGIN, remember);
    }

    public final boolean isTutorialDone() {
        return preferences.getBoolean(KEY_TUTORIAL_DONE, false);
    }

    public final void setTutorialDone(final boolean done) {
        putBoolean(KEY_TUTORIAL_DONE, done);
    }

    public final boolean isPromptEnabled() {
        return preferences.getBoolean(KEY_PROMPT_ENABLED, true);
    }

    public final void setPromptEnabled(final boolean enabled) {
        putBoolean(KEY_PROMPT_ENABLED, enabled);
    }

    public final boolean isNotificationEnabled() {
        return preferences.getBoolean(KEY_SHOW_INVITE, true);
    }

    public final boolean shouldShowInvite() {
        return preferences.getBoolean(KEY_SHOW_INVITE, true);
    }

    /** The tracking level TrackingService.setLevel saves; 1 until one is saved. */
    public final int getScreenMode() {
        return preferences.getInteger(KEY_TRACKING_LEVEL, 1);
    }

    public final void setTrackingLevel(final int level) {
        preferences.putInteger(KEY_TRACKING_LEVEL, level);
        preferences.flush();
    }

    /** The saved height of the on-screen keyboard; 0 until one is saved. */
    public final float getMasterVolume() {
        return preferences.getFloat(KEY_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Saves the image-link JSON of server commands 19 and 21, which getServerUrls hands back to
     * ImageService.extractLinks at the next start.
     */
    public final void setChannel(final String serverUrls) {
        putString(KEY_SERVER_URLS, serverUrls);
    }

    public final String getServerUrls() {
        return preferences.getString(KEY_SERVER_URLS, null);
    }

    /** The channel of the saved install-referrer parameters, as given (URL-encoded), or null. */
    public final String getChannel() {
        final String json = preferences.getString(KEY_CONFIG_PROPERTIES, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        return new JsonReader().parse(json).getString("channel", null);
    }

    public final void setConfigProperties(final ConfigProperties properties) {
        putString(KEY_CONFIG_PROPERTIES, GameController.serviceHub.json.toJson(properties, ConfigProperties.class));
    }

    /** Null when none were saved. */
    public final ConfigProperties getConfigProperties() {
        final String json = preferences.getString(KEY_CONFIG_PROPERTIES, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        return GameController.serviceHub.json.fromJson(ConfigProperties.class, json);
    }

    public final String getSupportPhone() {
        return preferences.getString(KEY_SUPPORT_PHONE, null);
    }

    public final String getCategoryListUrl() {
        return preferences.getString(KEY_CATEGORY_LIST_URL, null);
    }

    /** Keeps the raw server list (name|host:port;...) last downloaded. */
    public final void cacheServerList(final String serverList) {
        putString(KEY_SERVER_LIST, serverList);
    }

    public final String getUsername() {
        return preferences.getString(KEY_USERNAME, "");
    }

    public final void setUsername(final String username) {
        putString(KEY_USERNAME, username);
    }

    public final String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    /** The AccountType name of the saved login, or "" when none is saved. */
    public final String getLoginType() {
        return preferences.getString(KEY_LOGIN_TYPE, "");
    }

    public final boolean hasSavedLogin() {
        return getLoginType().length() > 0;
    }

    /** The server of the saved login, or null. It is kept as "name|host:port". */
    public final ServerAddress getLastLoginInfo() {
        final String server = preferences.getString(KEY_LOGIN_SERVER, "");
        if (server.length() == 0) {
            return null;
        }
        final Array<ServerAddress> servers = ServerAddress.parseServerList(server);
        return servers.size > 0 ? servers.first() : null;
    }

    private void putServer(final ServerAddress server) {
        if (server != null) {
            preferences.putString(KEY_LOGIN_SERVER, server.name + "|" + server.host + ":" + server.port);
        } else {
            preferences.remove(KEY_LOGIN_SERVER);
        }
    }

    /** Saves an iwin account login, which LoadingScreen.continueLogin repeats at the next start. */
    public final void saveLoginSession(final String username, final String password, final ServerAddress server) {
        preferences.putString(KEY_LOGIN_TYPE, AccountType.iwin.toString());
        preferences.putString(KEY_USERNAME, username);
        preferences.putString(KEY_PASSWORD, password);
        putServer(server);
        preferences.flush();
    }

    /** Saves a login made through another account type (facebook, google...). */
    public final void saveUserSession(final AccountType type, final ServerAddress server) {
        preferences.putString(KEY_LOGIN_TYPE, type.toString());
        putServer(server);
        preferences.flush();
    }

    /** Drops the saved login type and password, so nothing logs in by itself at the next start. */
    public final void clearAutoLogin() {
        preferences.remove(KEY_LOGIN_TYPE);
        preferences.remove(KEY_PASSWORD);
        preferences.flush();
    }

    /** Drops the saved login type and its server. */
    public final void clearLogin() {
        preferences.remove(KEY_LOGIN_TYPE);
        preferences.remove(KEY_LOGIN_SERVER);
        preferences.flush();
    }

    /** Drops the whole saved login: type, password and server. */
    public final void clearSession() {
        preferences.remove(KEY_LOGIN_TYPE);
        preferences.remove(KEY_PASSWORD);
        preferences.remove(KEY_LOGIN_SERVER);
        preferences.flush();
    }

    public final void onLogout() {
        clearAutoLogin();
    }

    /** Saves the last room as "gameId.money". */
    public final void saveAppVersion(final byte gameId, final int money) {
        putString(KEY_LAST_ROOM, gameId + "." + money);
    }

    public final void clearAppVersion() {
        preferences.remove(KEY_LAST_ROOM);
        preferences.flush();
    }

    /**
     * Image cache files sit in the folders ImageService.clearDiskCache deletes: under local storage
     * on mobile, under an absolute path on desktop. WebGL keeps none (null).
     */
    private static FileHandle cacheFile(final String folder, final String key) {
        final Application.ApplicationType type = Gdx.app.getType();
        if (type == Application.ApplicationType.Android || type == Application.ApplicationType.iOS) {
            return Gdx.files.local(IWinGame.localPath + "cache" + File.separator + folder + File.separator + key);
        } else if (type != Application.ApplicationType.WebGL) {
            return Gdx.files.absolute(IWinGame.localPath + "iWinOnline" + File.separator + "cache" + File.separator + folder + File.separator + key);
        }
        return null;
    }

    private static byte[] loadCache(final String folder, final String key) {
        final FileHandle file = cacheFile(folder, key);
        return file != null && file.exists() ? file.readBytes() : null;
    }

    private static void saveCache(final String folder, final String key, final byte[] bytes) {
        final FileHandle file = cacheFile(folder, key);
        if (file != null) {
            try {
                file.writeBytes(bytes, false);
            } catch (GdxRuntimeException e) {
                Gdx.app.error("PreferencesManager", "cannot write " + file.path(), e);
            }
        }
    }

    private static void deleteCache(final String folder, final String key) {
        final FileHandle file = cacheFile(folder, key);
        if (file != null) {
            file.delete();
        }
    }

    public final byte[] loadUserCache(final String key) {
        return loadCache(USER_CACHE_FOLDER, key);
    }

    public final void saveUserCache(final String key, final byte[] bytes) {
        saveCache(USER_CACHE_FOLDER, key, bytes);
    }

    public final void deleteUserCache(final String key) {
        deleteCache(USER_CACHE_FOLDER, key);
    }

    public final byte[] loadGameCache(final String key) {
        return loadCache(GAME_CACHE_FOLDER, key);
    }

    public final void saveGameCache(final String key, final byte[] bytes) {
        saveCache(GAME_CACHE_FOLDER, key, bytes);
    }

    public static void deleteGameCache(final String key) {
        deleteCache(GAME_CACHE_FOLDER, key);
    }
}
