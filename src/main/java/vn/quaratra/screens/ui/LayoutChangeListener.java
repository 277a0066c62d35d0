package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.screens.ScreenLayout;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

/**
 * Raises the callback with the row, then rebuilds rows that have a slider so the slider is shown
 * only while the check box is checked.
 */
final class LayoutChangeListener extends ChangeListener
{
	final OptionRow owner;
	final ActionCallback callback;

	LayoutChangeListener(OptionRow optionRow, ActionCallback actionCallback)
	{
		owner = optionRow;
		callback = actionCallback;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)
	{
		// raise callback if any
		if (callback != null) {
			callback.actionPerformed(owner);
		}
		// rebuild the row, showing the slider only while the check box is
		// checked
		if (owner.slider != null) {
			// Clearing first keeps cells from piling up, because every change adds the icon, the
			// label, maybe the slider and the check box again.
			owner.clearChildren();
			owner.add(owner.icon).left().minWidth(owner.icon.getWidth());
			owner.add(owner.label).fillX().expandX().left().padLeft(ScreenLayout.padding);
			if (owner.checkBox.isChecked()) {
				// The slider is three elevenths of the viewport width in integer arithmetic; for
				// example 800 * 3 / 11 = 218.
				owner.add(owner.slider).width(AbstractScreen.VIEWPORT_WIDTH * 3 / 11).right();
			}
			owner.add(owner.checkBox).right();
			owner.invalidate();
		}
	}
}
