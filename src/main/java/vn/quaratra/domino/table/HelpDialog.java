/*
 * Builds a dialog with three wrapped hint labels, two hint images and a checkbox paired with a
 * text label, kept as one shared instance. The widgets are created on the first layout pass only,
 * and each later getInstance call refreshes the texts, reloads the stored flag and rebuilds the
 * table. The checkbox is checked when the boolean stored under "44" is false. Changes go through
 * CheckChangeListener to SoundToggleListener, which writes the inverse back, and then the label is
 * re-centred.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;

/**
 * Dialog showing control hints with images and a preference checkbox.
 */
public final class HelpDialog extends CloseableDialog {
	private Table cardTable;
	private Image[] hintImages;
	private Label[] hintLabels;
	CheckBox soundCheck;
	private Label toggleLabel;
	final ActionCallback prefListener;
	private static HelpDialog instance;

	/**
	 * The first call constructs the dialog, and its constructor runs initLayout; later calls run
	 * onShown before initLayout, so the rebuilt table uses freshly loaded strings.
	 */
	public static HelpDialog getInstance() {
		if (instance == null) {
			instance = new HelpDialog();
		} else {
			instance.layoutContent();
			instance.onShown();
			instance.initLayout();
		}
		return instance;
	}

	public HelpDialog() {
		super(Strings.get(1086), true);
		prefListener = new SoundToggleListener(this);
		initLayout();
	}

	private void initLayout() {
		float f;
		Label localLabel;
		if (this.cardTable == null) {
			this.cardTable = new Table();
			this.hintLabels = new Label[3];
			this.hintLabels[0] = WidgetFactory.createLabelWithDefaultColor(
					ScreenAssets.defaultFont, Strings.get(1082), 8);
			this.hintLabels[0].setWrap(true);
			this.hintLabels[1] = WidgetFactory.createLabelWithDefaultColor(
					ScreenAssets.defaultFont, Strings.get(1083), 8);
			this.hintLabels[1].setWrap(true);
			this.hintLabels[2] = WidgetFactory.createLabelWithDefaultColor(
					ScreenAssets.defaultFont, Strings.get(1084), 8);
			this.hintLabels[2].setWrap(true);
			this.hintImages = new Image[2];
			this.hintImages[0] = new Image(ScreenAssets.dominoGuide1Icon);
			this.hintImages[0].setScaling(Scaling.none);
			this.hintImages[1] = new Image(ScreenAssets.dominoGuide2Icon);
			this.hintImages[1].setScaling(Scaling.none);
			CheckBox.CheckBoxStyle ss = new CheckBox.CheckBoxStyle(
					ScreenAssets.uiSkin.get(
							CheckBox.CheckBoxStyle.class));
			ss.font = ScreenAssets.defaultFont;
			ss.fontColor = Color.WHITE;
			this.soundCheck = new CheckBox("",
					ss);
			this.soundCheck.addListener(new CheckChangeListener(this));
			CheckBox localCheckBox1 = this.soundCheck;
			localLabel = this.soundCheck.getLabel();
			// The width takes the wider left pad and the wider right pad of the on and off images,
			// plus the label width, so it fits either state.
			f = Math.max(localCheckBox1.getStyle().checkboxOff.getRightWidth(),
					localCheckBox1.getStyle().checkboxOn.getRightWidth())
					+ Math.max(localCheckBox1.getStyle().checkboxOff
							.getLeftWidth(),
					localCheckBox1.getStyle().checkboxOn.getLeftWidth())
					+ localLabel.getWidth();
			// The label leaves the cell layout and returns as a free child that fills the checkbox
			// with centred alignment, so centerCheckLabel can set its x directly.
			localCheckBox1.clearChildren();
			localCheckBox1.add(localCheckBox1.getImage());
			localCheckBox1.getLabel().setFillParent(true);
			localCheckBox1.getLabel().setAlignment(1);
			localCheckBox1.setWidth(f);
			localCheckBox1.invalidate();
			localCheckBox1.addActor(localCheckBox1.getLabel());
			this.toggleLabel = WidgetFactory.createLabelWithDefaultColor(
					ScreenAssets.defaultFont, Strings.get(1085), 8);
		}
		// This is re-read on every call. A missing value counts as true, which leaves the box
		// unchecked.
		this.soundCheck.setChecked(!PreferencesManager.getInstance()
				.getPreferences().getBoolean("44", true));
		getButtonTable().reset();
		// Clearing first keeps repeated calls from appending a second set of rows.
		this.cardTable.clearChildren();
		this.cardTable.reset();
		// Example: a 320 viewport gives 256 and a 480 viewport gives 320. The value is then raised
		// to the widest hint image and capped at the viewport width minus two row heights.
		if (AbstractScreen.VIEWPORT_WIDTH == 320) {
			f = AbstractScreen.VIEWPORT_WIDTH * 4 / 5;
		} else {
			f = AbstractScreen.VIEWPORT_WIDTH * 2 / 3;
		}
		f = Math.min(AbstractScreen.VIEWPORT_WIDTH
				- ScreenLayout.rowHeight * 2, Math.max(f,
				Math.max(this.hintImages[0].getWidth(),
						this.hintImages[1].getWidth())));
		// The default colspan of 2 lets the five hint rows span both columns of the final
		// checkbox-and-label row.
		this.cardTable.defaults().fillX().expandX().colspan(2)
				.padBottom(ScreenLayout.padding / 2);
		Table localTable = this.cardTable;
		localLabel = this.hintLabels[0];
		localTable.add(localLabel).width(f).left();
		this.cardTable.row();
		this.cardTable.add(this.hintImages[0]).width(f);
		this.cardTable.row();
		this.cardTable.add(this.hintLabels[1]).width(f).left();
		this.cardTable.row();
		this.cardTable.add(this.hintImages[1]).width(f);
		this.cardTable.row();
		this.cardTable.add(this.hintLabels[2]).width(f).left()
				.padBottom(ScreenLayout.padding);
		this.cardTable.row();
		this.cardTable.add(this.soundCheck).colspan(1).left().expand(false,
				false).padBottom(0.0F);
		this.cardTable.add(this.toggleLabel).colspan(1)
				.padLeft(ScreenLayout.padding).fillX().left().padBottom(0.0F);
		getContentTable().add(this.cardTable).fill().expand();
		invalidate();
		layout();
		pack();
		// Packing these after the dialog gives centerCheckLabel final widths.
		WidgetFactory.packLayout((Layout) this.soundCheck.getLabel());
		WidgetFactory.packLayout((Layout) this.soundCheck);
		centerCheckLabel();
	}

	/**
	 * Example, checked: left pad 4, checkbox width 40, right pad 8 and label width 10 give 4 + 20
	 * - 4 - 5 = 15. The unchecked branch leaves out the checkbox width.
	 */
	final void centerCheckLabel() {
		if (this.soundCheck.isChecked()) {
			this.soundCheck.getLabel().setX(
					this.soundCheck
							.getStyle().checkboxOn.getLeftWidth()
							+ this.soundCheck.getWidth()
							/ 2.0F
							- this.soundCheck
									.getStyle().checkboxOn.getRightWidth()
							/ 2.0F - this.soundCheck.getLabel().getWidth()
							/ 2.0F);
		} else {
			this.soundCheck.getLabel().setX(
					this.soundCheck
							.getStyle().checkboxOff.getLeftWidth()
							+ this.soundCheck
									.getStyle().checkboxOff.getRightWidth()
							/ 2.0F - this.soundCheck.getLabel().getWidth()
							/ 2.0F);
		}
	}

	@Override
	public final void onShown() {
		this.hintLabels[0].setText(Strings.get(1082));
		this.hintLabels[1].setText(Strings.get(1083));
		this.hintLabels[2].setText(Strings.get(1084));
		this.toggleLabel.setText(Strings.get(1085));
		setTitleText(Strings.get(1086));
	}
}
