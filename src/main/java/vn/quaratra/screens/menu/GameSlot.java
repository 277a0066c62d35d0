/*
 * A labelled image button standing for one game. setGameId fills in the label, icon, user-object
 * id and an optional "new" ribbon. applyState lays out the two extra child images each time a
 * state is applied: a highlight frame visible only while pressed, and the ribbon pinned near the
 * icon's top-left corner.
 */
package vn.quaratra.screens.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.LabelledImageButton;
import vn.quaratra.screens.ui.ToggleButton;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class GameSlot extends LabelledImageButton {
	
    private Image highlight;
    private Image newBadge;
    
    public GameSlot() {
        // Viewports at least 640 high get the bold default font, smaller ones the medium font.
        super(new LabelButtonStyle(
                ScreenAssets.slotBackground,
                AbstractScreen.VIEWPORT_HEIGHT>=640?ScreenAssets.defaultBoldFont:ScreenAssets.mediumFont,
                ScreenLayout.colorHighlight,
                ScreenLayout.padding));
        
        disableWrap();        
        highlight = new Image(ScreenAssets.itemHighlightPatch);
        addActor(highlight);      
        
        newBadge = new Image();
        addActor(newBadge);
        
        // Z-index 0 puts the highlight first among the children, so scene2d draws it under the
        // others.
        highlight.setZIndex(0);
    }
    
    public void setGameId(byte id) {
        setUserObject(id);
        
        setLabelText(GameController.getGameName(id));
        style.up = ScreenAssets.getGameIcon(id);
        
        // For GAMEID_TIENLEN and GAMEID_TIENLEN_MB the name from getGameName is replaced by
        // Strings.get(715) or Strings.get(716); other types keep it.
        switch (GameType.fromId(id)) {
        	case GAMEID_TIENLEN:
				setLabelText(Strings.get(715));
				break;
			case GAMEID_TIENLEN_MB:
				setLabelText(Strings.get(716));
				break;
			default:
				break;
        }
         
        state = ToggleButton.ButtonState.up; //always reset the state of slot when data changes
        
        // Hidden first, so a reused slot drops an earlier ribbon; only the new_ badge shows it
        // again, choosing the drawable by whether the language is vi.
        newBadge.setVisible(false);
        switch(GameController.getGameBadge(id)){
	        case new_:
	        	newBadge.setVisible(true);
	        	newBadge.setDrawable(Strings.getLanguage() == Language.vi ? ScreenAssets.newGameRibbonDrawable : ScreenAssets.newGameRibbon2Drawable);
	        	break;
	        default:
	        	break;
        }
        
        WidgetFactory.packLayout((Layout) newBadge);
        
        refresh();
    }
    
    
    @Override
    protected void applyState(ToggleButton.ButtonState state) {
        super.applyState(state);
        
        if (highlight!=null) {
            if (state==ToggleButton.ButtonState.down) {
                highlight.setVisible(true);
                
                // Icon size plus the drawable's border widths plus three quarters of the padding
                // in integer math: borders 10 and 10, icon 100 and padding 10 give 10+100+10+7 =
                // 127.
                float hlWidth = highlight.getDrawable().getLeftWidth() + upImage.getWidth() + highlight.getDrawable().getRightWidth() + ScreenLayout.padding*3/4;
                float hlHeight = upImage.getHeight() + highlight.getDrawable().getBottomHeight() + highlight.getDrawable().getTopHeight() + ScreenLayout.padding*3/4;
                highlight.setSize(hlWidth, hlHeight);
                highlight
                .setPosition(
                		upImage.getX() + upImage.getWidth()/2 - highlight.getWidth()/2,
                		upImage.getY() + upImage.getHeight()/2 - highlight.getHeight()/2);
            } else {
                highlight.setVisible(false);
            }
        }
        
        if(newBadge != null){
        	int padding = 0;
        	// Ribbon offset by resolution folder: 2 for 240320 and 320480, 3 for 480800, 5
        	// otherwise.
        	switch(GameController.serviceHub.loadingScreen.resolutionFolder){
				case "240320" :
				case "320480" :
					padding  = 2;
					break;
				case "480800" :
					padding  = 3;
					break;
				default :
					padding  = 5;
					break;	
   			}
        	// Puts the ribbon's top edge padding units above the icon's top: top 120, ribbon
        	// height 40 and padding 3 give y 83.
        	newBadge.setPosition(upImage.getX() - padding, padding + (upImage.getTop() - newBadge.getHeight()));
        }
    }
}
