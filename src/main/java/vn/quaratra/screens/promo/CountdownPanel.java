/*
 * Clipped group that draws a pulsing frame with a circular progress badge, an icon and a countdown
 * label all centred on one corner point of the frame, plus a looping animated sticker near its
 * top-left. The constructor builds the actors and lays them out. updateTime starts the badge and
 * label timers from millisecond values and lays out again. setListener passes a callback to the
 * badge as its completion listener.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import vn.quaratra.effects.CardAnimations;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.AnimationActor;
import vn.quaratra.screens.ui.ArcProgressActor;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.CountdownLabel;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

public final class CountdownPanel extends ClippedGroup {

	private Image pulseImage;
	private ArcProgressActor badge;
	private Image icon;
	private CountdownLabel label;
	private AnimationActor sticker;

	public CountdownPanel() {
		pulseImage = new Image(ScreenAssets.countdownFrame);
		// The origin is the drawable's left width and bottom height, the same point the badge is
		// centred on, so the pulse scales around the badge.
		pulseImage.setOrigin(pulseImage.getDrawable().getLeftWidth(), pulseImage.getDrawable().getBottomHeight());
		// Each cycle grows the frame by 0.02 of its size in 0.12 s and shrinks it back in another
		// 0.12 s, repeating forever.
		pulseImage.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.02f, 0.02f, 0.12f),
				Actions.scaleBy(-0.02f, -0.02f, 0.12f))));
		this.addActor(pulseImage);

		badge = new ArcProgressActor();
		this.addActor(badge);

		icon = new Image(ScreenAssets.countdownIcon);
		this.addActor(icon);

		label = new CountdownLabel(new Label.LabelStyle(ScreenAssets.defaultFont, Color.WHITE));
		this.addActor(label);

		sticker = new AnimationActor(ScreenAssets.bombAnimFrames, 0.2f);
		sticker.loop();
		sticker.addAction(CardAnimations.popAction(2, 2, 0.04f));
		this.addActor(sticker);

		layoutChildren();
	}

	private void layoutChildren() {
		/**
		 * Total size
		 */
		float w1 = pulseImage.getWidth(), h1 = pulseImage.getHeight();
		setSize(w1, h1);
		float lw = pulseImage.getDrawable().getLeftWidth();
		float bh = pulseImage.getDrawable().getBottomHeight();
		setOrigin(lw, bh);

		/**
		 * Badge size
		 */
		float gap = (AbstractScreen.VIEWPORT_HEIGHT <= 480 ? 2 : 3);
		badge.setSize(icon.getWidth() + gap * 2, icon.getHeight() + gap * 2);

		badge.setPosition(lw - badge.getWidth() / 2, bh - badge.getHeight() / 2);

		float cx = badge.getX() + badge.getWidth() / 2;
		float cy = badge.getY() + badge.getHeight() / 2;
		icon.setPosition(cx - icon.getWidth() / 2, cy - icon.getHeight() / 2);
		label.setPosition(cx - label.getWidth() / 2, cy - label.getHeight() / 2);

		// The sticker sits three quarters outside the left and top edges; e.g. a 40-wide, 40-tall
		// sticker at scale 1 gives x = -30 + 6 = -24 and y = panel height - 30.
		sticker.setPosition(-sticker.getWidth() * 3 / 4 + 6 * ScreenLayout.scale, h1 - sticker.getHeight() * 3 / 4);
	}

	public final void updateTime(long timeLeftMillis, long totalTimeMillis) {
		if (timeLeftMillis > 0 && totalTimeMillis > 0) {
			// The badge gets whole seconds by integer division (1999 ms becomes 1) while the label
			// gets milliseconds; zero or negative values start no timers but still trigger a new
			// layout.
			badge.start(timeLeftMillis / 1000, totalTimeMillis / 1000);
			label.setDuration(timeLeftMillis);
			label.start();
			label.setElapsed(totalTimeMillis);
		}
		layoutChildren();
	}

	public final void setListener(ActionCallback countdownListener) {
		badge.completionListener = countdownListener;
	}

}
