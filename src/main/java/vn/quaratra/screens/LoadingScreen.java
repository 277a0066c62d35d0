/*
 * Shows the loading layout with a segmented progress bar, polls asset loading each frame and hands
 * over to the next screen through a zero-length SlideOutAction. The hand-over starts once the
 * login assets are flagged loaded or progress reaches 1. progressBar is only created in show(), so
 * update() relies on show() having run. The static continueLogin() resumes the saved login from
 * PreferencesManager; ScreenEnterListener calls it after the screen switch.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.models.AccountType;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Language;
import vn.me.util.date.Font;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

public final class LoadingScreen extends AbstractScreen<IWinGame> {

	/* Loading progress segments */
	private ProgressBar2 progressBar;
	/**
	 * Set as the hand-over starts, so slideOut() is queued once even though update() keeps
	 * running.
	 */
	private boolean finished;

	public LoadingScreen(IWinGame game) {
		super(game);
	}

    @Override
	public final void show() {
		setBackground(ScreenAssets.mainBgDrawable);
        progressBar = new ProgressBar2();

		Label copyright = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.mediumFont, ScreenLayout.colorMuted, "Copyright 2016 - Trợ giúp : Viber +84 900 000 000 - Mail hỗ trợ: support@help.example");
		Image bottomBar = new Image(ScreenAssets.decorateBottomDrawable);
		Image topBar = new Image(ScreenAssets.decorateTopDrawable);
		Image logo = new Image(ScreenAssets.loadingLogoDrawable);

		addActor(bottomBar);
		addActor(topBar);
		addActor(copyright);
		addActor(logo);
		addActor(progressBar);

		int padding = ScreenLayout.padding;

		copyright.setPosition((getWidth()-copyright.getWidth())/2, padding*4);
		logo.setPosition(getWidth()/2 - logo.getWidth()/2, padding*3 + (getHeight()/2 - logo.getHeight()/2));
		// The bar is centred under the logo.
		progressBar.setPosition((getWidth()-progressBar.getWidth())/2, logo.getY() - padding*3 - progressBar.getHeight());

		// setScale sets both axes, so each bar is stretched uniformly to the screen width. The top
		// bar's y therefore subtracts its scaled height to stay flush with the top edge.
		bottomBar.setScale(getWidth()/bottomBar.getWidth());
		bottomBar.setPosition(getWidth()/2-bottomBar.getWidth()*bottomBar.getScaleX()/2, 0);

		topBar.setScale(getWidth()/topBar.getWidth());
		topBar.setPosition(getWidth()/2-topBar.getWidth()*topBar.getScaleX()/2, getHeight()-topBar.getHeight()*topBar.getScaleX());

		/* Load assets */
		game.loadingScreen.loadLoginScreen();
	}

	@Override
	public final void hide() {

	}

    @Override
	public final void back() {
	}

	@Override
	public final String getScreenName() {
		return "LoadingScreen";
	}

	@Override
	public final void onLanguageChanged(Language language) {
	}

	@Override
	public final void update(float dt) {
		super.update(dt);
        if (!finished) {
			// Either the login flag or a full asset manager triggers the hand-over.
			if (ScreenAssets.loginLoaded) {
				finished = true;
				 slideOut();
			} else {
				float progress = game.loadingScreen.assetManager.getProgress();
				progressBar.setProgress(progress);
				if (progress>=1) {
					finished = true;
					slideOut();
				}
			}
		}
	}

    private void slideOut() {
        // With zero amount and duration the action moves nothing and completes on its first act,
        // whose end() switches screens.
        SlideOutAction slideOut = new SlideOutAction(this);
        slideOut.setAmount(0, 0);
        slideOut.setDuration(0);
        addAction(slideOut);
    }
    
    public static void continueLogin() {
        // With no usable font the user gets a choice dialog whose callback opens network settings,
        // and no login is attempted.
        if (Platform.instance.getFont()==Font.none) {
            DialogUtils.showChoice(Strings.get(674), new DismissListener(), null);
            return;
        }
        PreferencesManager pref = GameController.serviceHub.getGameServices();
        String accountType = pref.getLoginType();
        ServerAddress addr = pref.getLastLoginInfo();
        String username = pref.getUsername();
        String password = pref.getPassword();
        // An iwin login needs a non-empty username and password and a saved server. If any is
        // missing, nothing happens, because the later branches test other types.
        if (AccountType.iwin.toString().equals(accountType) && !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)
                && addr!=null) {
            // LoginListener reads the credentials back from these static fields once it runs as
            // GlobalService.currentGame.
            LoginDialog.username = username;
            LoginDialog.password = password;
            LoginDialog.rememberPassword = true;
            GlobalService.currentGame = new LoginListener();
            String msg = String.format(Strings.get(1057), addr.name);
            DialogUtils.showWait(msg);
            GlobalService.connectServer(addr);
            GameController.currentUser.setName(username);
        } else if (AccountType.facebook.toString().equals(accountType)) {
            // The Facebook and Google branches reload the saved server and fall back to a fresh
            // sign-in when none is stored.
            addr = GameController.serviceHub.getGameServices().getLastLoginInfo();
            if (addr!=null) {
                FacebookHelper.loadMyInfo(addr);
            } else {
                FacebookHelper.relogin();
            }
        } else if (AccountType.google.toString().equals(accountType)) {
            addr = GameController.serviceHub.getGameServices().getLastLoginInfo();
            String msg = Strings.get(742) + " Google";
            DialogUtils.showWait(msg);
            if (addr!=null) {
                GoogleSignIn.loginWithServer(addr);
            } else {
                GoogleSignIn.login();
            }
        }
    }
    
    private static final class ProgressBar2 extends Actor {
		/**
		 * The constructor replaces this 6 with 8, so the bar always has eight segments.
		 */
		private int segments = 6;
		private int filled = 0;

		public ProgressBar2() {
            segments = 8;
			// The width is eight segment widths plus seven 4-pixel gaps.
			setSize(ScreenAssets.loadingRegions[0].getRegionWidth()*segments+4*(segments-1), ScreenAssets.loadingRegions[0].getRegionHeight());
		}

		public void setProgress(float percentile) {
			// Progress is eased by fade before rounding: 0.25 gives about 0.104*8 = 0.83, which
			// rounds to 1 segment, and 0.5 gives exactly 4.
			filled = Math.round(Interpolation.fade.apply(0, 1, percentile) * segments);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Filled segments draw loadingRegions[1] and the rest draw loadingRegions[0], each at
			// its index times (region width + 4).
			for (int i = 0; i < filled; i++) {
				batch.draw(ScreenAssets.loadingRegions[1], getX()+(ScreenAssets.loadingRegions[1].getRegionWidth()+4)*i, getY());
			}
			if (filled>=0) {
				for (int i = filled; i < segments; i++) {
					batch.draw(ScreenAssets.loadingRegions[0], getX()+(ScreenAssets.loadingRegions[0].getRegionWidth()+4)*i, getY());
				}
			}
		}
	}
}
