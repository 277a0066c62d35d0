/*
 * A dialog laid out as two rows: a header `Group` holding tab actors and a body `Group` that shows
 * one content actor at a time. `addTab` stores matching tab and content pairs and attaches a
 * `TabTapListener`. `layoutTabs` spreads the tabs evenly across the header, and `layoutHeader`
 * rebuilds the two rows from the int `width` and `height` fields. The size overrides write those
 * fields and re-run `layoutHeader`. `TabTapListener` also reads and writes `tabs`, `body` and
 * `selectedIndex`.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.lanbevan.iwin.GameController;

public class TabDialog extends CloseableDialog {
  /**
   * `height` is the whole dialog height; the body gets `height - tabHeight`. `tabHeight` is the
   * larger of `rowHeight` and `itemHeight + padding`.
   */
  protected int height = (int) (423.0f * GameController.timeScale),
            tabHeight = Math.max(ScreenLayout.rowHeight, ScreenLayout.itemHeight + ScreenLayout.padding);
  /**
   * Cast to int before being stored as float, so the scaled insets are truncated. For example, a
   * scale of 1.5 gives 16.5, stored as 16.
   */
  protected float padX = (int) (11.0f * GameController.screenScale),
              padY = (int) (5.0f * GameController.timeScale);
  protected Group header, body;
  protected Array<Actor> tabs = new Array<Actor>();
  protected Array<Actor> contents = new Array<Actor>();
  protected int selectedIndex;
  /**
   * Like the other sizes, truncated to an int after scaling by `screenScale`.
   */
  protected int width = (int) (727.0f * GameController.screenScale);
  protected Image icon = new Image(ScreenAssets.loginLoadingRegion);

  public TabDialog(String title, boolean flag) {
    super(title, flag);

    // The origin is set to the centre so the rotation spins the icon in place.
    this.icon.setOrigin(this.icon.getWidth() / 2.0f, this.icon.getHeight() / 2.0f);
    // `rotateBy` without a duration finishes in one act, so `forever` turns the icon 10 degrees
    // every frame.
    this.icon.addAction(Actions.forever(Actions.rotateBy(10.0f)));
    this.getStyle().stageBackground = new TextureRegionDrawable(ScreenAssets.panelBackground);
    // The overridden `reset` removes all table padding before the header and body rows are added.
    this.reset();

    this.header = new Group();
    this.body = new Group();

    this.layoutHeader();
  }

  /**
   * Tabs appear left to right in the order they are added, and content i belongs to tab i.
   */
  public final void addTab(Actor button, Actor content) {
    this.tabs.add(button);
    this.contents.add(content);

    button.addListener(new TabTapListener(this, button, content));
  }

  /**
   * Removes the horizontal inset, so the next `layoutTabs` spreads the tabs over the full width.
   */
  public final void initLayout() {
    this.padX = 0.0f;
  }

  /**
   * Removes the vertical inset, so the next `layoutTabs` makes the tabs the full header height.
   */
  public final void clearPadY() {
    this.padY = 0.0f;
  }

  /**
   * `clearChildren` drops every child, including a shown loading icon. For example, a height of
   * 423 with a `tabHeight` of 60 gives a 363-high body.
   */
  public final void layoutHeader() {
    this.clearChildren();

    this.add(this.header).width(this.width).height(this.tabHeight);
    this.row();
    this.add(this.body).width(this.width).height(this.height - this.tabHeight);
  }

  /**
   * Always selects the first tab and needs at least one tab and content; `selectedIndex` is left
   * unchanged. Font colours are set on each button's style object, so tabs sharing a style end up
   * with the last colour written.
   */
  public final void selectTab() {
    for (int i = 0; i < this.tabs.size; i++) {
      if (this.tabs.get(i) instanceof Button) {
        if (i != 0) {
          ((Button) this.tabs.get(i)).setDisabled(false);
          if (this.tabs.get(i) instanceof ImageTextButton) {
            ((ImageTextButton) this.tabs.get(i)).getStyle().fontColor = Color.WHITE;
          }
        } else {
          ((Button) this.tabs.get(i)).setDisabled(true);
          if (this.tabs.get(i) instanceof ImageTextButton) {
            ((ImageTextButton) this.tabs.get(i)).getStyle().fontColor = Color.ORANGE;
          }
        }
      }
    }

    this.body.clearChildren();
    this.body.addActor(this.contents.get(0));
  }

  /**
   * Returns the stored int rather than the actor's own height field, which the overrides below
   * never set.
   */
  public float getHeight() {
    return this.height;
  }

  /**
   * Derived only from `width`: a width of 727 with a padding of 10 gives 757.
   */
  public float getRight() {
    return this.width + ScreenLayout.padding * 3;
  }

  public float getTop() {
    return this.height + ScreenLayout.padding / 2;
  }

  public float getWidth() {
    return this.width;
  }

  /**
   * Example: a width of 727, `padX` of 11 and 3 tabs give tabs round(705 / 3) = 235 wide at x =
   * 11, 246 and 481. A `tabHeight` of 60 with `padY` of 5 gives tabs 50 high at y = 5.
   */
  public final void layoutTabs() {
    this.header.clearChildren();

    int tabWidth = MathUtils.round((this.width - this.padX * 2.0f) / this.tabs.size);
    int tabHeight = MathUtils.round(this.tabHeight - this.padY * 2.0f);

    for (int i = 0; i < this.tabs.size; i++) {
      Actor tab = this.tabs.get(i);
      tab.setBounds(tabWidth * i + this.padX, this.padY, tabWidth, tabHeight);

      this.header.addActor(tab);
    }

    this.layout();
  }

  /**
   * Centres the spinner over the body area by leaving out the header height. It is added as a
   * plain child, so the next `layoutHeader` removes it.
   */
  public final void showIcon() {
    this.icon.setPosition((this.getWidth() - this.icon.getWidth()) / 2.0f, (this.getHeight() - this.icon.getHeight() - this.tabHeight) / 2.0f);
    this.addActor(this.icon);
  }

  public final void hideIcon() {
    this.icon.remove();
  }

  /**
   * Padding is reset and the tabs are placed in the header before the header and body cells are
   * rebuilt.
   */
  @Override
  public final void layoutContent() {
    super.layoutContent();

    this.reset();
    this.layoutTabs();

    this.layoutHeader();
  }

  @Override
  public void reset() {
    super.reset();

    this.pad(0.0f);
  }

  /**
   * Does not call the superclass `setBounds`. `setWidth` and `setHeight` each re-run
   * `layoutHeader`, so the rows are rebuilt three times here.
   */
  @Override
  public void setBounds(float x, float y, float width, float height) {
    this.setX(x);
    this.setY(y);
    this.setWidth(width);
    this.setHeight(height);

    this.layoutHeader();
  }

  /**
   * Stores a truncated int and rebuilds the rows; the superclass `setHeight` is not called.
   */
  @Override
  public void setHeight(float height) {
    this.height = (int) height;

    this.layoutHeader();
  }

  @Override
  public void setSize(float width, float height) {
    this.width = (int) width;
    this.height = (int) height;
    this.layoutHeader();
  }

  @Override
  public void setWidth(float width) {
    // Stores a truncated int and rebuilds the rows; the superclass `setWidth` is not called.
    this.width = (int) width;

    this.layoutHeader();
  }
}
