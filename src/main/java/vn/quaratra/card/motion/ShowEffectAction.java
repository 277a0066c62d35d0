/*
 * Centers the table's animator on the card whose lower-left corner is the given position, offset
 * by half of CARD_WIDTH and CARD_HEIGHT, starts it, and completes at once.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActorUtils;

final class ShowEffectAction extends Action {
	final GameTable table;
	final Vector2 position;

	ShowEffectAction(GameTable table, Vector2 position) {
		this.table = table;
		this.position = position;
	}

	@Override
	public final boolean act(float delta) {
		ActorUtils.centerActor(this.table.animator, this.position.x + GameTable.CARD_WIDTH / 2,
				this.position.y + GameTable.CARD_HEIGHT / 2);
		this.table.animator.play();
		return true;
	}
}
