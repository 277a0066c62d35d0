/*
 * Shows a name field, a play button and a few labels. What the play button does depends on
 * isLogin. In login mode it connects to the active server and puts a token login into
 * GlobalService.currentGame. Otherwise it registers the typed name together with the manager's
 * access token. setLogin switches the mode and sets which widgets are visible, using the name
 * stored by setUsername, so setUsername must come before setLogin(true) for the name to appear.
 */
package vn.me.mobo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.BadgeActor;
import vn.quaratra.screens.ui.LabelledImageButton;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.IWinGame;

public class CreateIWinMoboAccountScreen extends AbstractScreen<IWinGame> {
	private static final String TAG = "CreateIWinMoboAccountScreen";
	/**
	 * Margin used to inset the version badge and the bottom help label from the screen edges.
	 */
	float pad = ScreenLayout.padding;
	private Label lblAccount;
	InputField inputField;
	private TextButton btnPlay;
	private BadgeActor btnHelp;
	private Label lblHelp;
	
	boolean isLogin = true;
	/**
	 * Null until setUsername is called; the constructor's setLogin(true) therefore always starts
	 * with the field hidden.
	 */
	private String username;
	
	public CreateIWinMoboAccountScreen(IWinGame aGame) {
		super(aGame);
		
		setBackground(ScreenAssets.mainBgDrawable);
		
		// The field starts disabled, so it only displays text; setLogin(false) is what makes it
		// editable.
		inputField = WidgetFactory.createTextField(Color.WHITE, ScreenAssets.defaultBoldFont, InputField.InputType.any, Strings.get(1123), "");
		// Keeps the read-only text white instead of the style's disabled colour.
		inputField.getStyle().disabledFontColor = Color.WHITE;
		inputField.setColor(Color.WHITE);
		// 1 is libGDX's Align.center.
		inputField.setAlignment(1);
		inputField.setDisabled(true);
		// The width is 40% of the screen and the left edge is at mid-screen, so on a 1280-wide
		// screen the field spans x 640 to 1152.
		inputField.setWidth(this.getWidth()/2.5f);
		inputField.setX(this.getWidth()/2);
		inputField.setY(this.getHeight()/2 + inputField.getHeight()/2);
		addActor(inputField);
		
		btnPlay = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.get(790), new ActionCallback() {

			@Override
			public void actionPerformed(Object value) {
				// Shown only when a request will be sent, so an empty name in register mode shows
				// nothing.
				if (isLogin || !StringUtils.isEmpty(inputField.getText())) DialogUtils.showLoading();
				
				if (isLogin) {
					// The token login is not sent here; it is put into GlobalService.currentGame
					// after connecting, the same sequence MoboService's callback uses.
					DialogUtils.showWait(String.format(Strings.get(1057), GlobalService.getActiveServer().name));
					GlobalService.connectActiveServer();
					GlobalService.currentGame = new ActionCallback() {
						@Override
						public void actionPerformed(Object value) {
							DialogUtils.showWait(Strings.get(191));
							// The token is read when this callback runs, not when the button was
							// pressed.
							GlobalService.loginWithToken("mobo", MoboService.getManager().getAccessToken());
						}
					};
				} else if (!StringUtils.isEmpty(inputField.getText())) {
					// The last two arguments are sent as empty strings.
					GlobalService.registerWithToken("mobo", MoboService.getManager().getAccessToken(), inputField.getText(), "", "");
				}
			}
			
		});
		
		btnPlay.setWidth(inputField.getWidth()/2);
		// Half the field's width, centred under it: with field x 640 and width 512 the button is
		// 256 wide at x 768.
		btnPlay.setX(inputField.getX() + inputField.getWidth()/2 - btnPlay.getWidth()/2);
		btnPlay.setY(inputField.getY() - btnPlay.getHeight() * 1.5f);
		addActor(btnPlay);
		
		lblAccount = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont, (Color) null, Strings.get(1122));
		lblAccount.setX(inputField.getX() + inputField.getWidth()/2 - lblAccount.getWidth()/2);
		// Places the label one and a half field heights above the field's bottom edge.
		lblAccount.setY(inputField.getY() + inputField.getHeight()/2 * 3);
		addActor(lblAccount);
		
		LabelledImageButton.LabelButtonStyle style = new LabelledImageButton.LabelButtonStyle();
		style.up = ScreenAssets.helpButtonUp;
		style.font = ScreenAssets.mediumFont;
		style.fontColor = Color.WHITE;
		style.imageUp = ScreenAssets.helpButtonImage;
		
		btnHelp = new BadgeActor(style);
		// Empty listener, so tapping the badge does nothing.
		btnHelp.listener = new ActionCallback() {
			
			@Override
			public void actionPerformed(Object value) {}
		};
		
		btnHelp.setLabelText("v" + DeviceLocator.getDevice().getVersion());
		btnHelp.setPosition(pad, this.getHeight() - pad - btnHelp.getHeight());
		// Called after the text and position are set so the badge lays out with its final label.
		btnHelp.refresh();
		
		addActor(btnHelp);
		
		lblHelp = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultBoldFont, (Color) null, Strings.get(1124));
		// Bottom-right corner, with the right margin at 1.5 times pad.
		lblHelp.setX(this.getWidth() - lblHelp.getWidth() - pad*1.5f);
		lblHelp.setY(pad);
		addActor(lblHelp);
		
		setLogin(true);
	}
	
	/**
	 * Login mode hides the account label and shows the field only when a name is stored; any other
	 * mode enables editing and shows both.
	 */
	public void setLogin(boolean login) {
		isLogin = login;
		if (isLogin) {
			if (StringUtils.isEmpty(username)) {
				lblAccount.setVisible(false);
				inputField.setVisible(false);
			} else {
				lblAccount.setVisible(false);
				inputField.setText(username);
				inputField.setVisible(true);
			}
		} else {
			inputField.setDisabled(false);
			lblAccount.setVisible(true);
			inputField.setVisible(true);
		}
	}
	
	public boolean isLogin() {
		return isLogin;
	}
	
	public void createAccount() {
	}

	@Override
	public void onLanguageChanged(Language language) {
	}

	@Override
	public void back() {
	}

	@Override
	public String getScreenName() {
		return "CreateIWinMoboAccountScreen";
	}
	
	/**
	 * Only stores the name; it reaches the field on the next setLogin(true).
	 */
	public void setUsername(String username) {
		Gdx.app.log(TAG, "setUsername: " + username);
		this.username = username;
	}
	
	public String getUsername() {
		return username;
	}
}
