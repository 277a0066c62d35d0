package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The handle on either side of the sliding panels: a click opens both panels, or closes them when
 * they are open.
 */
final class ImageClickListener extends ClickListener {

		// Fields
		final SlidingPanels owner;
		final int index;

		// Constructors
		ImageClickListener(SlidingPanels instance, int index) {
			this.owner = instance;
			this.index = index;
		}

		@Override
		public final void clicked(InputEvent event, float x, float y) {
			this.owner.toggle();
		}
	}
