/*
 * Feeds a list widget rows for a match array that the caller keeps a reference to. getCount
 * reports the array's current size, and getView fills one row for an index. Because the array is
 * held by reference, a change to it shows the next time the list asks for rows.
 */
package vn.quaratra.tournament.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.Match;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

/**
 * Shows the screen's own match array, so the screen changes the array and then notifies.
 */
public final class MatchListAdapter extends ItemAdapterBase {
	private final Array<Match> matches;
	private final float rowWidth;
	private final float rowHeight;

	public MatchListAdapter(Array<Match> matches, float rowWidth, float rowHeight) {
		this.matches = matches;
		this.rowWidth = rowWidth;
		this.rowHeight = rowHeight;
	}

	@Override
	public final Actor getView(int index, Actor convertedView) {
		MatchRow row;
		if (convertedView == null) {
			row = new MatchRow(rowWidth, rowHeight);
		} else {
			// A view handed back for reuse must be a MatchRow made here. It is refilled rather
			// than rebuilt, so scrolling creates no new rows.
			row = (MatchRow) convertedView;
		}
		row.setMatch(matches.get(index));
		return row;
	}

	@Override
	public final int getCount() {
		return matches.size;
	}
}
