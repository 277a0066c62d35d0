/*
 * Tracks live labels in a static list and moves them to a static recycled list on demand.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public final class PooledLabel extends Label {
	private static Array<PooledLabel> liveLabels = new Array<PooledLabel>();
	private static Array<PooledLabel> recycledLabels = new Array<PooledLabel>();

	public static void recycleAll() {
		// Each live label loses its actions and its parent. Removing it from the recycled list
		// before adding keeps one entry per label, and the live list is emptied afterwards.
		for (PooledLabel temp : liveLabels) {
			if (temp != null) {
				temp.clearActions();
				temp.remove();
				recycledLabels.removeValue(temp, false);
				recycledLabels.add(temp);
			}
		}
		liveLabels.clear();
	}

	protected PooledLabel() {
		super((CharSequence) null, (Skin) null);
	}
}
