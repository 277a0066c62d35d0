/*
 * Shows a scrolling grid of app and category tiles built from a CategoryList. The constructor
 * wraps a FilterableList in a pane that scrolls only vertically, and startLoading shows the
 * loading indicator over it. populate hides the indicator and, for a non-null list, rebuilds one
 * fixed section per non-empty AppList. Each tile gets an AppClickHandler for taps and an
 * IconSetter that swaps in its icon once ImageService delivers it. A non-app tile's
 * CategoryResultHandler calls populate again with the loaded result.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.models.AppList;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.models.CategoryList;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.ImageLabelButton;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.AbstractScreen.ScreenOrientation;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.IWinGame;

public final class MoreScreen extends BaseFramedScreen {
	private FilterableList grid;
	private ScrollPane scrollPane;
	public MoreScreen(IWinGame controller) {
		super(controller, Strings.get(203));

		background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
		grid = new FilterableList(false);

		scrollPane = new ScrollPane(grid);
		// Horizontal scrolling is off and vertical scrolling is on, so rows never pan sideways and
		// the pane fills the content group.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(contentGroup2.getWidth(), contentGroup2.getHeight());
		contentGroup2.addActor(scrollPane);
	}

	/**
	 * Rebuilds the grid from scratch. A null list, or one whose cat is null, only hides the
	 * loading indicator and keeps the old tiles.
	 */
	public final void populate(CategoryList categoryList) {
		showLoading(false, scrollPane);

		if (categoryList != null &&	categoryList.cat != null) {
			int padding = ScreenLayout.padding;
			TextureRegionDrawable imageBackground = new TextureRegionDrawable(ScreenAssets.iconPlaceholder);
			// A tall viewport (over 320) gets six columns and a short one gets four. Each square
			// cell is the screen width divided by the column count: for example, width 480 with
			// six columns gives 80.
			int numColumns = (VIEWPORT_HEIGHT > 320) ? 6 : 4;
			float imageSize = getWidth() / numColumns;
			// The icon leaves room for two paddings, one text line and one pixel. With cell 80,
			// padding 5 and a line height of 20, this gives 80 − 10 − 20 − 1 = 49.
			float iconSize = imageSize - padding * 2 - Math.max(ScreenAssets.defaultFont.getLineHeight(), ScreenAssets.defaultFont.getCapHeight()) - 1;
			imageBackground.setMinWidth(iconSize);
			imageBackground.setMinHeight(iconSize);

			// Old sections are removed only after the sizes are worked out, and only when there is
			// a list to show.
			grid.clearItems();

			TextureRegionDrawable childBackground = new TextureRegionDrawable(ScreenAssets.gridCellBackground);
			int length = categoryList.cat.size;
			for (int i = 0; i < length; i++) {
				AppList appList = categoryList.cat.get(i);
				if (appList != null) {
					int numItems = appList.list.size;
					if (numItems > 0) {
						Table itemTable = new Table();
						itemTable.top();
						// The negative left and top pads overlap neighbouring cells by one pixel,
						// so adjacent cell borders share a line.
						itemTable.defaults().center().expandX().fillX().padLeft(-1).padTop(-1);
						FilterableList.ExpandableItem.ItemStyle itemStyle = new FilterableList.ExpandableItem.ItemStyle();
						itemStyle.headerBackground = new NinePatchDrawable(ScreenAssets.headerPatch);
						itemStyle.titleColor = ScreenLayout.colorTextDark;
						// Rounds up so that a partial last row still counts. For example, 7 items
						// in 6 columns give 2 rows, and the section's child height becomes 2 × 80
						// = 160.
						int numRows = numItems / numColumns;
						if (numItems % numColumns > 0) {
							numRows ++;
						}
						itemStyle.childHeight = (int)(numRows * imageSize);
						FilterableList.ExpandableItem section = new FilterableList.ExpandableItem(appList.title, false, itemStyle);
						// Sections stay open and cannot collapse, since the child height is fixed
						// from the row count.
						section.disableExpand();

						for (int j = 0; j < numItems; j++) {
							final AppOrCategory category = appList.list.get(j);
							ImageLabelButton.ButtonStyle style = new ImageLabelButton.ButtonStyle();
							style.labelStyle.font = ScreenAssets.defaultFont;
							style.labelStyle.fontColor = ScreenLayout.colorTextGray;
							style.upBackground = childBackground;
							style.upDrawable = imageBackground;
							// The title is cut to the cell width minus four paddings (80 − 20 = 60
							// in the example), which leaves room for the button's left and right
							// padding.
							ImageLabelButton button = new ImageLabelButton(style, UiUtils.truncateText(style.labelStyle.font, category.title, imageSize - padding * 4), new AppClickHandler(this, category));
							button.padLeft(padding).padRight(padding);
							// The drawable holds whatever fetchImage returns right away.
							// IconSetter replaces it later if a TextureRegion arrives.
							TextureRegionDrawable icon = new TextureRegionDrawable(ImageService.fetchImage(category.img, new IconSetter(this, button)));
							button.setDrawable(icon);
							button.resize(iconSize, iconSize);
							// start a new row after the last column
							if (itemTable.add(button).height(imageSize).getColumn() == numColumns - 1) {
								itemTable.row();
							}
						}
						section.hideCount();
						section.addChild(itemTable);
						grid.addItem(section);
					}
				}
			}
			// Refreshed once, after all sections are added, rather than once per section.
			grid.refresh();
		}
	}

	/**
	 * Shows the loading indicator over the scroll pane until the next populate call hides it.
	 */
	public final void startLoading() {
		showLoading(true, scrollPane);
	}

	@Override
	public final String getScreenName () {
		return "MoreScreen";
	}

	@Override
	public final void show() {
		super.show();
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public final void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		setTitle(Strings.get(203));
	}
	@Override
	protected final void onScreenOrientationChanged(ScreenOrientation orientation) {
		ScreenOrientation landscape = ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE;
	}
}
