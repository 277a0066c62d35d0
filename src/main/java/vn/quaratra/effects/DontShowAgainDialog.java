/*
 * Popup dialog for the current game's event, with a checkbox, a side message and a blinking
 * continue label, all placed by hand on a fixed background image. The constructor clears the
 * dialog's table layout and adds each child at an absolute position. show looks up the event and
 * loads its image and icon, and syncs the checkbox with the notification preference; with no event
 * it detaches the dialog at once. Listener classes reach the package-private fields: toggling the
 * checkbox saves the preference and re-centers its label, and clicking continue navigates to the
 * event's screen.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.game.GameEvent;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.LoadingImage;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ActorUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public final class DontShowAgainDialog extends CloseableDialog {
	private Image backgroundImage;
	private LoadingImage popupImage;
	private LoadingImage popupIcon;
	private float iconOffsetX;
	private float iconOffsetY;
	CheckBox dontShowCheckBox;
	private Label messageLabel;
	Label continueLabel;

	private float prefWidth;
	private float prefHeight;

	GameEvent gameEvent;

	final ActionCallback onCheckChanged = new SavePrefListener(this);
	final ActionCallback onContinue = new ContinueListener(this);

	public DontShowAgainDialog() {
		// UX
		super("", true);
		// The backdrop is kept in this.background and painted by drawBackground, while the style
		// background is nulled so the default frame is not drawn.
		this.background = new TextureRegionDrawable(ScreenAssets.dialogBackgroundRegion.getRegion());

		// UX
		this.getStyle().background = null;
		// Removes the default content, title cell and padding so only the actors added below
		// remain. setClip(false) lets children draw outside the dialog bounds.
		this.getContentTable().clearChildren();
		this.getContentTable().reset();
		this.clearChildren();
		this.reset();
		this.pad(0);
		this.setClip(false);

		this.backgroundImage = new Image(ScreenAssets.dialogBackground);
		addActor(this.backgroundImage);

		// popup data
		this.popupImage = new LoadingImage();
		this.popupImage.showBackground = false;
		this.popupImage.setScaling(Scaling.fit);
		// Inset by half of innerHeight in total: a 400x300 background with innerHeight 40 gives
		// 380x280, centered with 10 on each side. Scaling.fit keeps the aspect ratio.
		this.popupImage.setSize(this.backgroundImage.getWidth() - ScreenLayout.innerHeight / 2, this.backgroundImage.getHeight() - ScreenLayout.innerHeight / 2);
		ActorUtils.centerActor(this.popupImage, this.backgroundImage.getX() + this.backgroundImage.getWidth() / 2, this.backgroundImage.getY() + this.backgroundImage.getHeight() / 2);
		addActor(this.popupImage);

		// icon
		this.popupIcon = new LoadingImage();
		this.popupIcon.showBackground = false;
		final String resolution = GameController.serviceHub.loadingScreen.resolutionFolder;
		// Per resolution folder, the y offset puts the icon's top a few units above the
		// background's top. For example, a 65 icon on a background whose top is 300 gets 300 - 65
		// + 12 = 247, so its top sits at 312.
		if (resolution.equals("240320")) {
			this.popupIcon.setSize(31, 31);
			this.iconOffsetX = 0;
			this.iconOffsetY = this.backgroundImage.getTop() - popupIcon.getHeight() + 6;
		} else if (resolution.equals("320480")) {
			this.popupIcon.setSize(40, 40);
			this.iconOffsetX = -1;
			this.iconOffsetY = this.backgroundImage.getTop() - popupIcon.getHeight() + 8;
		} else if (resolution.equals("480800")) {
			this.popupIcon.setSize(65, 65);
			this.iconOffsetX = -3;
			this.iconOffsetY = this.backgroundImage.getTop() - popupIcon.getHeight() + 12;
		} else {
			this.popupIcon.setSize(88, 88);
			this.iconOffsetX = -5;
			this.iconOffsetY = this.backgroundImage.getTop() - popupIcon.getHeight() + 18;
		}
		this.popupIcon.setScaling(Scaling.fit);

		// don't show again checkbox
		final CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle(ScreenAssets.uiSkin.get(CheckBox.CheckBoxStyle.class));
		checkBoxStyle.checkboxOff = new TextureRegionDrawable(ScreenAssets.checkNormalRegion);
		checkBoxStyle.checkboxOn = new TextureRegionDrawable(ScreenAssets.checkActiveRegion);
		checkBoxStyle.font = ScreenAssets.smallFont;
		checkBoxStyle.fontColor = Color.WHITE;
		this.dontShowCheckBox = new CheckBox("", checkBoxStyle);
		this.dontShowCheckBox.addListener(new CheckChangeListener(this));
		this.dontShowCheckBox.setText(this.dontShowCheckBox.isChecked() ? Strings.get(546) + "   " : "   " + Strings.get(547));
		float tmpChkBoxWidth = 0;
		final float checkOffRight = this.dontShowCheckBox.getStyle().checkboxOff.getRightWidth();
		final float checkOnRight = this.dontShowCheckBox.getStyle().checkboxOn.getRightWidth();
		final float checkOffLeft = this.dontShowCheckBox.getStyle().checkboxOff.getLeftWidth();
		final float checkOnLeft = this.dontShowCheckBox.getStyle().checkboxOn.getLeftWidth();

		// Uses the larger left and right insets of the two box drawables plus the label width, so
		// the box fits either state, and never goes below the checked drawable's min width. Insets
		// 10 and 12 with an 80 label give 102.
		tmpChkBoxWidth = Math.max(checkOffRight, checkOnRight) + Math.max(checkOffLeft, checkOnLeft) + this.dontShowCheckBox.getLabel().getWidth();
		tmpChkBoxWidth = Math.max(tmpChkBoxWidth, this.dontShowCheckBox.getStyle().checkboxOn.getMinWidth());

		// Rebuilds the checkbox so only the box image stays in a table cell. The label is added
		// back as a centered child over the box, and its x is set by initLayout.
		this.dontShowCheckBox.clearChildren();
		this.dontShowCheckBox.add(this.dontShowCheckBox.getImage());
		this.dontShowCheckBox.getLabel().setFillParent(true);
		this.dontShowCheckBox.getLabel().setAlignment(Align.center);

		this.dontShowCheckBox.setWidth(tmpChkBoxWidth);
		this.dontShowCheckBox.invalidate();
		this.dontShowCheckBox.addActor(this.dontShowCheckBox.getLabel());

		this.dontShowCheckBox.setPosition(ScreenLayout.padding, ScreenLayout.padding);
		addActor(this.dontShowCheckBox);

		// side label
		this.messageLabel = WidgetFactory.createLabelWithDefaultColor(ScreenAssets.smallFont, Strings.get(1085), 8);
		// The message sits right of the checkbox with one padding gap, and the continue label
		// takes the message's y.
		UiUtils.placeRightOf(this.dontShowCheckBox, this.messageLabel, ScreenLayout.padding);
		addActor(this.messageLabel);

		// continue label
		this.continueLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.smallFont, (Color) null, Strings.get(463));
		this.continueLabel.addListener(new PopupClickListener(this));
		// Right-aligns inside the background with one padding margin: right edge 400, label width
		// 80 and padding 10 give x 310.
		this.continueLabel.setPosition(this.backgroundImage.getRight() - this.continueLabel.getWidth() - ScreenLayout.padding, this.messageLabel.getY());

		// blink
		this.continueLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1.2f), Actions.alpha(0f, 0.1f), Actions.delay(0.21f), Actions.alpha(1f, 0.1f))));
		addActor(this.continueLabel);
		// The preferred size is fixed to the background's size, whatever the children measure.
		this.prefWidth = this.backgroundImage.getWidth();
		this.prefHeight = this.backgroundImage.getHeight();
	}

	/**
	 * Sets the label x by hand because the label no longer sits in a table cell. When checked it
	 * uses leftInset + boxWidth/2 - rightInset/2 - labelWidth/2, so insets 10 and 12, a box of 102
	 * and a label of 80 give 10 + 51 - 6 - 40 = 15. Unchecked, the box width is not used.
	 */
	final void initLayout() {
		if (this.dontShowCheckBox.isChecked()) {
			this.dontShowCheckBox.getLabel().setX(
					this.dontShowCheckBox.getStyle().checkboxOn.getLeftWidth() + this.dontShowCheckBox.getWidth() / 2
					- this.dontShowCheckBox.getStyle().checkboxOn.getRightWidth() / 2 - this.dontShowCheckBox.getLabel().getWidth() / 2);
		} else {
			this.dontShowCheckBox.getLabel().setX(
					this.dontShowCheckBox.getStyle().checkboxOff.getLeftWidth() + this.dontShowCheckBox.getStyle().checkboxOff.getRightWidth() / 2
					- this.dontShowCheckBox.getLabel().getWidth() / 2);
		}
	}

	@Override
	public void onShown() {
		this.dontShowCheckBox.setText(this.dontShowCheckBox.isChecked() ? Strings.get(546) + "   " : "   " + Strings.get(547));
		this.initLayout();
		this.messageLabel.setText(Strings.get(1085));
		UiUtils.placeRightOf(this.dontShowCheckBox, this.messageLabel, ScreenLayout.padding);

		this.continueLabel.setText(Strings.get(463));
		this.continueLabel.setPosition(this.backgroundImage.getRight() - this.continueLabel.getWidth() - ScreenLayout.padding, this.messageLabel.getY());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		this.popupIcon.setPosition(getX() + this.iconOffsetX, getY() + this.iconOffsetY);
		this.popupIcon.draw(batch, parentAlpha);
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		if (this.background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			this.background.draw(batch, -getX(), -getY(), getStage().getWidth(), getStage().getHeight());
		}
	}

	@Override
	public float getPrefHeight() {
		return this.prefHeight;
	}

	@Override
	public float getPrefWidth() {
		return this.prefWidth;
	}

	@Override
	public Dialog show(Stage stage) {
		Dialog out = super.show(stage);
		this.gameEvent = GameController.findGameEvent(GameController.currentGameId);
		if (this.gameEvent != null) {
			this.popupImage.loadFromPath(this.gameEvent.popupImg);
			this.popupIcon.loadFromPath(this.gameEvent.popupIcoImg);
			final boolean check = !PreferencesManager.getInstance().isNotificationEnabled();
			this.dontShowCheckBox.setChecked(check);
		} else {
			this.remove();
			this.setActive(false);
			AbstractScreen.dialogs.removeValue(this, true);
		}
		return out;
	}

}
