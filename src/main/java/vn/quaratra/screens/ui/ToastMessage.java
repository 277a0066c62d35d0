package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.effects.PlayerGroup;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

/**
 * 
 * A toast which supports emoticons and abbreviates long messages.<br>
 * This instance use a singleton drawable object for background image, thus all
 * created toast will have the same background.
 * 
 * 
 */
public final class ToastMessage extends FramedTable
{

	/**
	 * padding for child component
	 */
	private static final int padding = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 5 : 10;
	/**
	 * I mean,when a message is too long, it will be truncated
	 */
	private static final int maxTextLength = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 35 : 70;
	/**
	 * 'background' image
	 */
	private static NinePatchDrawable background;
	/**
	 * Shared by all toasts, like background, and taken from ScreenAssets by the first toast only.
	 */
	private static TextureRegion bubbleRegion;
	/**
	 * Set a minimum width for toast
	 */
	private static final int measuredWidth = Math.round(UiUtils.measureWidth(ScreenAssets.mediumFont, "AAAAA"));
	/**
	 * Index of the player this toast is anchored to, or -1 which mean do not
	 * anchor.
	 */
	public int anchorIndex = -1;

	private EmoticonParser state = new EmoticonParser();
	/**
	 * Label for text
	 */
	Label text;

	public ToastMessage(int anchorIndex) {
		super(1, 1);
		// Touch is disabled so a toast never takes input meant for the actors beneath it.
		setTouchable(Touchable.disabled);
		this.anchorIndex = anchorIndex;
		// create empty frame
		resetState();
		// get background drawable
		if (background == null) {
			// The background is static and assigned once, so every toast uses the same drawable.
			background = ScreenAssets.bubbleBackground;
		}
		if (bubbleRegion == null) {
			bubbleRegion = ScreenAssets.bubbleAtlas.getRegion();
		}
		setBackground(background, null);
		// create child label
		text = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.emoticonFont, (Color) null, "");
		text.setWrap(true);
		addActor(text);
	}

	public final void layoutText(String value) {
		// only layout non-blank text
		if (StringUtils.isEmpty(value.trim())) {
			return;
		}
		int textWidth = (int) UiUtils.measureWidth(ScreenAssets.mediumFont, value);
		// The box width is the next power of two above the text width, capped at a third of the
		// viewport and at least the five-"A" width. Text 150 wide on a 960 viewport gives 256,
		// which is under the cap of 320.
		int w = Math.max(measuredWidth, Math.min(AbstractScreen.VIEWPORT_WIDTH / 3, MathUtils.nextPowerOfTwo(textWidth)));
		int l = value.length();
		// center short text, left-align the rest
		if (textWidth < w) {
			// Text narrower than the box is centered. Otherwise it is left-aligned and wraps.
			text.setAlignment(Align.center);
		} else {
			text.setAlignment(Align.left);
		}

		// shown in one line
		if (textWidth == measuredWidth) {
			w += 2;
		}
		text.setWidth(w);
		// cut down too long message
		String f;
		if (GameController.getCurrentGameType() == GameType.GAMEID_TIENLEN_SOLO) {
			// GAMEID_TIENLEN_SOLO caps at 65 characters and other games at maxTextLength (35 or
			// 70). Cut text gets "...", so 80 characters on a tall viewport become the first 70
			// plus "...".
			f = value.substring(0, Math.min(65, l));
			if (l > 65) {
				f = f + "...";
			}
		} else {
			f = value.substring(0, Math.min(maxTextLength, l));
			if (l > maxTextLength) {
				f = f + "...";
			}
		}
		// Emoticons are encoded after the cut, so the limit counts raw characters.
		text.setText(state.encode(f));

		// re-layout everything here
		text.invalidate();
		text.layout();
		// The height follows the wrapped text's preferred height.
		text.setHeight(text.getPrefHeight());

		// The frame is padding larger than the text in each direction. Text of 128x40 with padding
		// 10 gives a 138x50 frame, with the text at 5,5.
		setSize((int) (text.getWidth() + padding), (int) (text.getHeight() + padding));
		invalidate();
		layout();
		// re-position the frame if needed
		text.setPosition((int) (getWidth() - text.getWidth()) / 2, (int) (getHeight() - text.getHeight()) / 2);
		float x = 0f, y = 0f;
		if (GameController.currentGameScreen != null) {
			if (anchorIndex >= 0) {
				PlayerGroup player = GameController.currentGameScreen.getPlayerView(anchorIndex);
				int viewportHeight = AbstractScreen.VIEWPORT_HEIGHT;
				if (player != null) {
					// Placement around the anchored player depends on selectedIndex. Values not
					// listed keep x and y at 0 before clamping.
					switch (selectedIndex) {
						case 0 :
							// For case 0, the toast's bottom-left corner sits at the player's
							// center x, raised a tenth of the player height on short viewports or
							// a fifth otherwise.
							y = player.getY() + (viewportHeight <= 320 ? 1 : 2) * player.getHeight() / 10;
							x = player.getX() + player.getWidth() / 2;
							break;
						case 1 :// BELOW
							y = player.getY() + player.getHeight() / 3 - getHeight();
							x = player.getX() + (player.getWidth() - getWidth()) / 2;
							break;
						case 2 :// LEFT
						case 7 :
							y = player.getY() + (viewportHeight <= 320 ? 1 : 2) * player.getHeight() / 3;
							x = player.getX() + player.getWidth() / 2 - getWidth();
							break;
						case 5 :// RIGHT
							y = player.getY() + (viewportHeight <= 320 ? 1 : 2) * player.getHeight() / 3;
							x = player.getX() + player.getWidth() / 2;
							break;
						case 6 :// TOP
							y = player.getY() + (viewportHeight > 320 ? 2 : 1) * player.getHeight() / 3;
							x = player.getX() + (player.getWidth() - getWidth()) / 2;
							break;
					}
					// Clamped so the toast does not pass the screen's right or top edge. There is
					// no clamp at the left or bottom.
					x = Math.min(x, GameController.currentGameScreen.getWidth() - getWidth());
					y = Math.min(y, GameController.currentGameScreen.getHeight() - getHeight());
				}
			} else {
				// An unanchored toast has its left edge at the horizontal center of the screen,
				// with y 0.
				x = GameController.currentGameScreen.getWidth() / 2;
			}
			setPosition((int) x, (int) y);
		}
	}

	/**
	 * Show the toast with minimum delay of sum of each delay if popup is being
	 * shown
	 * 
	 * @param message
	 * @param isChat
	 */
	public final void show(String message, boolean isChat) {
		// not shown yet or empty: show the message immediately
		if (!hasParent() || StringUtils.isEmpty(text.getText().toString()) == true) {
			// clean existing actions of toast
			text.clearActions();
			// Restores the text alpha, which an earlier text swap may have faded.
			text.getColor().a = 1;
			// re-layout
			layoutText(message);
			// With no game screen, the toast is laid out but not added or scheduled.
			if (GameController.currentGameScreen != null) {
				clearActions();
				getColor().a = 1;
				if (isChat) {
					GameController.currentGameScreen.addActor(this);
					toFront();
				} else {
					GameController.currentGameScreen.overlayLayer.addActor(this);
				}
				// Shown for 3 s, then faded over 0.14 s and removed.
				addAction(Actions.delay(3f, Actions.sequence(Actions.fadeOut(0.14F), Actions.removeActor())));
			}
		}
		// already visible: swap the text after the longest pending delay
		else {
			float delay = 0;
			for (Action action : getActions()) {
				// Only DelayActions on the toast itself are read. Actions on the text and other
				// action types are skipped.
				delay = (action == null || !(action instanceof DelayAction)) ? delay : Math.max(delay, ((DelayAction) action).getDuration() - ((DelayAction) action).getTime());
			}
			// Clearing drops the old removal, so the toast stays until the removal scheduled
			// below.
			clearActions();
			getColor().a = 1;
			if (isChat) {
				// This path requires currentGameScreen to be non-null.
				GameController.currentGameScreen.addActor(this);
				toFront();
			} else {
				GameController.currentGameScreen.overlayLayer.addActor(this);
			}
			// The old text fades and slides up to y = getHeight over 0.14 s. ToastTextAction then
			// swaps and lays out the text below the frame, and the new text fades in while sliding
			// back to center.
			text.addAction(Actions.sequence(Actions.delay(delay), Actions.parallel(Actions.fadeOut(0.14F), Actions.moveTo(text.getX(), getHeight(), 0.14F)), new ToastTextAction(this, message),
					Actions.parallel(Actions.alpha(1, 0.14F), Actions.moveTo((getWidth() - text.getWidth()) / 2, (getHeight() - text.getHeight()) / 2, 0.14F))));
			// 3.42 s is 3 s of display plus three 0.14 s steps, added on top of the waited delay.
			addAction(Actions.delay(3.42F + delay, Actions.sequence(Actions.parallel(Actions.fadeOut(0.14F)), Actions.removeActor())));
		}
	}

}
