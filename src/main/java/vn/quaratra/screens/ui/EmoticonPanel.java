/*
 * A lazily built, shared panel with a scrolling grid of emoticon buttons, one per region in
 * ScreenAssets.emoticonRegions. showFor() points the panel at an input field and slides the
 * current screen's root so the panel comes into view. Each button's EmoticonClickListener then
 * writes into that field through the shared target.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

public final class EmoticonPanel extends ClippedGroup {
	static EmoticonPanel instance;
	/**
	 * This is read by EmoticonClickListener on each tap; when it is null, taps only animate.
	 */
	InputField target;
	private ScrollPane scrollPane;

	public EmoticonPanel(float width, float height) {
		final int pad = ScreenLayout.padding;
		background = ScreenAssets.emotionsBgDrawable;
                
		setWidth(width);

		Table emotiTable = new Table();
		emotiTable.defaults()
				.width(ScreenAssets.emoticonMaxWidth + ScreenLayout.padding * 2)
				.height(ScreenAssets.emoticonMaxHeight + ScreenLayout.padding * 2);
		
		// The column count is how many padded cells fit across the width. With a cell width of 40
		// + 2×10 = 60 and a width of 480, this gives 8 columns, so 20 regions fill rows of 8, 8
		// and 4.
		int col = (int) Math.floor(getWidth()
				/ (ScreenAssets.emoticonMaxWidth + ScreenLayout.padding*2));
		
		for (int i = 0, length = ScreenAssets.emoticonRegions.length; i < length;) {
			for (int j = 0; j < col; j++) {
				final ImageButton imgBtn = WidgetFactory
						.createImageButton(ScreenAssets.emoButton, null);
				final ImageButton.ImageButtonStyle style = imgBtn.getStyle();
				// style and imgBtn.getStyle() are the same object, so the button shows only its
				// emoticon image, with no up or down frame.
				imgBtn.getStyle().down = null;
				style.up = null;
				imgBtn.getStyle().imageUp = new TextureRegionDrawable(
						ScreenAssets.emoticonRegions[i]);
				imgBtn.setSize(ScreenAssets.emoticonMaxWidth+pad*2, ScreenAssets.emoticonMaxHeight+pad*2);
				
				imgBtn.setTransform(true);
				// A centred origin with transform enabled lets the click pop scale the button
				// around its middle.
				imgBtn.setOrigin(imgBtn.getWidth() / 2, imgBtn.getHeight() / 2);
                                imgBtn.addListener(new EmoticonClickListener(this, i, imgBtn));
                                
				emotiTable.add(imgBtn);
				i++;
				// This stops the last, possibly short, row once every region has a button.
				if (i == ScreenAssets.emoticonRegions.length) {
					break;
				}
			}
			emotiTable.row();
		}

		emotiTable.layout();
		// Packing sizes the table to its preferred size, so the scroll pane can scroll it when it
		// is taller than the panel.
		emotiTable.pack();

		scrollPane = new ScrollPane(emotiTable);
		scrollPane.setSize(getWidth(), height);
		addActor(scrollPane);
		setHeight(height);
	}
        
	public static EmoticonPanel getInstance() {
            if (instance == null) {
                // The height starts from the master volume value plus a third of the row height.
                // Below 40 it falls back to half the current screen height plus that same third.
                float height = ((PreferencesManager.getInstance().getMasterVolume())+(ScreenLayout.rowHeight/3));
                if (height<40) {
                    height=GameController.serviceHub.getCurrentScreen().getHeight()/2+(ScreenLayout.rowHeight/3);
                }
                instance = new EmoticonPanel(GameController.serviceHub.getCurrentScreen()
                                .getWidth(), height);
            }
            return instance;
	}

	public static void showFor(final InputField uf, final Action after) {
		getInstance().target = uf;
		Group root = GameController.serviceHub.getCurrentScreen().getRoot();
		// Adding the panel again moves it to the top of root's children, so it draws above the
		// screen's other actors.
		root.addActor(getInstance());
		
		getInstance().setVisible(true);
		getInstance().clearActions();
		root.clearActions();

		// The panel's stage y is root.y plus its own y, so moving root to -y brings the panel's
		// bottom to the stage's bottom over 0.2s. The after action runs only when that move
		// completes.
		MoveToAction move = Actions.moveTo(0, -getInstance().getY(), 0.2f);
		if (after == null) {
			root.addAction(move);
		} else {
			root.addAction(Actions.sequence(move, after));
		}
	}

	public final void setTarget(InputField uf) {
		target = uf;
	}
}
