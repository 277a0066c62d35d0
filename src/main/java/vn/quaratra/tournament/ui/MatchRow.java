package vn.quaratra.tournament.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.Team;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;

/**
 * One match of a round: its id and its two players, the second left open while the match waits
 * for one. A match being played shows in yellow.
 */
public final class MatchRow extends ClippedGroup {
	private Label label;

	public MatchRow(float width, float height) {
		background = ScreenAssets.defaultBackground;
		setSize(width, height);
		label = WidgetFactory.createLabel(ScreenAssets.defaultFont, Color.WHITE, "", Align.left);
		label.setEllipsis(true);
		label.setBounds(ScreenLayout.padding, 0, width - ScreenLayout.padding * 2, height);
		addActor(label);
	}

	public final void setMatch(Match match) {
		setUserObject(match);
		label.setText("#" + match.getId() + "   " + nameOf(match.getOwner()) + " - " + nameOf(match.getVisitor()));
		label.setColor(match.getMatchStatus() == 1 ? Color.YELLOW : Color.WHITE);
	}

	private static String nameOf(Team team) {
		return team == null ? "?" : team.getName();
	}
}
