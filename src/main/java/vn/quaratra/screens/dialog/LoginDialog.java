/*
 * Shows a full-screen login form over a background image, with username and password fields, a
 * remember box, a close button and a login button, all placed by absolute coordinates. submit
 * validates the fields, stores them in static fields and starts a session reset that joins a
 * server; LoginSubmitListener later reads those statics to send the login. show clears the form on
 * every open and re-runs onShown when the language has changed since the last show. getInstance
 * returns one shared instance.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.ui.widget.Language;
import vn.me.util.date.Font;
import vn.lanbevan.iwin.GameController;

public final class LoginDialog extends DraggableDialog implements ActionCallback {
  /**
   * Set by submit and read by LoginSubmitListener; username is lowercased and trimmed, password
   * only trimmed.
   */
  public static String username;
  public static String password;
  public static boolean rememberPassword;
  public final ActionCallback loginListener;

  private LoginDialog() {
    super("", ScreenAssets.uiSkin);
    loginListener = new LoginSubmitListener(this);
    // The default background, tables and padding are cleared so every child can be placed by
    // absolute coordinates.
    getStyle().background = null;
    setStyle(getStyle());
    getContentTable().clearChildren();
    getContentTable().reset();
    clearChildren();
    reset();
    pad(0);
    layout();
    // Remembered so show can tell when the language has changed.
    config = Strings.getLanguage();
    Gdx.app.log(logTag, "width dialog = " + getWidth() + "," + getHeight());
    Image background = new Image(ScreenAssets.girlBgDrawable);
    // Scales the image to cover the full dialog, which getWidth and getHeight report as the
    // viewport size.
    background.setScaleX(getWidth() / background.getWidth());
    background.setScaleY(getHeight() / background.getHeight());
    background.setPosition(0, 0);
    addActor(background);
    titleLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.titleFont, Color.WHITE, "Đăng nhập");
    titleLabel.setPosition(getWidth() / 2.0f - titleLabel.getWidth() / 2.0f,
                           getHeight() - 3 * ScreenLayout.padding - titleLabel.getHeight());
    addActor(titleLabel);
    closeButton = WidgetFactory.createRegionImageButton(ScreenAssets.closeButtonRegion, new CloseLoginListener(this));
    closeButton.setPosition(getWidth() - ScreenLayout.padding - closeButton.getWidth(),
                            getHeight() - ScreenLayout.padding - closeButton.getHeight());
    addActor(closeButton);
    int paddingDefault = ScreenLayout.scaleByMinDimension(10);
    int topPadding = ScreenLayout.scaleByMinDimension(110);
    nickField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.any, Strings.get(0xd2), "");
    nickField.keyboardListener = new KeyboardHideListener(this);
    nickField.getStyle().fontColor = Color.WHITE;
    nickField.setName("txtnick");
    nickField.setSize(getWidth() / 2.0f, ScreenLayout.tinySpacing);
    // The username field is half the dialog wide and centered, e.g. 400 wide at x 200 on an 800
    // wide viewport, with topPadding below the top edge.
    nickField.setPosition(getWidth() / 2.0f - nickField.getWidth() / 2.0f, getHeight() - nickField.getHeight() - topPadding);
    passField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.password, Strings.get(0x10c), "");
    passField.getStyle().fontColor = Color.WHITE;
    passField.setName("txtpass");
    passField.keyboardListener = new HideKeyboardAction(this);
    passField.setSize(getWidth() / 2.0f, ScreenLayout.tinySpacing);
    // Each lower control sits paddingDefault below the one above it; the login button gets three
    // times that gap.
    passField.setPosition(getWidth() / 2.0f - passField.getWidth() / 2.0f, nickField.getY() - paddingDefault - passField.getHeight());
    CheckBox.CheckBoxStyle checkboxStyle = new CheckBox.CheckBoxStyle();
    checkboxStyle.checkboxOn = new TextureRegionDrawable(ScreenAssets.checkActiveRegion);
    checkboxStyle.checkboxOff = new TextureRegionDrawable(ScreenAssets.checkNormalRegion);
    checkboxStyle.fontColor = Color.WHITE;
    checkboxStyle.font = ScreenAssets.defaultFont;
    rememberBox = new CheckBox(Strings.get(0x2e6), checkboxStyle);
    rememberBox.setName("check");
    // The extra click listener is attached only when the app type is Desktop.
    if ((Gdx.app.getType() == Application.ApplicationType.Desktop) &&
        (Gdx.app.getType() != Application.ApplicationType.WebGL))
      rememberBox.addListener(new CheckedClickListener(this));
    // Starts checked everywhere except on desktop; show unchecks it on every open.
    rememberBox.setChecked(Gdx.app.getType() != Application.ApplicationType.Desktop);
    rememberBox.invalidate();

    rememberBox.setPosition(getWidth() / 2.0f - rememberBox.getWidth() / 2.0f, passField.getY() - paddingDefault - rememberBox.getHeight());
    loginButton = WidgetFactory.createBlueTextButton(ScreenAssets.uiSkin, "Đăng nhập", new LoginAction(this));
    loginButton.setName("Đăng ký");
    loginButton.setHeight(ScreenLayout.innerHeight);
    loginButton.setWidth(loginButton.getWidth() * 2);
    loginButton.setPosition(getWidth() / 2.0f - loginButton.getWidth() / 2, rememberBox.getY() - paddingDefault * 3 - loginButton.getHeight());
    registerListener = new FocusNavigateAction(this);
    // Both fields end up sharing this listener, which replaces the ones assigned above.
    nickField.keyboardListener = (passField.keyboardListener = registerListener);
    addActor(nickField);
    addActor(passField);
    addActor(rememberBox);
    addActor(loginButton);
  }

  private Language config;
  private ActionCallback registerListener;
  private static LoginDialog instance;
  String logTag = "LoginUserDialog";
  Label titleLabel;
  ImageButton closeButton;
  InputField nickField;
  InputField passField;
  CheckBox rememberBox;
  TextButton loginButton;

  /**
   * The constructor is private, so this lazily built instance is the only one.
   */
  public static LoginDialog getInstance() {
    if (instance == null)
      instance = new LoginDialog();
    return instance;
  }

  /**
   * Prefills both fields and unchecks the remember box; show clears all three, so this must be
   * called after show.
   */
  public final void fill2(String user2, String pass) {
    nickField.setText(user2);
    passField.setText(pass);
    rememberBox.setChecked(false);
  }

  @Override
  public final void actionPerformed(Object object) {
  }

  public final void submit() {
    // Uses the third configured server when more than two exist, else the active server; e.g. with
    // 3 servers it picks index 2.
    ServerAddress addr = (2 < GameController.serviceHub.getServers().size) ? (ServerAddress)GameController.serviceHub.getServers().get(2) : GlobalService.getActiveServer();
    if (getStage() != null) {
      // Hides the onscreen keyboard of whichever input field has focus before validating.
      if (getStage().getKeyboardFocus() instanceof InputField) {
        InputField f = (InputField) getStage().getKeyboardFocus();
        f.getOnscreenKeyboard().show(false);
      }
    }
    boolean valid = false;
    username = nickField.getText().toLowerCase().trim();
    // An empty username focuses its field and stops there; only a non-empty username leads to the
    // same check on the password.
    if (username.length() == 0) {
      nickField.focusAndShowKeyboard();
    } else {
      password = passField.getText().trim();
      if (password.length() == 0) {
        passField.focusAndShowKeyboard();
      } else {
        rememberPassword = rememberBox.isChecked();
        valid = true;
      }
    }
    if (valid) {
      // When the platform reports no font, a refresh choice is offered instead of logging in.
      if (Platform.instance.getFont() == Font.none) {
        DialogUtils.showChoice(Strings.get(0x2a2), new RefreshAction(this), null);
      } else {
        GameController.resetSession(new JoinServerAction(this, addr));
      }
    }
  }

  @Override
  public final float getHeight() {
    return AbstractScreen.VIEWPORT_HEIGHT;
  }

  @Override
  public final float getWidth() {
    return AbstractScreen.VIEWPORT_WIDTH;
  }

  @Override
  public final Dialog show(Stage stage) {
    Dialog dlg = super.show(stage);
    // Removed from AbstractScreen.dialogs, matched by identity, right after showing.
    AbstractScreen.dialogs.removeValue(this, true);
    nickField.setText("");
    passField.setText("");
    rememberBox.setChecked(false);
    // onShown runs again only when the language differs from the one seen last.
    if (config != Strings.getLanguage()) {
      config = Strings.getLanguage();
      onShown();
    }
    WidgetFactory.roundGroupToPixels(this);
    // Pinned to the origin so it covers the whole screen.
    dlg.setPosition(0, 0);
    return dlg;
  }
}
