/*
 * Keeps the zoom tied to the slider. Every change event passes zoomSlider's current value to
 * CaroGameScreen.zoomTo for this board, whichever actor fired it.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SliderChangeListener extends ChangeListener {
	final CaroGameScreen board;

	SliderChangeListener(final CaroGameScreen screen){
		super();
		board = screen;
	}

	@Override
	public final void changed(final ChangeEvent event, final Actor actor){
		CaroGameScreen.zoomTo(board, board.zoomSlider.getValue());
	}
}
