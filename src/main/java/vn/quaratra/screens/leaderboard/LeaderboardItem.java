/*
 * Shows one ranked player row: rank, avatar, name and club role, a level with a progress bar and
 * percent, a compact money value, and a wide button background. The constructor creates and adds
 * the children once. setEntry fills them from a Player and places every child by hand from the
 * row's size. rowWidth feeds both the constructor's column widths and setEntry's row and button
 * widths, so it has to be assigned before items are built. Touches reach the row through
 * enableGroupTouch and LeaderboardItemListener.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.AvatarActor;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public final class LeaderboardItem extends ClippedGroup {

	/**
	 * Row height is the shared item height plus 1.8 paddings, truncated to an int.
	 */
	public static final int rowHeight = (int) (ScreenLayout.itemHeight + ScreenLayout.padding * 1.8f);

	/**
	 * Read by the constructor for table column widths and by setEntry for the row and button
	 * widths. If it is left at zero, those widths come out zero.
	 */
	public static int rowWidth;
	private static final Button.ButtonStyle buttonStyle = new Button.ButtonStyle(new NinePatchDrawable(ScreenAssets.itemUpPatch), new NinePatchDrawable(ScreenAssets.itemDownPatch),
			null);
	private static final Color accentColor = Color.valueOf("0A8EC2");

	private Label rankLabel;
	private AvatarActor badge;
	private Label nameLabel;
	private Label subLabel;
	private Label valueLabel;
	private Label percentLabel;
	private ProgressBar2 progressBar;
	private Label scoreLabel;
	private ImageButton actionButton;
	private Table table;

	public LeaderboardItem () {
		rankLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultBoldFont, ScreenLayout.colorTextDark, "");
		rankLabel.setAlignment(Align.right);
		rankLabel.setWrap(true);

		badge = new AvatarActor(ScreenAssets.avatarDefaultIcon.getRegion());

		nameLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "");
		nameLabel.setWrap(true);

		// Screens 240 units tall or less get a narrower name label.
		if (GameController.serviceHub.getCurrentScreen().getHeight() <= 240) nameLabel.setWidth(120);
		else nameLabel.setWidth(280);

		nameLabel.setAlignment(Align.left);
		nameLabel.setWrap(true);
		nameLabel.setEllipsis(true);
		subLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorGold, "");
		subLabel.setWrap(true);
		subLabel.setWidth(280);
		subLabel.setAlignment(Align.left);
		subLabel.setEllipsis(true);

		table = new Table();

		// Screens up to 280 tall give the name and role column rowWidth/5.5 instead of
		// rowWidth/4.5. For example, a rowWidth of 800 gives about 145 instead of about 178.
		if (GameController.serviceHub.getCurrentScreen().getHeight() <= 280) {
			table.add(nameLabel).padLeft(5).width(rowWidth / 5.5f).left();
			table.row();
			table.add(subLabel).padLeft(5).width(rowWidth / 5.5f).left();
		} else {
			table.add(nameLabel).padLeft(5).width(rowWidth / 4.5f).left();
			table.row();
			table.add(subLabel).padLeft(5).width(rowWidth / 4.5f).left();
		}

		valueLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "");
		percentLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.smallFont, Color.BLACK, "");
		progressBar = new ProgressBar2();

		scoreLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultBoldFont, Color.YELLOW, "");
		actionButton = WidgetFactory.createStyledImageButton(null, ScreenAssets.rowButtonBackground, ScreenAssets.rowButtonBackground, false);

		// Scene2d draws children in add order and hit-tests them in reverse, so actionButton is
		// drawn last and tested first.
		addActor(rankLabel);
		addActor(badge);
		addActor(table);
		addActor(valueLabel);
		addActor(progressBar);
		addActor(percentLabel);
		addActor(scoreLabel);
		addActor(actionButton);

		UiUtils.enableGroupTouch(this);
		addListener(new LeaderboardItemListener(this));
	}

	public void setEntry(Player value) {
		setUserObject(value);

		float w, x, y;

		// seat is zero-based and is shown as a one-based rank, so seat 0 prints "1.".
		rankLabel.setText((value.seat + 1) + ".");

		badge.setAvatar(value.name, value.tier);

		// On viewports narrower than 480, names longer than 12 characters are cut to their first
		// 12 before the label's own ellipsis applies.
		if (AbstractScreen.VIEWPORT_WIDTH < 480) {
			if (value.name.length() > 12) nameLabel.setText(value.name.subSequence(0, 12));
			else nameLabel.setText(value.name);
		} else {
			nameLabel.setText(value.name);
		}

		subLabel.setText(value.info.clubRole);

		percentLabel.setText(value.getProgress() + "%");
		valueLabel.setText(Strings.get(185) + " " + value.getLevel());
		// Progress is a percentage turned into a fraction, so 45 fills 0.45 of the bar.
		progressBar.progress = (value.getProgress() / 100f);
		scoreLabel.setText(UiUtils.formatCompact(value.getMoney()));

		// The size is set first because every position below is derived from getWidth and
		// getHeight.
		setSize(rowWidth * 0.7f, rowHeight);
		final int padding = ScreenLayout.padding;
		WidgetFactory.packLayout(rankLabel);
		// The rank is centred vertically with a left inset of four paddings, and the avatar
		// follows it one padding to the right.
		rankLabel.setPosition(padding * 4, (getHeight() - rankLabel.getHeight()) / 2);
		w = ScreenLayout.itemHeight;
		badge.setSize(w, w);
		badge.setPosition(rankLabel.getX() + rankLabel.getWidth() + padding, (getHeight() - badge.getHeight()) / 2);
		badge.setInset(3);

		x = badge.getRight() + padding;

		WidgetFactory.packLayout(table);
		// Puts the table's top a third of a name-line height below the avatar's top edge.
		table.setPosition(x, badge.getTop() - nameLabel.getHeight() / 3 - table.getHeight());

		// Width minus width/1.2 is one sixth of the row. invalidate and layout update the label's
		// height for that width before the label is centred.
		scoreLabel.setWidth(getWidth() - getWidth() / 1.2f);
		scoreLabel.invalidate();
		scoreLabel.layout();

		y = (getHeight() - scoreLabel.getHeight()) / 2;
		// Placed at 89% of the row width and centred vertically.
		scoreLabel.setPosition(getWidth() * 0.89f, y);

		// The bar starts at 62% of the row width and hangs just below the vertical centre. The
		// level text sits just above the centre over the bar, and the percent text is centred on
		// the bar.
		x = getWidth() * 0.62f;
		y = getHeight() / 2;
		progressBar.setWidth(ScreenLayout.buttonHeight);
		progressBar.setHeight(ScreenAssets.progressBgPatch.getMinHeight() - 0);
		progressBar.setPosition(x, y - progressBar.getHeight());

		WidgetFactory.packLayout(valueLabel);
		valueLabel.setPosition(progressBar.getX() + (progressBar.getWidth() - valueLabel.getWidth()) / 2, getHeight() / 2);

		WidgetFactory.packLayout(percentLabel);
		percentLabel.setPosition(progressBar.getX() + (progressBar.getWidth() - percentLabel.getWidth()) / 2, progressBar.getY()
				+ progressBar.getHeight() / 2 - percentLabel.getHeight() / 2);

		WidgetFactory.packLayout(actionButton);
		// The button spans rowWidth less one padding on each side, and its top-left sits one
		// padding below the avatar's bottom.
		actionButton.setWidth(rowWidth - padding * 2);
		actionButton.setHeight(ScreenAssets.rowButtonBackground.getMinHeight());
		actionButton.setPosition(padding, badge.getY() - padding);
	}

	@Override
	public void clear() {
		Gdx.app.log("LeaderboardItem", "clear");
		if (badge != null) {
			badge.clear();
			badge = null;
		}

		super.clear();
	}

	/**
	 * Draws a non-touchable bar tinted with the actor colour: the background patch at full size,
	 * then the value patch at progress times the width, never narrower than that patch's minimum
	 * width. For example, progress 0.5 on a bar 100 wide draws 50.
	 */
	public static final class ProgressBar2 extends Actor {

		public float progress;

		public ProgressBar2() {
			setTouchable(Touchable.disabled);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.setColor(getColor());
			ScreenAssets.progressBgPatch.draw(batch, getX(), getY(), getWidth(), getHeight());
			float w = Math.max(ScreenAssets.progressValuePatch.getMinWidth(), progress * getWidth());
			ScreenAssets.progressValuePatch.draw(batch, getX(), getY(), w, getHeight());
		}

	}

}
