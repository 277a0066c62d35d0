package vn.quaratra.cuocchaua.ui;

import vn.me.ui.widget.ActionCallback;

/** Switches the shown list when a tab was selected. */
final class TabListener implements ActionCallback
{
	final WorldCupBetScreen screen;

	/** Current selected tab. */
	int selectedTab;

	TabListener(WorldCupBetScreen screen)
	{
		this.screen = screen;
		this.selectedTab = 1;
	}

	/**
	 * The actor is the selected tab index as an Integer, which is passed on to switchTab.
	 */
	public final void actionPerformed(Object actor)
	{
		selectedTab = (Integer)actor;
		screen.switchTab(selectedTab);
	}
}
