package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.ui.FloatingText;
import vn.lanbevan.iwin.GameController;

/**
 * Flies the effect over the table root in the given rectangle. It plays the buzz effect only
 * when typeId is the current user's table id and duration is positive.
 */
final class ShowEffectAction extends Action{
	final DominoTable table;
	final FloatingText effect;
	final float x,y,width,height;
	final int typeId;
	final long duration;
	ShowEffectAction(DominoTable table, FloatingText effect, float x, float y, float width, float height, int typeId, long duration){
		this.table = table;
		this.effect = effect;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.typeId = typeId;
		this.duration = duration;
	}
	@Override
	public final boolean act(float delta) {
		effect.fly(table.getRoot(),x,y,width,height);
		if ( typeId==GameController.currentUser.tableId && duration>0 ) {
			table.showBuzzEffect();
		}
		return true;
	}
	
}
