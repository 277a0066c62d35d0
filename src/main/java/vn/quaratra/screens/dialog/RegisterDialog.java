/*
 * A single full-viewport registration screen. The private constructor builds a scaled background,
 * title, close button, nick, password and confirmation fields and a register button, all placed at
 * fixed positions. initLayout creates it on first use and returns the same instance afterwards.
 * submit checks the fields and, when they pass, either starts a social login answered by
 * RegisterCallback or resets the session with a RegisterRouteAction. Those actions store one of
 * the three listener fields in GlobalService.currentGame before connecting to the active server.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.List;

import vn.quaratra.models.AccountType;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.services.SoundManager;
import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;

/**
 * The user interface for user register.
 */
public final class RegisterDialog extends DraggableDialog implements ActionCallback {
	/**
	 * Singleton instance.
	 */
	private static RegisterDialog instance;
	/**
	 * Language the dialog was last refreshed for.
	 */
	private Language skin;
	/**
	 * The account type to register with.
	 */
	AccountType loginType;
	/**
	 * The user input fields.
	 */
	@SuppressWarnings("unused")
	private static enum FormField {
		USERNAME,
		PASS,
		REPASS,
		PHONE;
	}
	/**
	 * Store the field name user input wrong.
	 */
	private FormField failedField;
	/**
	 * Name of this dialog.
	 */
	String dialogName = "RegisterDialog";
	/**
	 * Password field.
	 */
	InputField passField;
	/**
	 * Password confirmation field.
	 */
	InputField rePassField;
	/**
	 * Username field.
	 */
	InputField nickField;
	/**
	 * Sends the username and password registration.
	 */
	final ActionCallback registerListener = new RegisterSubmitAction(this);
	/**
	 * Sends the Facebook registration.
	 */
	final ActionCallback facebookListener = new SocialRegisterAction(this);
	/**
	 * Used for Google registrations.
	 */
	final ActionCallback googleListener = new GoogleLoginListener(this);

	private RegisterDialog() {
		super("", ScreenAssets.uiSkin);
		this.loginType = AccountType.iwin;
		// Clearing the style background and reapplying the style leaves the dialog with no
		// background of its own. The table and child resets remove the stock dialog layout, so
		// only the actors added below remain.
		this.getStyle().background = null;
		this.setStyle(getStyle());
		this.getContentTable().clearChildren();
		this.getContentTable().reset();
		this.clearChildren();
		this.reset();
		this.pad(0);
		this.layout();
		// This runs before any placement because getWidth and getHeight return these viewport
		// values.
		if (Gdx.graphics.getWidth() == 1920 && Gdx.graphics.getHeight() == 1080) {
			AbstractScreen.VIEWPORT_WIDTH = 1136;
			AbstractScreen.VIEWPORT_HEIGHT = 640;
		}
		// Recorded so that show can tell whether the language changed since the last refresh.
		skin = Strings.getLanguage();
		final Image backgroundImage = new Image(ScreenAssets.girlBgDrawable);
		// Stretches the background over the dialog; a 568 x 320 image on a 1136 x 640 viewport
		// gets scale 2 on both axes.
		backgroundImage.setScaleX(this.getWidth() / backgroundImage.getWidth());
		backgroundImage.setScaleY(this.getHeight() / backgroundImage.getHeight());
		backgroundImage.setPosition(0, 0);
		this.addActor(backgroundImage);
		final Label titleLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.titleFont, Color.WHITE, "Đăng ký tài khoản game bài");
		titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() - ScreenLayout.padding * 3 - titleLabel.getHeight());
		this.addActor(titleLabel);
		final ImageButton closeButton = WidgetFactory.createRegionImageButton(ScreenAssets.closeButtonRegion, new HideDialogListener(this));
		closeButton.setPosition(getWidth() - ScreenLayout.padding - closeButton.getWidth(), getHeight() - ScreenLayout.padding - closeButton.getHeight());
		this.addActor(closeButton);
		// marginY is the gap between stacked controls, and row1Y is the distance from the dialog
		// top to the top of the nick field.
		final int marginY = ScreenLayout.scaleByMinDimension(10);
		final int row1Y = ScreenLayout.scaleByMinDimension(110);
		nickField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.any,
				Strings.get(210), "");
		nickField.keyboardListener = new HideFirstKeyboardListener(this);
		nickField.getStyle().fontColor = Color.WHITE;
		nickField.setName("txtnick");
		// Each field is half the dialog width and centred horizontally.
		nickField.setSize(getWidth() / 2, ScreenLayout.tinySpacing);
		nickField.setPosition(getWidth() / 2 - nickField.getWidth() / 2, getHeight() - nickField.getHeight() - row1Y);
		passField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.password,
				Strings.get(268), "");
		passField.getStyle().fontColor = Color.WHITE;
		passField.setName("txtpass");
		passField.keyboardListener = new HideSecondKeyboardListener(this);
		passField.setSize(getWidth() / 2, ScreenLayout.tinySpacing);
		// Each following field hangs marginY below the previous one.
		passField.setPosition(getWidth() / 2 - passField.getWidth() / 2, nickField.getY() - marginY - passField.getHeight());
		rePassField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.password,
				Strings.get(284), "");
		rePassField.getStyle().fontColor = Color.WHITE;
		rePassField.setName("txtRePass");
		rePassField.keyboardListener = new HideThirdKeyboardListener(this);
		rePassField.setSize(getWidth() / 2, ScreenLayout.tinySpacing);
		rePassField.setPosition(getWidth() / 2 - rePassField.getWidth() / 2, passField.getY() - marginY - rePassField.getHeight());
		final TextButton submitButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, "Đăng ký", new RegisterClickListener(this));
		submitButton.setName("Đăng ký");
		submitButton.setHeight(ScreenLayout.innerHeight);
		submitButton.setWidth(submitButton.getWidth() * 2);
		// The button is twice its default width, centred, with three margins of space under the
		// confirmation field.
		submitButton.setPosition(getWidth() / 2 - submitButton.getWidth() / 2, rePassField.getY() - marginY * 3 - submitButton.getHeight());
		this.addActor(nickField);
		this.addActor(passField);
		this.addActor(rePassField);
		this.addActor(submitButton);
	}
	/**
	 * @return the register dialog instance.
	 */
	public static RegisterDialog initLayout() {
		// Created on the first call and reused, so the widgets and listener objects persist
		// between openings.
		if (instance == null) {
			instance = new RegisterDialog();
		}
		return instance;
	}
	/**
	 * @return extra info sent with a Facebook registration; always empty.
	 */
	public static String getLoginExtra() {
		return "";
	}
	/**
	 * Submit form to server.
	 */
	final void submit() {
		// Checks run in order and stop at the first failure: empty nick, empty password,
		// mismatched confirmation, then reserved password. Each of these failures sets
		// failedField, shows one message and calls GameController.queryCount with BUZZ. The form
		// goes out only when UiUtils.validatePassword then returns no errors; otherwise its first
		// error is shown as a notice.
		boolean valid = false;
		// getNick trims, so a nick made only of spaces counts as empty.
		if (this.getNick().length() == 0) {
			failedField = FormField.USERNAME;
			DialogUtils.showInfo(Strings.get(102));
			GameController.queryCount(SoundManager.SoundType.BUZZ);
		} else if (passField.getText().length() == 0) {
			failedField = FormField.PASS;
			DialogUtils.showInfo(Strings.get(103));
			GameController.queryCount(SoundManager.SoundType.BUZZ);
		} else if (!passField.getText().equals(rePassField.getText())) {
			failedField = FormField.REPASS;
			DialogUtils.showInfo(Strings.get(226));
			GameController.queryCount(SoundManager.SoundType.BUZZ);
		} else if (!GameController.isNotReserved(passField.getText())) {
			failedField = FormField.PASS;
			DialogUtils.showInfo(Strings.get(1127));
			GameController.queryCount(SoundManager.SoundType.BUZZ);
		} else {
			List<String> errors = UiUtils.validatePassword(passField.getText(), this.getNick());
			if (!errors.isEmpty()) {
				DialogUtils.showNotice(errors.get(0));
			} else {
				valid = true;
			}
		}
		if (valid) {
			// The Facebook account type goes through the platform social login and
			// RegisterCallback. Every other type resets the session, and RegisterRouteAction picks
			// the listener.
			if (this.loginType == AccountType.facebook) {
				Platform.instance.getSocialService().login(new RegisterCallback(this));
			} else {
				final ServerAddress response = GlobalService.getActiveServer();
				GameController.resetSession(new RegisterRouteAction(this, response));
			}
		}
	}
	/**
	 * Set register account type.
	 * @param type register account type.
	 */
	public final void setLoginType(final AccountType type) {
		this.loginType = type;
	}
	/**
	 * Checks the password fields and submits the form when both match.
	 */
	final public void onPassFocusChanged(final boolean focus) {
		if (!focus) {
			failedField = FormField.PASS;
			if (passField.getText().length() == 0) {
				DialogUtils.showInfo(Strings.get(103));
			}
			GameController.queryCount(SoundManager.SoundType.BUZZ);
		} else {
			// An empty confirmation field receives focus and the keyboard rather than an error
			// message.
			if (rePassField.getText().length() == 0) {
				rePassField.focusAndShowKeyboard();
			} else if (!rePassField.getText().equals(passField.getText())) {
				failedField = FormField.REPASS;
				DialogUtils.showInfo(Strings.get(226));
				GameController.queryCount(SoundManager.SoundType.BUZZ);
			} else {
				this.submit();
			}
		}
	}
	/**
	 * @return username.
	 */
	public final String getNick() {
		// Lowercased and trimmed, so "Alice " is checked and registered as "alice"; submit and the
		// register actions all read this form.
		return nickField.getText().toLowerCase().trim();
	}

	/**
	 * @return Account password.
	 */
	public final String getPassword() {
		return passField.getText();
	}

	public final String getPasswordCopy() {
		return passField.getText();
	}

	@Override
	public final float getHeight() {
		// Both size getters return the viewport values, not the actor's stored size, so the
		// constructor lays out against the full viewport.
		return AbstractScreen.VIEWPORT_HEIGHT;
	}

	@Override
	public final float getWidth() {
		return AbstractScreen.VIEWPORT_WIDTH;
	}

	@Override
	public final void actionPerformed(final Object data) {
	}

	@Override
	public final Dialog show(final Stage stage) {
		Dialog result = super.show(stage);
		// After super.show the dialog is removed by identity from AbstractScreen.dialogs, so it
		// does not stay in that array while open.
		AbstractScreen.dialogs.removeValue(this, true);
		// All three fields, both passwords included, are emptied on every show.
		nickField.setText("");
		passField.setText("");
		rePassField.setText("");
		// The language is compared by reference, and onShown runs only when it differs from the
		// one recorded.
		if (skin != Strings.getLanguage()) {
			skin = Strings.getLanguage();
			onShown();
		}
		// Called last, after showing and any refresh, so every placed child is included.
		WidgetFactory.roundGroupToPixels((Group) this);
		return result;
	}
}
