/*
 * One row of the league list: a clipped group holding a text button that fills it and shows the
 * league name, plus a highlight banner. setLeague fills the row and stores the league as its user
 * object; setStatus then chooses the background, label colour and whether the highlight sits on
 * the button, so a reused row takes on the state of the league it now shows.
 */
package vn.quaratra.tournament.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.utils.Align;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.effects.EffectBanner;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.me.ui.widget.AbstractScreen;

public final class LeagueRow extends ClippedGroup  {
	/**
	 * Public static sizes that TournamentScreen also reads for the list's row height and the round
	 * panel's width.
	 */
	public static int ITEM_WIDTH = ScreenLayout.fifthWidth;
	public static int ITEM_HEIGHT = ScreenLayout.padding * 4;
	private ImageTextButton button;
	private EffectBanner highlight;
	
	public LeagueRow() {
		int pad,space;
		pad=ScreenLayout.padding;
		if (AbstractScreen.VIEWPORT_HEIGHT > 240 && AbstractScreen.VIEWPORT_HEIGHT <= 320)
			space=ScreenLayout.padding;
		button = WidgetFactory.createImageTextButtonWithImage(null, null, ScreenAssets.defaultFont, ScreenLayout.colorWhite, "Vong 1", null);
		button.center();
		button.pad(0, 0, 0, 0);
		button.getLabel().setAlignment(Align.center);
		if (AbstractScreen.VIEWPORT_HEIGHT <= 240)
			button.getImage().setScale(1);
		button.invalidate();
		button.layout();
		addActor(button);
		UiUtils.enableGroupTouch(this);
		
		// On viewports up to 240 high the row is 5 lower than the button, so the centring below
		// puts the button at y -2.5, half that difference.
		if (AbstractScreen.VIEWPORT_HEIGHT <= 240)
			setSize(ITEM_WIDTH,ITEM_HEIGHT-5);
		else
			setSize(ITEM_WIDTH,ITEM_HEIGHT);
		button.setSize(ITEM_WIDTH,ITEM_HEIGHT);
		button.setClip(true);
		// Capping the label cell at the row width with an ellipsis cuts long league names short
		// instead of widening the button.
		button.getLabelCell().maxWidth(ITEM_WIDTH);
		button.getLabel().setEllipsis(true);
		button.setX(0);
		button.setY((getHeight()-button.getHeight())/2);
		if(highlight!=null)
			highlight.remove();
		else
			highlight=new EffectBanner(ScreenAssets.itemHighlightPatch, new Rectangle(button.getX(), button.getY(),
					button.getWidth(), button.getHeight()), false, 1);
	}
	
	public final void setLeague(League league) {
		setUserObject(league);
		button.setText(league.getName());
	}
	
	public final void setStatus(boolean danger, boolean selected) {
		// Removing the highlight first means it is added back only when the second flag is set and
		// never twice.
		highlight.remove();
		if (selected) {
			this.background = ScreenAssets.defaultBackground;
			button.getLabel().setColor(Color.YELLOW);
			button.addActor(highlight);
		} else {
			this.background = ScreenAssets.defaultBackground;
			button.getLabel().setColor(Color.WHITE);
		}
		if (danger) {
			this.background =  ScreenAssets.dangerBackground;
			button.getLabel().setColor(Color.RED);
		}
	}
}
