/*
 * Two GridLayoutGroup panels slide between hidden and shown positions: panel 0 from below the
 * group's bottom edge, panel 1 from above its top edge. slideIn and slideOut animate both panels
 * with 0.4-second moves and keep the open flag current. While the panels are open, one shared
 * click listener sits on both the group and the stage, so a click anywhere closes them.
 * resetPositions places both panels instantly in their hidden positions.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.GridLayoutGroup;
import vn.me.ui.widget.ActorUtils;

public final class SlidingPanels extends Group {
	
	// Fields
	private final ClickListener dismissListener = new PanelClickListener(this);
	private GridLayoutGroup[] panels;
	Image[] images;
	private Stage stage;
	boolean open = false;
	
	// Constructors
	public SlidingPanels(Stage stage, Drawable background) {
		// Taps reach the panels, but the group itself ignores them until slideIn enables it.
		this.setTouchable(Touchable.childrenOnly);
		this.stage = stage;
		this.panels = new GridLayoutGroup[2];
		this.panels[0] = new GridLayoutGroup(background);
		this.panels[0].disableExpand();
		this.panels[0].centerAlign();
		this.panels[1] = new GridLayoutGroup(background);
		this.panels[1].disableExpand();
		this.panels[1].centerAlign();
		this.addActor(this.panels[0]);
		this.addActor(this.panels[1]);
		this.images = new Image[2];
		for(int i = 0; i < this.images.length; i++) {
			this.images[i] = new Image(ScreenAssets.dragButtonRegion);
			// Width and height both use the handle drawable's min width, so each image is square
			// and turns around its centre.
			this.images[i].setSize(ScreenAssets.handleDrawable.getMinWidth(), ScreenAssets.handleDrawable.getMinWidth());
			this.images[i].setOrigin(images[i].getWidth() / 2, images[i].getHeight() / 2);
			this.images[i].addListener(new ImageClickListener(this, i));
		}
	}
	
	// Methods
	
	private void detachListeners() {
		// Removing the listener when it is not attached has no effect, so this is harmless to call
		// twice.
		this.setTouchable(Touchable.childrenOnly);
		this.removeListener(dismissListener);
		this.stage.removeListener(dismissListener);
	}
	
	public final void clearPanels() {
		this.panels[0].clearChildren();
		this.panels[1].clearChildren();
		// The panels, now empty, are laid out again and parked in their hidden positions.
		resetPositions();
	}
	
	public final void setImagesVisible(boolean paramBoolean) {
		for(int i = 0; i < this.images.length; i++)
			this.images[i].setVisible(paramBoolean);
	}
	
	public final void addToPanel(boolean top, Actor child) {
		if(child != null) {
			// A top value of true selects panel 0, which slides in from below. Null children are
			// skipped.
			int i = top ? 0 : 1;
			this.panels[i].addActor(child);
		}
	}
	
	public final void resetPositions() {
		// Running slides are cancelled first, so they cannot drag the panels away from the
		// positions set below.
		this.panels[0].clearActions();
		this.panels[1].clearActions();
		this.open = false;
		this.detachListeners();
		// The panels are laid out after their width is set and before the Y values are computed
		// from their heights.
		this.panels[0].setWidth(this.getWidth());
		this.panels[1].setWidth(this.getWidth());
		this.panels[0].layoutChildren();
		this.panels[1].layoutChildren();
		// For a group 400 high with panel 0 120 high, the hidden Y values are -120 and 400.
		this.panels[0].setY(-this.panels[0].getHeight());
		this.panels[1].setY(this.getHeight());
		ActorUtils.centerActor(this.images[0], 0, getHeight() / 2);
		ActorUtils.centerActor(this.images[1], getWidth(), getHeight() / 2);
	}
	
	public final void slideIn() {
		// When both panels are empty, slideIn closes them instead, so open is never true without
		// content.
		if(this.panels[0].getChildren().size == 0 && this.panels[1].getChildren().size == 0)
			slideOut();
		else {
			this.open = true;
			this.panels[0].clearActions();
			this.panels[1].clearActions();
			float[] arrayOfTarget = new float[2];
			float[] arrayOfCur = {this.panels[0].getY(), this.panels[1].getY()};
			// For a group 400 high with panel 1 120 high and a top inset of 10, panel 1 stops at Y
			// 290.
			arrayOfTarget[0] = -this.panels[0].background.getBottomHeight();
			arrayOfTarget[1] = this.getHeight() - this.panels[1].getHeight() + this.panels[1].background.getTopHeight();
			Interpolation localInterpolation = Interpolation.exp5Out;
			// A panel already at its target gets no move, which avoids an empty animation.
			for(int i = 0; i < 2; i++)
				if(arrayOfCur[i] != arrayOfTarget[i])
					this.panels[i].addAction(Actions.moveTo(0, arrayOfTarget[i], 0.4F, localInterpolation));
			this.setTouchable(Touchable.enabled);
			// The stage listener catches clicks outside the group, and the group listener catches
			// clicks inside it.
			this.stage.addListener(this.dismissListener);
			this.addListener(this.dismissListener);
		}
	}
	
	public final void slideOut() {
		this.open = false;
		this.panels[0].clearActions();
		this.panels[1].clearActions();
		float[] arrayOfTarget = new float[2];
		float[] arrayOfCur = {this.panels[0].getY(), this.panels[1].getY()};
		// These targets match the hidden positions used by resetPositions.
		arrayOfTarget[0] = -this.panels[0].getHeight();
		arrayOfTarget[1] = this.getHeight();
		Interpolation localInterpolation = Interpolation.exp5In;
		for(int i = 0; i < 2; i++)
			if(arrayOfCur[i] != arrayOfTarget[i])
				this.panels[i].addAction(Actions.moveTo(0, arrayOfTarget[i], 0.4F, localInterpolation));
		// The listeners are detached at once, while the slide animation is still running.
		this.detachListeners();	
	}
	
	public final void toggle() {
		if(this.open)
			this.slideOut();
		else
			this.slideIn();
	}
}
