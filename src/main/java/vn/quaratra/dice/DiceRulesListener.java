/*
 * Shows the dice guide held in GuideService's guides when clicked. It is wired to the title bar's
 * right-hand button.
 */
package vn.quaratra.dice;

import vn.quaratra.services.GuideService;
import vn.me.ui.widget.ActionCallback;

final class DiceRulesListener implements ActionCallback {
	final DiceGameScreen screen;

	DiceRulesListener(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object data) {
		GuideService.getInstance().showGuide(GuideService.getInstance().getGuides().dice);
	}
}
