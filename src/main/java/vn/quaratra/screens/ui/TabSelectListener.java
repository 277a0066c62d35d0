/*
 * Each tab button gets one of these listeners. When the checked button changes, the listener
 * records the new index in the TabBar. It then slides the indicator and its cap there over 0.1
 * seconds and passes the index to onSelect.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TabSelectListener extends ChangeListener
{
	final TabBar tabBar;

	TabSelectListener(TabBar tabBar2)
	{
		tabBar = tabBar2;
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor)

	{
		// Matches by identity. The result is -1 when no button is checked.
		int temp_index = tabBar.buttonGroup.getButtons().indexOf(tabBar.buttonGroup.getChecked(), true);
		// Skips events that do not move the selection, so onSelect fires only once for each real
		// change.
		if (temp_index >= 0 && temp_index != tabBar.selectedIndex) {
			String message = "selectedIndex : " + temp_index;
			tabBar.selectedIndex = temp_index;
			// slide the indicator and its cap to the selected button
			tabBar.indicator.clearActions();
			float width = ((Button) tabBar.buttonGroup.getButtons().get(tabBar.selectedIndex)).getWidth();
			int x = tabBar.selectedIndex;

			// Uses index times the selected button's width, which holds because layoutButtons
			// gives every button the same width: index 2 at width 120 gives 240.
			float posx = x * ((Button) tabBar.buttonGroup.getButtons().get(tabBar.selectedIndex)).getWidth();
			tabBar.indicator.addAction(Actions.moveTo(posx, tabBar.indicator.getY(), 0.1f, Interpolation.exp5));
			// Centers the cap under the button: (width - capWidth) / 2.
			tabBar.indicatorCap.addAction(Actions.moveTo(posx + (width - tabBar.indicatorCap.getWidth()) / 2, tabBar.indicatorCap.getY(), 0.1f, Interpolation.exp5));
			if (tabBar.onSelect != null) {
				tabBar.onSelect.actionPerformed(tabBar.selectedIndex);
			}
		}
	}
}
