/*
 * Shows a tappable list row for either the richest list or one game's strongest list, chosen by a
 * byte code. setValue writes the label text and sizes the row from the static itemWidth and
 * itemHeight. It also stores the code as the row's user object, so a tap can be routed by reading
 * it back. GameItemListener swaps the row background between the up and down patches.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.lanbevan.iwin.GameController;

public final class GameItem extends ClippedGroup {

	/**
	 * Sentinel code that setValue and ItemActionHandler treat as the richest row rather than a
	 * game code.
	 */
	public static final byte RICHEST = -99;
	static final Button.ButtonStyle style = new Button.ButtonStyle(new NinePatchDrawable(ScreenAssets.itemUpPatch), new NinePatchDrawable(ScreenAssets.itemDownPatch), null);

	/**
	 * LeaderboardScreen assigns these before the adapter builds any item; setValue reads them to
	 * size the row.
	 */
	public static float itemWidth, itemHeight;

	private Label label;
	private byte value;

	public GameItem() {
		label = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultBoldFont, ScreenLayout.colorItemText, "");
		addActor(label);
		// The row starts in the up state, and GameItemListener swaps this on touch.
		background = GameItem.style.up;
		UiUtils.enableGroupTouch(this);
		addListener(new GameItemListener(this));
	}

	public void setValue(byte newValue) {
		value = newValue;
		// Stored boxed as a Byte so that ItemActionHandler can cast the user object back.
		setUserObject(newValue);
		if (value == RICHEST) label.setText(Strings.get(287));
		else label.setText(Strings.get(347) + " " + GameController.getGameName(value));

		label.layout();
		label.pack();
		setWidth(itemWidth);
		// The row grows past itemHeight only when the packed label is taller.
		setHeight(Math.max(itemHeight, label.getHeight()));
		float labelX = ScreenLayout.padding;
		label.setPosition(labelX, getHeight() / 2 - label.getHeight() / 2);
	}

}
