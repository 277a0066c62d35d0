/*
 * Runs a reply popup with a countdown. configure places a message, a detail line, a count label
 * beside an icon, a text field and an OK button at fixed positions, and records the total size.
 * show starts the countdown. Each draw advances the countdown, rewrites the remaining count and
 * refits the field. OK and keyboard confirm both go through submitAction, which sends userId with
 * the typed text and hides the dialog. configure must run before show, because draw and the
 * placement overrides read savedWidth and savedHeight.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.ProgressTimer;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

/**
 * Dialog asking for a text reply before a countdown runs out.
 */
public final class CacheRequest extends CloseableDialog {
	int userId;
	InputField inputField;
	private ProgressTimer countdown = new ProgressTimer();
	/**
	 * These are read once when the class initialises, so the popup icon region must be loaded
	 * before CacheRequest is first used.
	 */
	private static final int iconWidth = ScreenAssets.popupIconRegion.getRegionWidth();
	private static final int iconHeight = ScreenAssets.popupIconRegion.getRegionHeight();
	private TextButton okButton;
	int messageCode;
	private Image iconImage;
	private Label messageLabel;
	private Label detailLabel;
	private Label countLabel;
	/**
	 * draw forces this size back onto the dialog every frame, and the placement overrides centre
	 * the dialog with it.
	 */
	private float savedWidth;
	private float savedHeight;
	/**
	 * One submit path shared by the OK button and the field's keyboard confirm.
	 */
	final ActionCallback submitAction = new SubmitAction(this);

	public CacheRequest() {
		super("", true);
	}

	/**
	 * Safe to call again on the same instance: clear() drops the children, the widgets are created
	 * once and re-added, and every size and position is recomputed.
	 */
	public final void configure(final int userId, final int availableTime, final String message, final String detail) {
		this.messageCode = 3001;
		this.userId = userId;
		this.clear();
		// The width leaves room for the icon and two paddings, for example 800 - 64 - 2 * 10 =
		// 716.
		this.setWidth(AbstractScreen.VIEWPORT_WIDTH - ScreenAssets.popupIconRegion.getRegionWidth() - ScreenLayout.padding * 2);
		this.setBackground(new NinePatchDrawable(ScreenAssets.popupBackgroundPatch));
		if (messageLabel == null) {
			messageLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, (Color) null, "");
			messageLabel.setAlignment(Align.left);
			messageLabel.setWrap(true);
		}
		this.addActor(messageLabel);
		if (detailLabel == null) {
			detailLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorGold, "");
			detailLabel.setAlignment(Align.left);
			detailLabel.setWrap(true);
		}
		this.addActor(detailLabel);
		if (countLabel == null) {
			countLabel = WidgetFactory.createCenteredLabel(ScreenAssets.counterBackground, ScreenAssets.defaultFont, Color.WHITE, "0");
		}
		this.addActor(countLabel);
		if (iconImage == null) {
			iconImage = new Image(ScreenAssets.countdownIcon);
		}
		this.addActor(iconImage);
		if (inputField == null) {
			inputField = WidgetFactory.createTextField(Color.BLACK, ScreenAssets.defaultFont, InputField.InputType.any, "", "");
			inputField.keyboardListener = new ConfirmClickListener(this);
		}
		this.addActor(inputField);
		if (okButton == null) {
			okButton = WidgetFactory.createDefaultTextButton(ScreenAssets.uiSkin, "OK", new OkClickListener(this));
		}
		this.addActor(okButton);
		countdown.finish();
		countdown.duration = availableTime;
		inputField.setText("");
		messageLabel.setText(message);
		detailLabel.setText(detail);
		countLabel.setText(availableTime + "");
		float leftOffset = 0;
		float rightOffset = 0;
		float topOffset = 0;
		float bottomOffset = 0;
		final float edgeSpacing = ScreenLayout.padding;
		if (this.getBackground() != null) {
			leftOffset = this.getBackground().getLeftWidth();
			rightOffset = this.getBackground().getRightWidth();
			topOffset = this.getBackground().getTopHeight();
			bottomOffset = this.getBackground().getBottomHeight();
		}
		// Each inner padding is the nine-patch inset plus the common spacing, so a 12 px left
		// inset with spacing 10 gives paddingLeft 22.
		final float paddingBottom = bottomOffset + edgeSpacing;
		final float paddingLeft = leftOffset + edgeSpacing;
		final float paddingRight = rightOffset + edgeSpacing;
		final float paddingTop = topOffset + edgeSpacing;
		this.pad(paddingTop, paddingLeft, paddingBottom, paddingRight);
		savedWidth = this.getWidth();
		// The wrapped label is given a width before layout, so the preferred height read
		// afterwards matches its wrapped lines.
		messageLabel.setWidth(getWidth() - paddingLeft - paddingRight);
		messageLabel.layout();
		messageLabel.setHeight(messageLabel.getPrefHeight());
		messageLabel.setX(paddingLeft);
		iconImage.setX(getWidth() - paddingRight - iconImage.getWidth());
		detailLabel.setWidth(iconImage.getX() - edgeSpacing - paddingLeft);
		detailLabel.layout();
		detailLabel.setHeight(detailLabel.getPrefHeight());
		detailLabel.setX(paddingLeft);
		// The count label keeps its background's minimum size, so a change in digits does not
		// resize it.
		countLabel.setSize(countLabel.getStyle().background.getMinWidth(), countLabel.getStyle().background.getMinHeight());
		countLabel.layout();
		countLabel.setX(paddingLeft);
		// The field fills the gap between the count label and the icon, with one spacing on each
		// side. With the icon at x 640, the label ending at 70 and spacing 10, the field is 640 -
		// 10 - 70 - 10 = 550 wide.
		inputField.setSize(iconImage.getX() - edgeSpacing - countLabel.getRight() - edgeSpacing,
				ScreenLayout.smallRowHeight);
		inputField.invalidate();
		inputField.layout();
		inputField.setX(countLabel.getRight() + edgeSpacing);
		okButton.setSize(ScreenLayout.buttonHeight, ScreenLayout.rowHeight);
		okButton.invalidate();
		okButton.layout();
		// The height stacks the message, the taller of the icon or the detail-over-count column,
		// both paddings, the button and one spacing: 40 + max(64, 30 + 40) + 22 + 22 + 50 + 10 =
		// 214.
		savedHeight = messageLabel.getHeight() + Math.max(iconImage.getHeight(), detailLabel.getHeight() + countLabel.getHeight())
				+ paddingBottom + paddingTop + okButton.getHeight() + edgeSpacing;
		this.setHeight(savedHeight);
		// scene2d measures y upward from the bottom, so the message hangs from the top padding and
		// the detail label sits directly under it.
		messageLabel.setY(getHeight() - paddingTop - messageLabel.getHeight());
		detailLabel.setY(messageLabel.getY() - detailLabel.getHeight());
		final float centerRowHeight = Math.max(iconImage.getHeight(), detailLabel.getHeight() + countLabel.getHeight());
		final float centerOffset = messageLabel.getY() - centerRowHeight / 2;
		iconImage.setY(centerOffset - iconImage.getHeight() / 2);
		countLabel.setY(centerOffset - (countLabel.getHeight() + detailLabel.getHeight()) / 2);
		// Centres the field half of max(count height, field height) below the detail label's
		// bottom. Detail y 100, count 40 and field 30 give y = 100 - 20 - 15 = 65.
		inputField.setY(detailLabel.getY() - Math.max(countLabel.getHeight(), inputField.getHeight()) / 2 - inputField.getHeight()
				/ 2);
		okButton.setPosition(savedWidth / 2 - okButton.getWidth() / 2, paddingBottom);
	}

	@Override
	public final void draw(final Batch batch, final float dt) {
		// Restores the configured size before drawing, whatever size the dialog was given since.
		this.setSize(this.savedWidth, this.savedHeight);
		super.draw(batch, dt);
		if (countdown.isRunning()) {
			// The float scene2d passes to draw is the parent alpha, so elapsed time comes from
			// Gdx.graphics.
			countdown.update(Gdx.graphics.getDeltaTime());
			if (countdown.isFinished()) {
				DialogUtils.showNotice(Strings.get(1031));
			}
			// The remaining count is the duration times the unfinished fraction, rounded; duration
			// 30 with progress 0.5 shows 15.
			countLabel.setText(Math.round(countdown.duration * (1 - countdown.getProgress())) + "");
			countLabel.setSize(countLabel.getStyle().background.getMinWidth(), countLabel.getStyle().background.getMinHeight());
			countLabel.layout();
			final float padding = ScreenLayout.padding;
			inputField.setWidth(iconImage.getX() - padding - countLabel.getRight() - padding);
			inputField.invalidate();
			inputField.layout();
			inputField.setX(padding + countLabel.getRight());
		}
	}

	@Override
	protected final void clampToStage() {
		if (getStage() != null) {
			this.setX(getStage().getWidth() / 2 - savedWidth / 2);
			this.setY(getStage().getHeight() - savedHeight - iconHeight / 2);
		}
	}

	@Override
	public final void animateShow() {
		if (this.getStage() != null) {
			this.setX(getStage().getWidth() / 2 - savedWidth / 2);
			this.setY(getStage().getHeight() - savedHeight - iconHeight / 2);
		}
	}

	@Override
	public final Dialog show(final Stage stage) {
		// The countdown starts before the dialog appears; draw advances it only while it runs.
		countdown.start();
		return super.show(stage);
	}
}
