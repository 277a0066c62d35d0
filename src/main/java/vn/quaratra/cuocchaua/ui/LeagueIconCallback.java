/*
 * Applies a downloaded league logo to the LeagueItem that asked for it, and falls back to the
 * default ball icon when the download fails.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.Callback;

/** Handles images downloaded for league items. */
final class LeagueIconCallback implements Callback
{
	final LeagueItem item;

	LeagueIconCallback(LeagueItem item)
	{
		this.item = item;
	}

	@Override
	public final void onSucceed(Object result)
	{
		// A recycled item may now show another league, so the id check drops logos meant for the
		// previous one.
		if (result instanceof TextureRegion && item.leagueId == ((League)item.getUserObject()).getLeagueId()) {
			item.setLogo((TextureRegion)result);
			item.layoutItem();
		}
	}

	@Override
	public final void onFail(Object cause)
	{
		if (item.leagueId == ((League)item.getUserObject()).getLeagueId()) {
			// The logo could not be loaded, set default.
			item.setLogo(ScreenAssets.defaultBallIcon.getRegion());
			item.layoutItem();
		}
	}
}
