/*
 * Sends the batch's cards from startIndex onward to one target rectangle and removes them; cards
 * before startIndex are left alone.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

final class FlyOutAction extends Action{
	final DominoTable table;
	final int startIndex;
	final Array cards;
	final float targetX, targetY, targetWidth, targetHeight;
	FlyOutAction(DominoTable table, int startIndex, Array cards, float targetX, float targetY, float targetWidth, float targetHeight){
		this.table = table;
		this.startIndex = startIndex;
		this.cards = cards;
		
	this.targetX = targetX;
	this.targetY = targetY;
	this.targetWidth = targetWidth;
	this.targetHeight = targetHeight;
	}
	public final boolean act(float delta) {
		for(int i=startIndex; i<cards.size; i++){
			Domino domino = (Domino)cards.get(i);
			// after waits for the tile's current actions to end, so a move already under way
			// finishes first; then rotation, position and size change together over 0.2s before
			// removal.
			domino.addAction(Actions.after(Actions.sequence(Actions.parallel(
						Actions.rotateTo(0, 0.2f),
						Actions.moveTo(targetX, targetY, 0.2f),
					Actions.sizeTo(targetWidth, targetHeight, 0.2f)), Actions.removeActor())));
		}	
		return true;
	}
	
}
