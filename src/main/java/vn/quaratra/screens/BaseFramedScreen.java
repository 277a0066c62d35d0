/*
 * Base for screens with a title bar pinned to the top, an optional header strip at the bottom and
 * a content group filling the space between them. The constructor sizes and stacks these parts.
 * showBottomBar and hideBottomBarAnimated slide a bottom bar out from under the title bar and move
 * the content down or up by the same height. resetPanels snaps both back before back() leaves the
 * screen. The back icon and an invisible button over the left sixth of the title bar both call
 * back().
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

public abstract class BaseFramedScreen extends BaseScreen {
   /**
    * Both static fields are rewritten by every constructor call, so all framed screens share the
    * values of the latest one built; padding is half of ScreenLayout.padding by integer division,
    * e.g. 9 gives 4.
    */
   public static int padding;
   protected static int sideWidth;
   protected Table headerTable;
   protected NinePatchDrawable headerBackground;
   protected Table titleBar;
   /**
    * Subclasses put their widgets here; the bottom-bar methods move its y and resetPanels restores
    * it.
    */
   public Group contentGroup2;
   protected Label titleLabel3;
   protected ImageButton backButton;
   protected ImageButton menuButton;

   public BaseFramedScreen(IWinGame game, String title) {
      this(game, title, false);
   }

   public BaseFramedScreen(IWinGame game, String title, boolean withHeader) {
      super(game);
      float contentY = 0.0F;
      // The header keeps the default y of 0 and is as tall as the larger of an item or a row, plus
      // padding.
      if(withHeader) {
         this.headerTable = new Table();
         this.headerTable.left();
         this.headerBackground = new NinePatchDrawable(ScreenAssets.headerPatch);
         this.headerTable.setBackground(this.headerBackground);
         this.headerTable.setSize(this.getWidth(), (float)Math.max(ScreenLayout.itemHeight, ScreenLayout.rowHeight) + ScreenLayout.padding);
      }

      this.titleBar = new Table();
      this.titleBar.setBackground(new NinePatchDrawable(ScreenAssets.titleBarPatch));
      this.contentGroup2 = new Group();
      this.titleLabel3 = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.titleFont, (Color)null, title);
      this.titleLabel3.setTouchable(Touchable.disabled);
      TextureRegionDrawable backIcon = ScreenAssets.backDrawable;
      this.backButton = WidgetFactory.createStyledImageButton(new BackButtonListener(this), backIcon, backIcon, true);
      // Widening the back button by 10% needs invalidate and layout so its contents are laid out
      // again at the new width.
      this.backButton.setWidth(this.backButton.getWidth() * 1.1F);
      this.backButton.invalidate();
      this.backButton.layout();
      // This button has no images, so it is an invisible touch area one sixth of the screen wide
      // and one row tall, at the title bar's left edge.
      this.menuButton = WidgetFactory.createStyledImageButton(new CloseButtonListener(this), (Drawable)null, (Drawable)null, false);
      this.menuButton.setSize(this.getWidth() / 6.0F, ScreenLayout.rowHeight);
      this.menuButton.setPosition(0.0F, 0.0F);
      this.menuButton.invalidate();
      this.menuButton.layout();
      this.titleBar.setSize(this.getWidth(), ScreenLayout.rowHeight);
      this.titleBar.setY(this.getHeight() - this.titleBar.getHeight());
      padding = ScreenLayout.padding / 2;
      sideWidth = (int)(this.getWidth() / 5.0F);
      this.backButton.setX((float)(padding * 2));
      this.backButton.setY((this.titleBar.getHeight() - this.backButton.getHeight()) / 2.0F);
      Group content = this.contentGroup2;
      float width = this.getWidth();
      float heightBelowTitle = this.getHeight() - this.titleBar.getHeight();
      // Content height is the space below the title bar, minus any header, plus the panel patch's
      // bottom border; at y = header top (or 0) its top lands at titleBar.y plus that border, e.g.
      // screen 800, title 80, border 6, header 60: height 666, y 60, top 726 = 720 + 6.
      content.setSize(width, ScreenAssets.panelPatch.getBottomHeight() + heightBelowTitle - (withHeader?this.headerTable.getHeight():0.0F));
      Group contentGroup = this.contentGroup2;
      if(withHeader) {
         contentY = this.headerTable.getTop();
      }

      contentGroup.setY(contentY);
      this.titleLabel3.setPosition((this.titleBar.getWidth() - this.titleLabel3.getWidth()) / 2.0F, (this.titleBar.getHeight() - this.titleLabel3.getHeight()) / 2.0F);
      // Actors added later draw on top, so the back button and title cover the invisible button
      // where they overlap.
      this.titleBar.addActor(this.menuButton);
      this.titleBar.addActor(this.backButton);
      this.titleBar.addActor(this.titleLabel3);
      if(withHeader) {
         // Header cells align left, fill the width and are the header height minus twice padding.
         this.headerTable.defaults().left().fillX().height(this.headerTable.getHeight() - (float)(padding * 2));
      }

      // Add order sets drawing order: content first, then the title bar over it, then the header
      // over both.
      this.addToContent(this.contentGroup2);
      this.addToContent(this.titleBar);
      if(this.headerTable != null) {
         this.addToContent(this.headerTable);
      }

   }

   @Override
   public void onPrepare() {
   }

   @Override
   protected final void showBottomBar() {
      // On first show the bar goes just below the title bar in drawing order, with its bottom at
      // the title bar's bottom plus border, hidden behind it; otherwise the bar and then the title
      // bar are brought to the front, keeping the title bar above.
      if(!this.bottomBar.hasParent()) {
         this.bottomBar.setY(this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight());
         this.addToContentBefore(this.titleBar, this.bottomBar);
      } else {
         this.bottomBar.toFront();
         this.titleBar.toFront();
      }

      // Both moves take 0.3 s: the bar slides down by its own height and the content drops by the
      // same height, so their edges stay together; clearing the content's actions first stops an
      // unfinished hide from pulling against this move.
      this.bottomBar.addAction(Actions.moveTo(this.bottomBar.getX(), this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight() - this.bottomBar.getHeight(), 0.3F));
      this.contentGroup2.clearActions();
      this.contentGroup2.addAction(Actions.moveTo(0.0F, (this.headerTable != null ? this.headerTable.getTop() : 0.0F) - this.bottomBar.getHeight(), 0.3F));
   }

   @Override
   protected final void hideBottomBarAnimated() {
      // When the bar is shown it slides back under the title bar and is removed when done, and the
      // content returns to where its top meets titleBar.y plus the border; otherwise both are
      // placed there at once.
      this.contentGroup2.clearActions();
      if(this.bottomBar.hasParent()) {
         this.bottomBar.toFront();
         this.titleBar.toFront();
         this.bottomBar.addAction(Actions.sequence(Actions.moveTo(this.bottomBar.getX(), this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight(), 0.3F), Actions.removeActor()));
         this.contentGroup2.addAction(Actions.moveTo(0.0F, this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight() - this.contentGroup2.getHeight(), 0.3F));
      } else {
         this.bottomBar.setY(this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight());
         this.contentGroup2.setY(this.titleBar.getY() + this.titleBar.getBackground().getBottomHeight() - this.contentGroup2.getHeight());
      }

   }

   public void setTitle(String title) {
      this.titleLabel3.setText(title);
      this.titleLabel3.invalidate();
      this.titleLabel3.pack();
      // pack sets the label to the text's natural width; its height is then forced to the title
      // bar's inner height before it is centred.
      this.titleLabel3.setHeight(this.titleBar.getHeight() - this.titleBar.getPadBottom() - this.titleBar.getPadTop());
      this.titleLabel3.layout();
      this.titleLabel3.setPosition((this.titleBar.getWidth() - this.titleLabel3.getWidth()) / 2.0F, (this.titleBar.getHeight() - this.titleLabel3.getHeight()) / 2.0F);
   }

   @Override
   public void back() {
      // Pending slides are cancelled and the panels put back before the screen changes; when
      // popScreen returns false, showScreen is called with no slide direction.
      this.resetPanels();
      if(!GameController.serviceHub.popScreen()) {
         GameController.screenManager.showScreen((SlideDirection)null);
      }

   }

   protected final void resetPanels() {
      this.bottomBar.clearActions();
      this.contentGroup2.clearActions();
      // Unlike the animated hide, this puts the bar at the title bar's own y, not above its
      // border.
      this.bottomBar.setY(this.titleBar.getY());
      this.contentGroup2.setY(this.headerTable != null ? this.headerTable.getTop() : 0.0F);
   }

   public final Group getContentGroup2() {
      return this.contentGroup2;
   }

   public final Table getTitleBar() {
      return this.titleBar;
   }

   @Override
   public void onLanguageChanged(Language language) {
      super.onLanguageChanged(language);
   }
}
