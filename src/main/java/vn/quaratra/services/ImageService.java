/*
 * Supplies avatar and item images as TextureRegions through three layers: an in-memory map keyed
 * by the URL's hash, a disk cache, and a download. fetchImage returns at once with either a cached
 * region or a placeholder. When it must download, it parks the caller's callback under the URL, so
 * concurrent requests for one URL start a single download. onImageReceived turns the downloaded
 * bytes into a texture, fills both caches and notifies the parked callbacks. All state is static,
 * and extractLinks can replace the built-in base URLs from server JSON.
 */
package vn.quaratra.services;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;

import iwin.vn.json.message.avatar.ImageLinkContainerObject;

import java.io.File;

import vn.quaratra.network.ImageLoader;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Callback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public abstract class ImageService implements Disposable {

    private static String avatarBaseUrl = "http://203.0.113.10/a/i/";
    private static String itemsBaseUrl = "http://203.0.113.10:9011/a/items/";
    /**
     * Holds callbacks waiting for a download, keyed by the full URL rather than the hashed cache
     * key. An entry exists from the first request until onImageReceived handles that URL.
     */
    private static final ArrayMap<String, Array<Callback>> pendingCallbacks = new ArrayMap<>();
    public static final Callback defaultCallback = new DefaultImageCallback();
    /**
     * Holds decoded regions keyed by toCacheKey(url). Entries leave only through
     * removeCachedImage.
     */
    private static final ArrayMap<String, TextureRegion> textureCache = new ArrayMap<>(0);
    private static final ImageLoader downloader = new ImageLoader();

    public static TextureRegion getAvatar(final int avatarId, final Callback callback) {
        return getAvatar(ScreenAssets.loadingAvatar.getRegion(), avatarId, callback);
    }

    public static TextureRegion getAvatar(TextureRegion region, final int avatarId, final Callback callback) {
        final String url = buildAvatarUrl(itemsBaseUrl, avatarId + "");
        return fetchImage(region, url, callback);
    }

    public static TextureRegion getAvatar(TextureRegion region, String username, final int avatarId, final Callback callback) {
        Gdx.app.log("ImageService", "getAvatar, username: " + username + " , avatarId: " + avatarId);
        // A negative avatarId selects the username-based avatar URL; any other id selects the item
        // URL built from the id.
        final String url = (avatarId < 0) ? buildAvatarUrl(avatarBaseUrl, username) : buildAvatarUrl(itemsBaseUrl, avatarId + "");
        return fetchImage(region, url, callback);
    }

    public static TextureRegion getAvatar(String username, final int avatarId, final Callback callback) {
        return getAvatar(ScreenAssets.avatarDefaultIcon.getRegion(), username, avatarId, callback);
    }

    public static TextureRegion getFacebookAvatar(final String imageUrl, final Callback onCompleted) {
        TextureRegion textureRegion = ScreenAssets.avatarDefaultIcon.getRegion();
        // Without a callback nothing is fetched and the default icon is returned. fetchImage would
        // not start a download without a callback either.
        if (onCompleted != null) {
            final String url = FacebookHelper.pictureUrl(imageUrl);
            textureRegion = fetchImage(textureRegion, url, onCompleted);
        } else {
            Gdx.app.error("ImageService", "getFacebookAvatar: onCompleted is null!");
        }
        return textureRegion;
    }

    public static TextureRegion fetchImage(TextureRegion region, final String url, final Callback callback) {
        // A null callback skips all lookups and just returns the given region.
        if (callback != null) {
            //load cache
            final String cacheKey = toCacheKey(url);
            final TextureRegion cache = textureCache.get(cacheKey);
            if (cache == null) {
                byte[] readImage = null;
                // The same isSocialUrl test picks the user or game disk cache here and when
                // onImageReceived saves, so reads and writes go to the same store.
                if (isSocialUrl(url)) {
                    readImage = PreferencesManager.getInstance().loadUserCache(cacheKey);
                } else {
                    readImage = PreferencesManager.getInstance().loadGameCache(cacheKey);
                }
                if (readImage != null) {
                    Gdx.app.log("ImageService", "getImageFromWeb - get data from file OK!");
                    final Pixmap pixmap = new Pixmap(readImage, 0, readImage.length);
                    final Texture texture = new Texture(pixmap);
                    // The pixmap is needed only to build the texture and is released straight
                    // away; the texture lives on in the cached region.
                    pixmap.dispose();
                    region = new TextureRegion(texture);
                    cacheRegion(cacheKey, region);
                } else {
                    // A null placeholder is replaced with the loading image, so the caller gets a
                    // region to draw while the download runs.
                    if (region == null) {
                        region = ScreenAssets.loadingAvatar.getRegion();
                    }
                    //set callback
                    final boolean isNewRequest;
                    if (!pendingCallbacks.containsKey(url)) {
                        isNewRequest = true;
                        final Array<Callback> callList = new Array<>();
                        callList.add(callback);
                        pendingCallbacks.put(url, callList);
                    } else {
                        isNewRequest = false;
                        final Array<Callback> callList = pendingCallbacks.get(url);
                        // The comparison is by identity, so the same callback instance asking
                        // twice for one URL is registered once.
                        if (!callList.contains(callback, true)) {
                            callList.add(callback);
                            pendingCallbacks.put(url, callList);
                        }
                    }
                    //start request
                    if (isNewRequest) {
                        downloader.loadImage(url);
                    }
                }
            } else {
                region = cache;
            }
        } else {
            Gdx.app.error("ImageService", "getImageFromWeb: onCompleted is null!");
        }
        return region;
    }

    /**
     * Builds base + data + "/avatar?width=W&height=H&type=T&redirect=true". W and H are the
     * viewport size. T is "small" for resolution folders "240320" and "320480", "large" for
     * "640960", and "normal" otherwise. Example: data "42" gives base +
     * "42/avatar?width=W&height=H&type=T&redirect=true".
     */
    private static String buildAvatarUrl(final String base, final String data) {
        return base + data + "/avatar" + "?width=" + AbstractScreen.VIEWPORT_WIDTH + "&height=" + AbstractScreen.VIEWPORT_HEIGHT + "&type="
                + ("240320".equals(GameController.serviceHub.loadingScreen.resolutionFolder) ? "small" : ("320480".equals(GameController.serviceHub.loadingScreen.resolutionFolder)) ? "small" : ("640960".equals(GameController.serviceHub.loadingScreen.resolutionFolder)) ? "large" : ("480800".equals(GameController.serviceHub.loadingScreen.resolutionFolder)) ? "normal" : "normal") + "&redirect=true";
    }

    public static void clearCurrentAvatar() {
        // Rebuilds the username-based avatar URL, so the key matches what fetchImage stored for a
        // negative avatarId. currentUser must be set.
        final String cacheKey = toCacheKey(buildAvatarUrl(avatarBaseUrl, GameController.currentUser.name));
        GameController.serviceHub.getGameServices().deleteUserCache(cacheKey);
        removeCachedImage(cacheKey);
    }

    public static void removeCachedImage(final String cacheKey) {
        textureCache.removeKey(cacheKey);
    }

    private static void cacheRegion(final String key, final TextureRegion region) {
        textureCache.put(key, region);
    }

    public static void onImageReceived(final String url, final byte[] bytes) {
        Gdx.app.log("ImageService", "onReceivedImage: " + url);
        // scale image if necessary
        Pixmap pixmap = null;
        final String cacheKey = toCacheKey(url);
        boolean isUserUrl = isSocialUrl(url);
        // When both MoboService checks pass, the image is stretched onto a 120x120 RGBA4444 pixmap
        // without keeping its aspect ratio. The disk cache below still receives the original
        // bytes.
        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            Pixmap originalPixmap = new Pixmap(bytes, 0, bytes.length);
            Gdx.app.log("ImageService", "scaleForAvatar");
            pixmap = new Pixmap(120, 120, Pixmap.Format.RGBA4444);
            pixmap.drawPixmap(originalPixmap, 0, 0, originalPixmap.getWidth(), originalPixmap.getHeight(), 0, 0, 120, 120);
            if (originalPixmap != pixmap) {
                originalPixmap.dispose();
            }
        } else {
            pixmap = new Pixmap(bytes, 0, bytes.length);
        }
        //update texture cache
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        final TextureRegion region = new TextureRegion(texture);
        cacheRegion(cacheKey, region);
        //save disk cache
        if (isUserUrl) {
            GameController.serviceHub.getGameServices().saveUserCache(cacheKey, bytes);
        } else {
            GameController.serviceHub.getGameServices().saveGameCache(cacheKey, bytes);
        }
        //callback all listener
        for (int i = pendingCallbacks.size - 1; i >= 0; --i) {
            final Array<Callback> callback = pendingCallbacks.get(url);
            if (callback != null && callback.size > 0) {
                for (int index = 0; index < callback.size; index++) {
                    if (callback.get(index) == defaultCallback) {
                        defaultCallback.onSucceed(bytes);
                    } else {
                        callback.get(index).onSucceed(region);
                    }
                }
            }
            pendingCallbacks.removeKey(url);
        }
    }

    public static TextureRegion getDefaultRegion() {
        return ScreenAssets.avatarDefaultIcon.getRegion();
    }

    public static TextureRegion fetchImage(String url, Callback callback) {
        return fetchImage(ScreenAssets.loadingAvatar.getRegion(), url, callback);
    }

    public static void extractLinks(final String json) {
        Gdx.app.log("ImageService", "extractLinkFromJSON: " + json);
        if (!StringUtils.isEmpty(json)) {
            final ImageLinkContainerObject obj = GameController.serviceHub.json.fromJson(ImageLinkContainerObject.class, json);
            // A non-empty *_new field wins over the older field. Both bases then get a trailing
            // slash if they lack one, so buildAvatarUrl can append the id or name directly.
            avatarBaseUrl = StringUtils.isEmpty(obj.avatar_new) ? obj.avatar : obj.avatar_new;
            itemsBaseUrl = StringUtils.isEmpty(obj.items_new) ? obj.items : obj.items_new;
            avatarBaseUrl = withTrailingSlash(avatarBaseUrl);
            itemsBaseUrl = withTrailingSlash(itemsBaseUrl);
        }
    }

    public static TextureRegion getLoadingRegion() {
        return ScreenAssets.loadingAvatar.getRegion();
    }

    /**
     * The key is the URL's String.hashCode in decimal, so a given URL maps to the same memory and
     * disk entry every time.
     */
    private static String toCacheKey(final String url) {
        return url.hashCode() + "";
    }

    private static String withTrailingSlash(final String s) {
        return (!s.endsWith("/")) ? s + "/" : s;
    }

    /**
     * Drops the current username's avatar from memory, then deletes the cache subdirectory "11".
     * On Android and iOS it is a local path; on other platforms except WebGL it sits under a fixed
     * absolute folder. Nothing is deleted on WebGL.
     */
    public static void clearDiskCache() {
        final String username = GameController.serviceHub.getGameServices().getUsername();
        final String cacheKey = toCacheKey(buildAvatarUrl(avatarBaseUrl, username));
        removeCachedImage(cacheKey);
        PreferencesManager.getInstance();
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
            FileHandle localCache = Gdx.files.local(IWinGame.localPath + "cache" + File.separator + "11");
            if (localCache != null && localCache.exists()) {
                localCache.deleteDirectory();
            }
        } else if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            FileHandle localCache = Gdx.files.absolute(IWinGame.localPath + "iWinOnline" + File.separator + "cache" + File.separator + "11");
            if (localCache != null && localCache.exists()) {
                localCache.deleteDirectory();
            }
        }
    }

    /**
     * Returns true when the lower-cased URL contains any of these: the current user's tableId or
     * name, one of three fixed provider substrings, or either base URL. Images that match go to
     * the user cache; all others go to the game cache.
     */
    private static boolean isSocialUrl(final String url) {
        final String lUrl = url.toLowerCase();
        final String rawUrl = url.toLowerCase();
        return ((GameController.currentUser != null)
                && (rawUrl.contains(GameController.currentUser.tableId + "")
                || rawUrl.contains(GameController.currentUser.name)))
                || rawUrl.contains("facebook")
                || rawUrl.contains("google")
                || rawUrl.contains("mobo")
                || lUrl.contains(itemsBaseUrl)
                || lUrl.contains(avatarBaseUrl);
    }
}
