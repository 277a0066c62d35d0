/*
 * Runs as each tile finishes growing. It adds the tile's pips to the row's count label and floats
 * a "+points" label under the tile; for tile 0 it also ends the reveal.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Pools;

import vn.quaratra.screens.WidgetFactory;

final class ScoreFloatAction extends Action{
	final int points;
	final float duration;
	final CardRow row;
	final int index;
	ScoreFloatAction(CardRow row, int index, int points, float duration){
		this.row = row;
		this.index = index;
		this.points = points;
		this.duration = duration;
	}
	public final boolean act(float delta) {
		int value = 0;
		try{
			// The current count is the label text before its first space; a non-numeric prefix
			// leaves it at 0.
			value = Integer.parseInt(row.countLabel.getText().toString().substring(0, row.countLabel.getText().toString().indexOf(" ")));
		}
		catch(NumberFormatException ex){}
		// On tile 0 the label snaps to row.count when the sum misses it. For example, count 12,
		// shown 5 and points 4 give 12, not 9.
		if(index == 0 && points+value != row.count){
			row.updateCountLabel(row.count);
		}
		else{
			row.updateCountLabel(value + points);
		}
		row.scoreLabel.clearActions();
		row.scoreLabel.setText("+" + points);
		WidgetFactory.packLayout((Layout) row.scoreLabel);
		Actor actor = getActor();
		Vector2 pos = Pools.obtain(Vector2.class);
		pos.setZero();
		pos = actor.localToAscendantCoordinates(row, pos);
		row.scoreLabel.setPosition(pos.x + actor.getWidth() / 2 - row.scoreLabel.getWidth() / 2, 0);
		
		Pools.free(pos);
		if(!row.scoreLabel.hasParent()){
			row.addActor(row.scoreLabel);
		}
		
		// Tile 0 is revealed last, so its label is removed after two durations and the listener is
		// told, with the row as source.
		if(index == 0){
			row.scoreLabel.addAction(Actions.delay(duration * 2, Actions.removeActor()));
			if(row.listener!=null){
				row.listener.actionPerformed(row);
			}
		}
		return true;
	}
}
