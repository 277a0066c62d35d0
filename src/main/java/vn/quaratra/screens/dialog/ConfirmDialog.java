/*
 * Builds a draggable dialog with a wrapped, centred message, a countdown bar started part-way into
 * its interval, and two yellow buttons. Each button's ActionCallback also fires on Enter or
 * Escape. Buttons and keys both go through result, which runs the callback with the dialog as its
 * argument and then hides the dialog.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.effects.CountdownBar;
import vn.quaratra.effects.CountdownClock;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

/**
 * A dialog showing a message, a countdown bar and two action buttons.
 */
public final class ConfirmDialog extends DraggableDialog {

	public ConfirmDialog(final String title, final String message,
			final int startPercentage, final int sessionIntervalSecs,
			final String okText, final ActionCallback okAction,
			final String cancelText, final ActionCallback cancelAction,
			Skin skin) {
		super(title, skin);

		slideDistance = AbstractScreen.VIEWPORT_HEIGHT;

		getContentTable().defaults().minWidth(ScreenLayout.threeFifthsWidth)
				.maxWidth(ScreenLayout.twoThirdsWidth);
		getContentTable().defaults().minHeight(ScreenLayout.tinySpacing);

		final Label msg = new Label(message, skin);
		msg.setWrap(true);
		msg.setAlignment(Align.center);
		getContentTable().add(msg);

		CountdownClock.Style clockStyle = new CountdownClock.Style();
		clockStyle.background = new NinePatchDrawable(
				ScreenAssets.progressBgPatch);
		clockStyle.fill = ScreenAssets.progressValuePatch;
		CountdownClock clock = new CountdownClock(clockStyle);
		// The width is three row heights, and the countdown bar below reuses it.
		int width = ScreenLayout.rowHeight * 3;
		int height = (int) Math.max(
				clock.getStyle().background.getMinHeight(), clock.getStyle().fill
						.getMinHeight());
		clock.setSize(width, height + 1);

		final CountdownBar bar = new CountdownBar();
		bar.setSize(width, bar.getHeight());
		bar.layoutParts();
		getContentTable().row();
		getContentTable().add(bar).size(bar.getWidth(), bar.getHeight());

		// Both arguments are multiplied by 1000 before the bar starts; for example,
		// startPercentage 40 and an interval of 15 become 40000 and 15000.
		bar.startWithOffset(startPercentage * 1000, sessionIntervalSecs * 1000);

		button(okText, okAction, ScreenAssets.uiSkin
				.get("yellow", TextButton.TextButtonStyle.class));
		button(cancelText, cancelAction,
				ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));

		// Enter maps to the ok callback and Escape to the cancel callback, so keyboard input
		// reaches result the same way the buttons do.
		key(Keys.ENTER, okAction).key(Keys.ESCAPE, cancelAction);
		pack();
	}

	@Override
	protected final void result(final Object action) {
		// A null callback is skipped, but the dialog is still hidden afterwards.
		if (action != null) {
			((ActionCallback) action).actionPerformed(this);
		}
		hide();
	}
}
