/*
 * Moves the table's animator, via ActorUtils.centerActor, to the point half a card width and
 * height past position, then plays it. Example: position (100, 50) gives (100 + CARD_WIDTH/2, 50 +
 * CARD_HEIGHT/2).
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActorUtils;

final class PlayEffectAction extends Action {
	final GameTable table;
	final Vector2 position;

	PlayEffectAction(final GameTable game, final Vector2 target){
		super();
		table = game;
		position = target;
	}

	@Override
	public final boolean act(final float delta){
		ActorUtils.centerActor(table.animator, position.x + GameTable.CARD_WIDTH / 2, position.y + GameTable.CARD_HEIGHT / 2);
		table.animator.play();
		return true;
	}
}
