package vn.quaratra.screens.login;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.IWinGame;

public final class LoginGeneralScreen extends BaseScreen{
	
	boolean loading = false;

	public LoginGeneralScreen(IWinGame game) {
		super(game);
		setBackground(ScreenAssets.girlBgDrawable);
		
		PreferencesManager.getInstance().getSupportPhone();
		Label copyRightLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.mediumFont, ScreenLayout.colorMuted, "Copyright 2016 - Trợ giúp : Viber +84 900 000 000 - Mail hỗ trợ: support@mail.example");

		Image imgBottomLeft = new Image(ScreenAssets.footerLeft);
		Image imgBottomRight = new Image(ScreenAssets.footerRight);
		Image imgLeft = new Image(ScreenAssets.leftDecor);

		addActor(imgBottomLeft);
		addActor(imgBottomRight);
		addActor(imgLeft);
		addActor(copyRightLabel);

		int spacing = ScreenLayout.padding;

		// Centred horizontally (screen width 800 and label width 500 give x 150) and raised two
		// padding units above the bottom edge.
		copyRightLabel.setPosition(
			(getWidth() - copyRightLabel.getWidth()) / 2,
			spacing * 2);
		
		// Uniform scale chosen so the drawn height equals the screen height; the width grows by
		// the same factor.
		imgLeft.setScale(getHeight()/imgLeft.getHeight());
		imgLeft.setPosition(0, 0);
		
		// Scaled so the drawn width equals the screen width, so centring gives x 0: for an
		// 800-wide screen and a 400-wide image, 800/2 - 400*2/2 = 0.
		imgBottomLeft.setScale(getWidth()/imgBottomLeft.getWidth());
		imgBottomLeft.setPosition(getWidth()/2 - imgBottomLeft.getWidth()*imgBottomLeft.getScaleX()/2, 0);
		
		imgBottomRight.setScale(getWidth()/imgBottomRight.getWidth());
		// Same full-width scaling, but y subtracts the scaled height from the screen height, so
		// this image sits flush with the top edge; scaleX serves for the height because
		// setScale(float) applies one factor to both axes.
		imgBottomRight.setPosition(getWidth()/2 - imgBottomRight.getWidth()*imgBottomRight.getScaleX()/2, getHeight() - imgBottomRight.getHeight()*imgBottomRight.getScaleX());
		
		
		
		// Offsets shared by every button: icons start at buttonIconMargin and captions at
		// buttonLabelIndent, measured from the button's left edge because children are positioned
		// in the button's own coordinates.
		final float buttonIconMargin = ScreenLayout.scaleByMinDimension(55);
		final float buttonLabelIndent = ScreenLayout.scaleByMinDimension(110);
		
		ImageButton nameLoginButton = WidgetFactory.createRegionImageButton(
				ScreenAssets.loginButtonRegion,
				new Game1ClickListener(this));
		// All four buttons are right-aligned one spacing from the edge and step down by height
		// plus spacing: with height 480, buttons 80 high and spacing 10 their y values are 330,
		// 240, 150 and 60.
		nameLoginButton.setPosition(
				getWidth() - nameLoginButton.getWidth() - spacing,
				getHeight()/2 + nameLoginButton.getHeight() + spacing);
		addActor(nameLoginButton);
		Image nameLoginImage = new Image(ScreenAssets.loginIwinIcon);
		nameLoginButton.addActor(nameLoginImage);
		// Vertically centred inside the button: y = (buttonHeight - iconHeight) / 2; the caption
		// below uses the same rule.
		nameLoginImage.setPosition(buttonIconMargin,
			nameLoginButton.getHeight() / 2 - nameLoginImage.getHeight() / 2);
		Label labelLogin = WidgetFactory.createCenteredLabel(
			(Drawable) null,
			ScreenAssets.titleFontCopy2,
			ScreenLayout.colorWhite,
			  "Đăng nhập tài khoản");
		labelLogin.setPosition(buttonLabelIndent, nameLoginButton.getHeight()/2 - labelLogin.getHeight() / 2);
		nameLoginButton.addActor(labelLogin);

						
		ImageButton fbLoginButton = WidgetFactory.createRegionImageButton(
			ScreenAssets.fbButtonRegion,
			new Game2ClickListener(this));
		fbLoginButton.setPosition(
			getWidth() - fbLoginButton.getWidth() - spacing,
			getHeight()/2);
		addActor(fbLoginButton);
		Image fbLoginImage = new Image(ScreenAssets.loginFbIcon);
		fbLoginButton.addActor(fbLoginImage);
		fbLoginImage.setPosition(buttonIconMargin,
			fbLoginButton.getHeight() / 2 - fbLoginImage.getHeight() / 2);
		Label labelFb = WidgetFactory.createCenteredLabel(
			(Drawable) null,
			ScreenAssets.titleFontCopy2,
			ScreenLayout.colorWhite,
			"Đăng nhập bằng FB");
		labelFb.setPosition(buttonLabelIndent, fbLoginButton.getHeight()/2 - labelFb.getHeight() / 2);
		fbLoginButton.addActor(labelFb);
		
		
		ImageButton regLoginButton = WidgetFactory.createRegionImageButton(
				ScreenAssets.registerButtonRegion,
				new Game3ClickListener(this));
		regLoginButton.setPosition(
				getWidth() - regLoginButton.getWidth() - spacing,
				getHeight()/2 - regLoginButton.getHeight() - spacing);
		addActor(regLoginButton);
		Image regLogo = new Image(ScreenAssets.regIwinIcon);
		regLoginButton.addActor(regLogo);
		regLogo.setPosition(
				buttonIconMargin,
				regLoginButton.getHeight() / 2 - regLogo.getHeight() / 2);
		Label regLabel = WidgetFactory.createCenteredLabel(
			(Drawable) null,
			ScreenAssets.titleFontCopy2,
			ScreenLayout.colorWhite,
			  "Đăng ký tài khoản");
		regLabel.setPosition(buttonLabelIndent, regLoginButton.getHeight()/2 - regLabel.getHeight() / 2);
		regLoginButton.addActor(regLabel);		
		

		// This button is wired to RegisterClickListener, which only shows the notice from
		// Strings.get(1132).
		ImageButton forgotPassButton = WidgetFactory.createRegionImageButton(
				ScreenAssets.forgotButtonRegion,
				new RegisterClickListener(this));
		forgotPassButton.setPosition(
				getWidth() - forgotPassButton.getWidth() - spacing,
				getHeight()/2 - (forgotPassButton.getHeight() + spacing) * 2);
		addActor(forgotPassButton);
		Image forgotImage = new Image(ScreenAssets.forgetPassIcon);
		forgotPassButton.addActor(forgotImage);
		forgotImage.setPosition(buttonIconMargin,
			forgotPassButton.getHeight() / 2 - forgotImage.getHeight() / 2);
		Label forgotLabel = WidgetFactory.createCenteredLabel(
			(Drawable) null,
			ScreenAssets.titleFontCopy2,
			ScreenLayout.colorWhite,
			  "Quên mật khẩu");
		forgotLabel.setPosition(buttonLabelIndent, forgotPassButton.getHeight()/2 - forgotLabel.getHeight() / 2);
		forgotPassButton.addActor(forgotLabel);
	}

	@Override
	public String getScreenName() {
		return "LoginGeneralScreen";
	}

	/**
	 * Does not call super.back(), so BaseScreen's back handling never runs on this screen.
	 */
	@Override
	public void back() {
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void hide() {
	}

	/**
	 * Captions are fixed Vietnamese strings, and nothing rebuilds them when the language changes.
	 */
	@Override
	public void onLanguageChanged(Language language) {
	}
}
