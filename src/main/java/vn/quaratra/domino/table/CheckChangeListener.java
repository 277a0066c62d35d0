package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Change listener that saves the preference and refreshes the check label
 * position.
 */
final class CheckChangeListener extends ChangeListener {
	final HelpDialog owner;

	CheckChangeListener(HelpDialog helpDialog) {
		super();
		this.owner = helpDialog;
	}

	@Override
	public final void changed(ChangeEvent changeevent, Actor actor) {
		this.owner.prefListener.actionPerformed(this.owner.soundCheck);
		this.owner.centerCheckLabel();
	}
}
