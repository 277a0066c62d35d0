/*
 * Tap handler for the solo game board: once the table is ready, a tap hides every fired and shown
 * card and takes it off the board layer, after the base gesture handling has run.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.effects.Card;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class HideSelectedListener extends ActorGestureListener {
	final TienLenScreen table;

	HideSelectedListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		super.tap(event, x, y, count, button);
		if (!table.ready || GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO)
			return;
		// Only the actors leave the board; firedCards and shownCards keep their entries.
		if(table.firedCards.size>0) {
			for (int i=0; i<table.firedCards.size; i++){
				((Card)table.firedCards.get(i)).setVisible(false);
				table.boardLayer.removeActor((Actor)table.firedCards.get(i));
			}
		}
		if(table.shownCards.size>0) {
			for (int i=0; i<table.shownCards.size; i++){
				((Card)table.shownCards.get(i)).setVisible(false);
				table.boardLayer.removeActor((Actor)table.shownCards.get(i));
			}
		}
	}
}
