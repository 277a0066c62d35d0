package vn.quaratra.cuocchaua.ui;

import vn.quaratra.services.GuideService;
import vn.me.ui.widget.ActionCallback;

/** Opens the betasia guide when the guide button was clicked. */
final class BetasiaListener implements ActionCallback
{
	final WorldCupBetScreen screen;

	BetasiaListener(WorldCupBetScreen worldCupBetScreen)
	{
		this.screen = worldCupBetScreen;
	}

	/**
	 * The actor and the screen are not used; this always shows the betasia guide.
	 */
	public final void actionPerformed(Object actor)
	{
		GuideService.getInstance().showGuide(
				GuideService.getInstance().getGuides().betasia);
	}
}
