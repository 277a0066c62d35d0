package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

/**
 * A click listener which act as normal click listener, but also plays the
 * click sound
 */
final class ClickSoundListener extends ClickListener
{
	/**
	 * Holds the row it was created for; clicked() does not read it.
	 */
	final OptionRow owner;

	ClickSoundListener(OptionRow optionRow)
	{
		owner = optionRow;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// The normal click handling runs first, then queryCount receives the CLICK sound type on
		// every click.
		super.clicked(event, x, y);
		GameController.queryCount(SoundManager.SoundType.CLICK);
	}
}
