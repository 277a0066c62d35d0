package vn.quaratra.tetris;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;

/**
 * The panel right of the board showing the player's score and speed level.
 */
final class ScorePanel extends Group {

	/**
	 * A swipe counts as vertical only while its sideways drift stays within this distance: one
	 * board cell.
	 */
	float dragThreshold = TetrisScreen.unitSize;
	int cellSize;

	private final Image background;
	private final Label levelLabel;
	private final Label scoreTitle;
	private final Label scoreLabel;
	private int score;

	ScorePanel() {
		background = new Image(ScreenAssets.panelRegion);
		addActor(background);
		levelLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, "", Align.center);
		addActor(levelLabel);
		scoreTitle = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, Strings.get(175), Align.center);
		addActor(scoreTitle);
		scoreLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.YELLOW, "", Align.center);
		addActor(scoreLabel);
		reset();
	}

	/** Score 0 and level 1, as at the start of a match. */
	void reset() {
		setScore(0);
		setLevel((byte) 1);
	}

	void setScore(int score) {
		this.score = score;
		scoreLabel.setText(UiUtils.formatNumber(score));
	}

	int getScore() {
		return score;
	}

	void setLevel(byte level) {
		levelLabel.setText(Strings.get(539) + " : " + level);
	}

	@Override
	protected void sizeChanged() {
		background.setSize(getWidth(), getHeight());
		float lineHeight = levelLabel.getPrefHeight();
		levelLabel.setBounds(0, getHeight() - lineHeight * 2, getWidth(), lineHeight);
		scoreTitle.setBounds(0, levelLabel.getY() - lineHeight * 2, getWidth(), lineHeight);
		scoreLabel.setBounds(0, scoreTitle.getY() - lineHeight, getWidth(), lineHeight);
	}
}
