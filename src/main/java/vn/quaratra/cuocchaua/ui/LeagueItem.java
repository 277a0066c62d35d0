package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.Language;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

/** Displays a league in the league list. */
public final class LeagueItem extends ClippedGroup
{
	/** The item width. */
	public static int itemWidth = (int)(ScreenLayout.padding * 4 + ScreenAssets.allMatchesIcon.getMinWidth());

	/** The item height. */
	public static int itemHeight = (int)(ScreenLayout.padding * 4 + ScreenAssets.allMatchesIcon.getMinHeight());

	/** The image downloading callback. */
	private final Callback iconCallback;

	/** The item background image. */
	private Image backgroundImage;

	/** The border image. */
	private Image borderImage;

	/** League name label. */
	private Label nameLabel;

	/** The logo drawable. */
	private TextureRegionDrawable iconRegion;

	/** The league logo. */
	private Image logoImage;

	/** Id of the league whose logo is still loading, or -1. */
	int leagueId;

	/**
	 * Children are added in drawing order, so the logo draws over the background, border and name.
	 */
	public LeagueItem()
	{
		// Initializes call backs.
		iconCallback = new LeagueIconCallback(this);

		// Create widgets.
		backgroundImage = new Image(ScreenAssets.itemBackground);
		borderImage = new Image(ScreenAssets.itemBorder);
		nameLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.mediumFont,
			Color.BLACK, "");
		nameLabel.setWrap(true);
		iconRegion = new TextureRegionDrawable(ScreenAssets.defaultBallIcon);
		logoImage = new Image(iconRegion);
		logoImage.setScaling(Scaling.fit);

		addActor(backgroundImage);
		addActor(borderImage);
		addActor(nameLabel);
		addActor(logoImage);

		UiUtils.enableGroupTouch(this);
	}

	/** Update sizes, etc. of the items to the screen dimensions. */
	public static void updateSizes()
	{
		// Recomputes sizes from the current padding and logo size. Must run before the league
		// ListView is built, because that uses itemHeight.
		itemWidth = (int)(ScreenLayout.padding * 4 + ScreenAssets.allMatchesIcon.getMinWidth());
		itemHeight = (int)(ScreenLayout.padding * 4 + ScreenAssets.allMatchesIcon.getMinHeight());
	}

	/**
	 * Sets the icon
	 *
	 * @param icon
	 *            The image to be display.
	 */
	void setLogo(TextureRegion icon)
	{
		// A league without a name keeps its fixed logo.
		if (getUserObject() instanceof League && StringUtils.isEmpty(((League)getUserObject()).getName())) {
			return;
		}
		// One drawable is reused with a new region, so the image is laid out again for the new
		// size.
		iconRegion.setRegion(icon);
		logoImage.setDrawable(iconRegion);
		logoImage.invalidateHierarchy();
		logoImage.layout();
	}

	/**
	 * Configures the item to display a league.
	 * 
	 * @param league
	 *            The league to show.
	 */
	public final void bind(League league)
	{
		// Set first, because layoutItem and LeagueIconCallback read the user object.
		setUserObject(league);

		// A league without a name shows the fixed logo for the current language instead of a
		// downloaded one.
		if (StringUtils.isEmpty(league.getName())) {
			Drawable lableDrawable;
			if (GameController.serviceHub.getCurrentScreen().getCurrentLanguage() == Language.vi) {
				lableDrawable = ScreenAssets.allMatchesIcon;
			}
			else {
				lableDrawable = ScreenAssets.allMatchesEnIcon;
			}
			logoImage.setDrawable(lableDrawable);
		}
		else {
			// Set league logo if available.
			TextureRegion leagueLogo = ImageService.fetchImage(ScreenAssets.defaultBallIcon.getRegion(), league.getImgUrl(),
					iconCallback);
			// Getting the placeholder back means the image is still loading. The id is kept so the
			// callback can check this item still shows this league; -1 means the image was ready
			// at once.
			if (leagueLogo == ScreenAssets.defaultBallIcon.getRegion()) {
				leagueId = league.getLeagueId();
			}
			else {
				leagueId = -1;
			}
			setLogo(leagueLogo);
		}

		nameLabel.setText(league.getName());

		layoutItem();
	}

	/**
	 * Shows or hides the selection background.
	 * 
	 * @param selected
	 *            Selection flag
	 */
	public final void setSelected(boolean selected)
	{
		// Highlights the item only while it is selected.
		background = selected ? ScreenAssets.greenBorderPatch : null;
	}

	/** Update settings after panels have been resized. */
	public final void layoutItem()
	{
		float gap = ScreenLayout.padding;

		// Height is four paddings plus the logo height, for example 4 * 8 + 64 = 96.
		setSize(itemWidth, 4 * gap + ScreenAssets.allMatchesIcon.getMinHeight());

		backgroundImage.setSize(getWidth() - gap, getHeight() - gap);
		backgroundImage.setPosition(getWidth() / 2 - backgroundImage.getWidth() / 2,
			getHeight() / 2 - backgroundImage.getHeight() / 2);

		// The border covers roughly the upper half of the item.
		borderImage.setSize(backgroundImage.getWidth(), (getHeight() - gap / 2) / 2);
		borderImage.setPosition(getWidth() / 2 - backgroundImage.getWidth() / 2,
				getHeight() - borderImage.getHeight() - gap / 2);

		// The placeholder league shows only the logo.
		Boolean isShowLogoOnly = (getUserObject() != null && getUserObject() instanceof League
				&& ((League)getUserObject()).getLeagueId() == -1);

		if (isShowLogoOnly) {
			nameLabel.setVisible(false);
			logoImage.setSize(getWidth() - gap * 2, getHeight() - gap * 2);
			logoImage.setPosition(getWidth() / 2 - logoImage.getWidth() / 2,
					getHeight() / 2 - logoImage.getHeight() / 2);
		}
		else {
			nameLabel.setVisible(true);
			nameLabel.setWidth(getWidth() - gap);
			nameLabel.invalidate();
			nameLabel.layout();
			nameLabel.setHeight(nameLabel.getPrefHeight());
			nameLabel.setPosition(getWidth() / 2 - nameLabel.getWidth() / 2,
					getHeight() - nameLabel.getHeight() - gap / 2);

			// The logo fills the space below the label and is centred on half the label's y.
			logoImage.setSize(getWidth() - gap * 2, getHeight() - gap * 3 / 2 - nameLabel.getHeight());
			logoImage.setPosition(getWidth() / 2 - logoImage.getWidth() / 2,
					nameLabel.getY() / 2 - logoImage.getHeight() / 2);
		}
	}
}
