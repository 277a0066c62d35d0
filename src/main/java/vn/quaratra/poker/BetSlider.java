/*
 * A right-edge layer for choosing a bet amount. setup turns a minimum, maximum and step into a
 * sorted list of allowed amounts, and the slider moves over indexes into that list rather than
 * over amounts. show slides the panel in and adds the layer to its host. The preset buttons move
 * the slider and may insert exact fractions of the stack as new steps. dismissIfNeeded slides
 * everything out and restores the caller's button. Callers read the result as
 * getValues().get(round(getSlider().getValue())), so setup must run before show, and the list and
 * slider range must stay matched.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

import vn.quaratra.effects.ItemInfoRow;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.SliderEx;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Layer;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class BetSlider extends Layer implements ActionCallback {
    private BaseScreen layerHost;
    ClippedGroup panel;
    private ScrollPane scrollPane;
    Table table;
    Label valueLabel;
    SliderEx slider;
    private ImageTextButton allInButton;
    private TextButton potButton;
    private TextButton halfButton;
    private TextButton quarterButton;
    ImageTextButton actionButton;
    private ActionCallback listener;
    /**
     * Base for the Pot, 1/2 and 1/4 buttons; the bet and raise listeners pass the screen's pot
     * here.
     */
    private long stack;
    private int minAmount;
    private int maxAmount;
    /**
     * 0 for bet, 1 for raise. setup renames the action button CONFIRM for either mode, and
     * dismissIfNeeded restores the matching label and name.
     */
    int mode;
    float padding = ScreenLayout.padding;
    /**
     * Allowed amounts in ascending order. setup rebuilds the list and the 1/2 and 1/4 buttons can
     * add to it; callers read the chosen amount from it by slider index.
     */
    public ArrayList<Integer> values = new ArrayList<>();
    float sliderWidth = AbstractScreen.VIEWPORT_WIDTH / 3.5F;
    private ItemInfoRow header = new ItemInfoRow(null);

    // Slider step index for the given amount.
    private int findIndex(long amount) {
        // Returns the index of the largest step not above amount, 0 when amount is below every
        // step, and the last index when no step exceeds it. Example with steps 200, 400, 600: 500
        // gives 1, 100 gives 0, 700 gives 2.
        int index;
        for(index = 0; index < this.values.size(); ++index) {
            if (this.values.get(index).intValue() > amount) {
                index = Math.max(0, index - 1);
                return index;
            }
        }

        if (index >= this.values.size()) {
            --index;
        }

        return index;
    }

    private void setHighlight(boolean highlighted) {
        if (highlighted) {
            this.panel.background = ScreenAssets.itemHighlightPatch;
        } else {
            this.panel.background = null;
        }

    }

    /**
     * Needs minAmount <= maxAmount so the list gets at least one entry, and a positive step so the
     * loop ends.
     */
    public final void setup(ActionCallback listener, BaseScreen layerHost, int minAmount, int maxAmount, int step, long stack, ImageTextButton actionButton, int mode) {
        this.listener = listener;
        this.layerHost = layerHost;
        this.stack = stack;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.actionButton = actionButton;
        this.mode = mode;
        this.clear();
        this.values.clear();

        // Steps run from minAmount by step. Example: min 200, max 950, step 200 gives 200, 400,
        // 600, 800.
        for(; minAmount <= maxAmount; minAmount += step) {
            this.values.add(Integer.valueOf(minAmount));
        }

        // The maximum is appended when the step pattern misses it, so in that example 950 becomes
        // the last entry and the maximum stays reachable.
        if (this.values.get(this.values.size() - 1).intValue() != maxAmount) {
            this.values.add(Integer.valueOf(maxAmount));
        }

        ArrayList<Integer> valueList = this.values;
        this.panel = new ClippedGroup();
        this.panel.background = ScreenAssets.itemHighlightPatch;
        // The panel fills the viewport height above the header, matching the layer's offset set at
        // the end of setup.
        this.panel.setSize(this.sliderWidth, AbstractScreen.VIEWPORT_HEIGHT - this.header.getHeight());
        this.scrollPane = new ScrollPane(null);
        this.scrollPane.setSize(this.panel.getWidth(), this.panel.getHeight());
        this.scrollPane.invalidate();
        this.panel.addActor(this.scrollPane);
        Label titleLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultBoldFont, Color.ORANGE, UiUtils.formatNumber(this.maxAmount) + " win");
        titleLabel.setAlignment(1);
        this.valueLabel = WidgetFactory.createCenteredLabel((Drawable)null, ScreenAssets.defaultBoldFont, Color.YELLOW, UiUtils.formatNumber(this.minAmount));
        // In libGDX alignment 16 is right and 1 (used for the title) is centre.
        this.valueLabel.setAlignment(16);
        this.valueLabel.setText("" + UiUtils.formatNumber(this.minAmount));
        // The amount range passed to the constructor is replaced at once by the index range 0 to
        // last step, so each slider position maps onto one entry of values.
        this.slider = new SliderEx(this.minAmount, this.maxAmount, 0.01F, true, ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class), 2);
        this.slider.setRange(0.0F, this.findIndex(this.maxAmount));
        this.slider.setValue(0.0F);
        // The all-in label depends on the current game type; show sets it again the same way.
        String allInText = GameController.getCurrentGameType() == GameType.GAMEID_LIENG ? Strings.getString(1174) : Strings.getString(490);
        this.allInButton = WidgetFactory.createImageTextButtonByStyle(0, new TextureRegionDrawable(ScreenAssets.betIcon), null, ScreenAssets.defaultFont, Color.WHITE, allInText, this);
        this.potButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, "Pot", this);
        this.halfButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, "1/2", this);
        this.quarterButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, "1/4", this);
        this.table = new Table();
        this.table.clearChildren();
        this.table.setSize(this.panel.getWidth(), this.panel.getHeight());
        this.table.add(titleLabel).width(this.table.getWidth() * 2.0F / 3.0F).right().colspan(2).padTop(this.padding);
        this.table.row();
        // The slider row takes the height left after the title, two button rows and padding, and
        // the slider itself is given the same height.
        this.table.add(this.slider).width(this.table.getWidth() * 2.0F / 3.0F).height(this.table.getHeight() - (titleLabel.getHeight() + this.potButton.getHeight() * 2.0F + this.padding * 2.5F)).right().colspan(2).expandY();
        this.slider.setHeight(this.table.getHeight() - (titleLabel.getHeight() + this.potButton.getHeight() * 2.0F + this.padding * 2.5F));
        this.table.row();
        this.table.add(this.allInButton).width(this.table.getWidth() / 2.0F - this.padding / 2.0F).height(ScreenLayout.rowHeight * 2 / 3).center().padBottom(this.padding / 2.0F).padRight(this.padding / 2.0F);
        this.table.add(this.potButton).width(this.table.getWidth() / 2.0F - this.padding / 2.0F).height(ScreenLayout.rowHeight * 2 / 3).center().padBottom(this.padding / 2.0F);
        this.table.row();
        this.table.add(this.halfButton).width(this.table.getWidth() / 2.0F - this.padding / 2.0F).height(ScreenLayout.rowHeight * 2 / 3).center().bottom().padBottom(this.padding / 2.0F).padRight(this.padding / 2.0F);
        this.table.add(this.quarterButton).width(this.table.getWidth() / 2.0F - this.padding / 2.0F).height(ScreenLayout.rowHeight * 2 / 3).center().bottom().padBottom(this.padding / 2.0F);
        this.panel.addActor(this.table);
        this.addActor(this.panel);
        this.valueLabel.setHeight(ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class).knob.getMinHeight());
        // valueLabel is a direct child of the layer, not of the panel, so show and dismissIfNeeded
        // animate it separately from the panel's children.
        this.addActor(this.valueLabel);
        // The CONFIRM name tells the bet and raise listeners that their next press should send the
        // amount.
        if (this.mode == 0 || this.mode == 1) {
            this.actionButton.setName("CONFIRM");
        }

        this.slider.addListener(new BetSliderPanelListener(this));
        // The layer sits above the header, and the panel is pinned to the layer's right edge,
        // sliderWidth wide.
        this.setPosition(0.0F, this.header.getHeight());
        this.panel.setPosition(this.getWidth() - this.sliderWidth, 0.0F);
    }

    public final boolean show() {
        // Pending actions are cleared first so a show during a running dismiss animation is not
        // overridden by it.
        this.panel.clearActions();
        this.panel.setVisible(true);
        this.valueLabel.clearActions();
        this.valueLabel.setVisible(true);
        this.setHighlight(true);
        this.panel.getColor().a = 1.0F;
        this.valueLabel.getColor().a = 1.0F;
        Interpolation.SwingOut interpolation = new Interpolation.SwingOut(0.45F);

        // Slide the panel's children in from the right one after another.
        for(int i = 0; i < this.panel.getChildren().size; ++i) {
            Actor actor = (Actor)this.panel.getChildren().get(i);
            // Each child starts at the viewport's right edge and moves to the panel origin. Child
            // i waits i times 0.1 s and then moves over 0.5 s with SwingOut easing.
            actor.setX(AbstractScreen.VIEWPORT_WIDTH);
            actor.clearActions();
            actor.addAction(Actions.delay(i * 0.1F, Actions.moveTo(0.0F, 0.0F, 0.5F, interpolation)));
        }

        this.valueLabel.setX(AbstractScreen.VIEWPORT_WIDTH);
        this.valueLabel.clearActions();
        // Target x puts the label left of the knob column, which ends at two thirds of the table
        // width; target y is derived from the row height, padding and slider height.
        this.valueLabel.addAction(Actions.delay(0.1F, Actions.moveTo(this.panel.getX() + this.table.getWidth() * 2.0F / 3.0F - this.valueLabel.getWidth() - ScreenAssets.uiSkin.get(SliderEx.SliderStyleEx.class).knob.getMinWidth() / 1.5F, this.panel.getY() + ScreenLayout.rowHeight * 4 / 3 + this.padding / 2.0F * 2.0F + (this.table.getHeight() - this.padding * 1.3F - this.valueLabel.getHeight() - ScreenLayout.rowHeight * 4 / 3 - this.slider.getHeight()) / 2.0F, 0.5F, interpolation)));
        this.background.setVisible(true);
        this.panel.clearActions();
        // Only the panel's own actions are cleared here, so the children's slide actions keep
        // running; alpha 0.88 leaves the panel slightly transparent.
        this.panel.getColor().a = 0.88F;
        this.layerHost.addLayer(this);
        if (GameController.getCurrentGameType() == GameType.GAMEID_LIENG) {
            this.allInButton.setText(Strings.getString(1174));
        } else {
            this.allInButton.setText(Strings.getString(490));
        }

        // Always returns true.
        return true;
    }

    @Override
    public final void actionPerformed(Object source) {
        // Each preset sets the label text and moves the slider to the matching step index. An
        // amount above maxAmount is clamped to it.
        if (this.allInButton == source) {
            this.valueLabel.setText("" + UiUtils.formatNumber(this.maxAmount));
            this.slider.setValue(this.findIndex(this.maxAmount));
        } else if (this.potButton == source) {
            if (this.stack > this.maxAmount) {
                this.valueLabel.setText("" + UiUtils.formatNumber(this.maxAmount));
                this.slider.setValue(this.findIndex(this.maxAmount));
            } else {
                // The label shows the stack itself, while the slider snaps to the step at or below
                // it.
                this.valueLabel.setText("" + UiUtils.formatNumber(this.stack));
                this.slider.setValue(this.findIndex(this.stack));
            }
        } else if (this.halfButton == source) {
            if (this.stack / 2L > this.maxAmount) {
                this.valueLabel.setText("" + UiUtils.formatNumber(this.maxAmount));
                this.slider.setValue(this.findIndex(this.maxAmount));
            } else if (this.stack / 2L >= this.minAmount) {
                // Insert the exact half amount as a slider step.
                for(int i = 0; i < this.values.size(); ++i) {
                    // Inserting before the first larger step keeps the list sorted, and nothing is
                    // added when a step already equals the half. Example: steps 200, 400, 600,
                    // 800, 1000 and stack 1100 put 550 at index 2. The int cast holds because the
                    // half is at most maxAmount here.
                    if (this.values.get(i).intValue() >= this.stack / 2L) {
                        if (this.values.get(i).intValue() > this.stack / 2L) {
                            this.values.add(i, Integer.valueOf((int) (this.stack / 2L)));
                        }
                        break;
                    }
                }

                // The list may have grown, so the index range is widened to keep the last step
                // reachable.
                this.slider.setRange(0.0F, this.findIndex(this.maxAmount));
                this.valueLabel.setText("" + UiUtils.formatNumber(this.stack / 2L));
                this.slider.setValue(this.findIndex(this.stack / 2L));
            } else {
                // A half below the minimum selects the first step.
                this.valueLabel.setText("" + UiUtils.formatNumber(this.minAmount));
                this.slider.setValue(this.findIndex(this.minAmount));
            }
        } else if (this.quarterButton == source) {
            if (this.stack / 4L > this.maxAmount) {
                this.valueLabel.setText("" + UiUtils.formatNumber(this.maxAmount));
                this.slider.setValue(this.findIndex(this.maxAmount));
            } else if (this.stack / 4L >= this.minAmount) {
                // Insert the exact quarter amount as a slider step.
                for(int i = 0; i < this.values.size(); ++i) {
                    // Same insertion as for the half. Inserted steps stay in the list for later
                    // presses until setup rebuilds it.
                    if (this.values.get(i).intValue() >= this.stack / 4L) {
                        if (this.values.get(i).intValue() > this.stack / 4L) {
                            this.values.add(i, Integer.valueOf((int) (this.stack / 4L)));
                        }
                        break;
                    }
                }

                // Widened for the same reason as for the half.
                this.slider.setRange(0.0F, this.findIndex(this.maxAmount));
                this.valueLabel.setText("" + UiUtils.formatNumber(this.stack / 4L));
                this.slider.setValue(this.findIndex(this.stack / 4L));
            } else {
                this.valueLabel.setText("" + UiUtils.formatNumber(this.minAmount));
                this.slider.setValue(this.findIndex(this.minAmount));
            }
        }

    }

    @Override
    public final void dismissIfNeeded() {
        this.background.setVisible(false);
        Interpolation.SwingOut interpolation = new Interpolation.SwingOut(0.45F);

        // Each panel child slides right by the panel width, keeping its y, with the same 0.1 s
        // stagger used in show.
        for(int i = 0; i < this.panel.getChildren().size; ++i) {
            Actor actor = (Actor)this.panel.getChildren().get(i);
            float width = this.panel.getWidth();
            float y = actor.getY();
            actor.clearActions();
            actor.addAction(Actions.delay(i * 0.1F, Actions.moveTo(width, y, 0.5F, interpolation)));
        }

        // The value label is sent past the viewport's right edge by one panel width.
        float targetX = AbstractScreen.VIEWPORT_WIDTH + this.panel.getWidth();
        float labelY = this.valueLabel.getY();
        this.valueLabel.clearActions();
        this.valueLabel.addAction(Actions.delay(0.1F, Actions.moveTo(targetX, labelY, 0.5F, interpolation)));
        // Restores the action button's label and the BET or RAISE name that the listeners check
        // before opening a fresh slider.
        if (this.mode == 0) {
            this.actionButton.setText(Strings.getString(487));
            this.actionButton.setName("BET");
        } else if (this.mode == 1) {
            this.actionButton.setText(Strings.getString(488));
            this.actionButton.setName("RAISE");
        }

        this.setHighlight(false);
    }

    public final SliderEx getSlider() {
        return this.slider;
    }

    /**
     * Returns the live list, including any steps inserted by the 1/2 and 1/4 buttons, which
     * callers index with the slider value.
     */
    public final ArrayList<Integer> getValues() {
        return this.values;
    }

    /**
     * Affects only dismissIfNeeded, which then restores the raise label and name; setup has
     * already treated modes 0 and 1 alike.
     */
    public final void setRaiseMode() {
        this.mode = 1;
    }
}
