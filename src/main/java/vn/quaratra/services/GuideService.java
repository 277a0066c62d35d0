/*
 * Manages game guide pages. A lazily created single instance maps game type ids to guide page
 * names, opens the page for the current game in the web viewer, and fetches a guide list over
 * HTTP. A 200 response with a non-empty body is parsed into Guides and written to preferences
 * under key "30", which loadLocalData reads back later. requestAllHelp only queues the request;
 * the result arrives later through handleHttpResponse.
 */
package vn.quaratra.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import iwin.vn.json.message.Guides;

import java.util.HashMap;
import java.util.Map;

import vn.quaratra.network.HttpRequestManager;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public final class GuideService implements Net.HttpResponseListener {

    private static GuideService instance = null;
    /**
     * Set only by a successful network response, not by loadLocalData.
     */
    public boolean guidesLoaded = false;
    private String baseUrl = "http://guide.example/";
    /**
     * Keys are game type ids as decimal strings, matching the lookup in showCurrentGuide.
     */
    Map<String, String> guideFiles = new HashMap<>();
    private Guides guides;

    private GuideService() {
        Gdx.app.log("GuideService", "init GuideService");
        guideFiles.put("3", "huong-dan-choi-tien-len-mien-nam.php");
        guideFiles.put("22", "huong-dan-choi-tien-len-solo.php");
        guideFiles.put("16", "huong-dan-choi-mau-binh.php");
        guideFiles.put("13", "huong-dan-choi-phom.php");
        guideFiles.put("11", "huong-dan-choi-bai-cao.php");
        guideFiles.put("2", "huong-dan-choi-bai-xi-dach.php");
        guideFiles.put("31", "huong-dan-choi-xam.php");
    }

    public static GuideService getInstance() {
        Gdx.app.log("GuideService", "getInstance");
        if (instance == null) {
            instance = new GuideService();
        }
        return instance;
    }

    public static void showGuide(String url) {
        Gdx.app.log("GuideService", "showGuide: " + url);

        // A null or empty url falls back to the default guide address. While ReviewService reports
        // reviewing, any url is replaced by one fixed page.
        if (StringUtils.isEmpty(url)) {
            url = "http://guide.example/";
        }
        if (ReviewService.getInstance().isReviewing()) {
            url = "http://guide.example/dieu-khoan-su-dung.php";
        }
        GameController.showWebViewer(url);
    }

    @Override
    public final void cancelled() {
    }

    /**
     * Failures and cancellations are ignored. guidesLoaded stays false, and any guides already
     * loaded from preferences stay in place.
     */
    @Override
    public final void failed(Throwable arg0) {
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse response) {
        if (response.getStatus().getStatusCode() == 200) {
            final String responseAsString = response.getResultAsString();
            Gdx.app.log("GuideService", "requestAllHelp - handleHttpResponse: " + responseAsString);
            if (!StringUtils.isEmpty(responseAsString)) {
                guidesLoaded = true;
                setGuides(responseAsString);
            }
        }
    }

    private void setGuides(String responseAsString) {
        Gdx.app.log("GuideService", "setGuides: " + responseAsString);
        // Parsing happens before persisting, so the stored copy is always the last JSON that was
        // parsed. When called from loadLocalData, this writes the same value back.
        guides = GameController.serviceHub.json.fromJson(Guides.class, responseAsString);
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        preferencesManager.getPreferences().putString("30", responseAsString);
        preferencesManager.getPreferences().flush();
    }

    public final void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void loadLocalData() {
        Gdx.app.log("GuideService", "loadLocaldata");
        String localData = PreferencesManager.getInstance().getPreferences().getString("30", null);
        if (!StringUtils.isEmpty(localData)) {
            setGuides(localData);
        }
    }

    public final void showCurrentGuide() {
        // Example: with current game type id 13 the page is base + "huong-dan-choi-phom.php". An
        // id without an entry opens the base address alone.
        final String base = (!StringUtils.isEmpty(baseUrl)) ? baseUrl : "http://guide.example/";
        Gdx.app.log("GuideService", "GameController.getCurrentGameType: " + GameController.getCurrentGameType());
        final String file = guideFiles.get(GameController.getCurrentGameType().getId() + "");
        showGuide(file != null ? base + file : base);
    }

    public final void requestAllHelp() {
        Gdx.app.log("GuideService", "requestAllHelp");
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        String url = "http://help.example/wf/help/help_link";
        request.setUrl(url);
        HttpRequestManager.getInstance().enqueue(url, request, this);
    }

    public final Guides getGuides() {
        return guides;
    }
}
