/*
 * On any click it receives, closes the owning SlidingPanels through slideOut, but only while its
 * open flag is set. Otherwise the click does nothing.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PanelClickListener extends ClickListener {

		// Fields
		final SlidingPanels owner;
		
		// Constructors
		PanelClickListener(SlidingPanels instance) {
			this.owner = instance;
		}
		
		@Override
		public final void clicked(InputEvent event, float x, float y) {
			if(this.owner.open)
				this.owner.slideOut();
		}
	}
