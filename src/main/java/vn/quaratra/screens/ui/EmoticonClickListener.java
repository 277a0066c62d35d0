/*
 * Handles a tap on one emoticon button: it inserts that emoticon's code into the panel's target
 * field at the cursor and gives the button a short pop.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class EmoticonClickListener extends ActorGestureListener {
	final EmoticonPanel panel;
	/**
	 * This indexes EmoticonParser.emoticonCodes, matching the position of the button's region in
	 * ScreenAssets.emoticonRegions.
	 */
	final int index;
	final ImageButton button;

	EmoticonClickListener(EmoticonPanel panel, int index, ImageButton button) {
		this.panel = panel;
		this.index = index;
		this.button = button;
	}

	@Override
	public final void touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		if (panel.target != null) {
			final String txt = panel.target.getText();
			int cursor = panel.target.getCursorPosition();
			String txtNew;

			// Inserts at the cursor when it lies within the text; "abc"
			// at 1 gives "a:)bc". A cursor at the end appends.
			if (cursor >= 0 && cursor < txt.length()) {
				txtNew = txt.substring(0, cursor) + EmoticonParser.emoticonCodes[index]
						+ txt.substring(cursor, txt.length());
			} else {
				txtNew = txt + EmoticonParser.emoticonCodes[index];
			}

			panel.target.setText(txtNew);
			// The cursor ends just after the inserted code: "abc" at 1 with ":)" leaves the cursor
			// at 3.
			panel.target.setCursorPosition(cursor
					+ EmoticonParser.emoticonCodes[index].length());
		}
		// The button scales to 1.5x and back over 0.2s. The origin set by EmoticonPanel makes it
		// grow from its centre.
		this.button.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f),
				Actions.scaleTo(1f, 1f, 0.1f)));
		super.touchDown(event, x, y, pointer, button);
	}
}
