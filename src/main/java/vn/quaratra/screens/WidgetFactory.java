/*
 * Builds scene2d widgets for the screens: image, text and image-text buttons, labels, check boxes,
 * clearable text fields, a tab bar and one- or multi-field input dialogs, plus helpers that pack,
 * fit or pixel-round existing layouts. Most button builders make a fresh style or a copy of a skin
 * style, construct one of the private dimming subclasses, add a state listener and, when a
 * callback is given, an input listener that carries it. The multi-field dialog links its fields so
 * tab or keyboard-next moves focus forward, and its last field and OK button share one final
 * listener. Fonts, skins, regions and sizes are read from the static ScreenAssets and
 * ScreenLayout.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ui.CloseableDialog;
import vn.quaratra.screens.ui.TabBar;
import vn.quaratra.screens.ui.ClearableTextField;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.me.util.date.StringUtils;

public final class WidgetFactory {

	/**
	 * Lays the check box out with the label first, expanding and left-aligned, and the box image
	 * at the right after a gap of padding * 3 / 2; the text is white and pack sizes the box to
	 * this new row.
	 */
	public static CheckBox createCheckBox(Drawable checkboxOn, Drawable checkboxOff, BitmapFont font,
										  String checkText, ActionCallback callback) {
		CheckBox checkBox = createCheckBoxWithFont(checkboxOn, checkboxOff, font, Color.WHITE, checkText, callback);
		// Drops the constructor's image-then-label cells so the two adds below alone define the
		// row order.
		checkBox.clearChildren();
		checkBox.add(checkBox.getLabel()).expandX().left();
		checkBox.add(checkBox.getImage()).right().padLeft(ScreenLayout.padding * 3 / 2);
		checkBox.pack();
		return checkBox;
	}

	/**
	 * Uses two separate drawables over the same region for up and down, so pressing does not
	 * change the picture, and passes checkable false.
	 */
	public static ImageButton createRegionImageButton(TextureAtlas.AtlasRegion buttonRegion, ActionCallback callback) {
		return createStyledImageButton(callback, new TextureRegionDrawable(buttonRegion)/* up */,
				new TextureRegionDrawable(buttonRegion)/* down */,
				false);
	}

	/**
	 * Same as createRegionImageButton, for a drawable: both states share it and the button is not
	 * checkable.
	 */
	public static ImageButton createImageButton(TextureRegionDrawable buttonDrawable, ActionCallback callback) {
		return createStyledImageButton(callback, buttonDrawable/* up */, buttonDrawable/* down */, false);
	}

	/**
	 * Copies the skin's default ImageButtonStyle, so replacing imageUp below touches only this
	 * button's style and not the skin's shared instance; a null region keeps the skin's imageUp.
	 * The tap listener is added only with a callback.
	 */
	public static ImageButton createSkinImageButton(Skin skin, TextureRegion pressedImageRegion,
													ActionCallback callback) {
		Drawable pressedImageDrawable = (pressedImageRegion != null) ? new TextureRegionDrawable(pressedImageRegion) : null;

		ImageButton button = null;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(skin.get(ImageButton.ImageButtonStyle.class));
		button = new DimmingImageButton(style);
		button.addListener(new DisabledAlphaListener(button));
		if (pressedImageDrawable != null)
			style.imageUp = pressedImageDrawable;

		if (callback != null) {
			button.addListener(new SkinImageButtonTapListener(button, callback));
		}
		return button;
	}

	/**
	 * Null drawables leave the matching style slot empty. Unlike most builders here, the tap
	 * listener is added even when callback is null.
	 */
	public static ImageButton createImageButtonFromDrawables(Drawable upDrawable, Drawable pressedImageDrawable,
															 ActionCallback callback) {
		ImageButton button = null;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		if (upDrawable != null) {
			style.up = upDrawable;
		}
		if (pressedImageDrawable != null) {
			style.imageUp = pressedImageDrawable;
		}

		button = new DimmingImageButton(style);
		button.addListener(new ImageButtonStateListener(button));

		button.addListener(new ImageButtonTapListener(button, callback));

		return button;
	}

	/**
	 * Same drawable for up and down, with checkable true handed to the gesture listener.
	 */
	public static ImageButton createToggleImageButton(TextureRegionDrawable buttonDrawable, ActionCallback callback) {
		return createStyledImageButton(callback, buttonDrawable, /* up */
				buttonDrawable, /* down */
				true);
	}

	/**
	 * Shared builder behind the region, drawable and toggle variants: a null up or down leaves
	 * that slot unset, the alpha listener is always added, and the gesture listener, which
	 * receives the checkable flag, only when there is a callback.
	 */
	public static ImageButton createStyledImageButton(ActionCallback callback, Drawable up, Drawable down,
													  boolean checkable) {
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		if (up != null) {
			style.up = up;
		}
		if (down != null) {
			style.down = down;
		}
		ImageButton button = new DimmingImageButton(style);
		// This listener writes 0.5 or 1 on change events while DimmingImageButton.setDisabled
		// writes 0.7 or 1, so whichever runs last decides the disabled alpha.
		button.addListener(new ImageButtonAlphaListener(button));
		if (callback != null) {
			button.addListener(new ImageButtonGestureListener(button, callback, checkable));
		}
		return button;
	}

	/**
	 * type picks the skin's TextButtonStyle to copy: 0 default, 1 yellow, 2 blue. The image,
	 * checked image, font and colour are then written into that copy and the cells rebuilt with
	 * the image on the left and the label filling the rest. The result is a plain ImageTextButton,
	 * not a dimming subclass.
	 */
	public static ImageTextButton createImageTextButtonByStyle(int type, Drawable drawableImage, Drawable drawabldChecked, BitmapFont font, Color color,String title, ActionCallback callback) {
		// Starts from the default style so any type other than 0, 1 or 2 still has one; for
		// example type 5 matches no case and keeps this copy.
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle((TextButton.TextButtonStyle)ScreenAssets.uiSkin.get("default", TextButton.TextButtonStyle.class));
		switch (type) {
		case 0:
			style = new ImageTextButton.ImageTextButtonStyle((TextButton.TextButtonStyle)ScreenAssets.uiSkin.get("default", TextButton.TextButtonStyle.class));
			break;
		case 1:
			style = new ImageTextButton.ImageTextButtonStyle((TextButton.TextButtonStyle)ScreenAssets.uiSkin.get("yellow", TextButton.TextButtonStyle.class));
			break;
		case 2:
			style = new ImageTextButton.ImageTextButtonStyle((TextButton.TextButtonStyle)ScreenAssets.uiSkin.get("blue", TextButton.TextButtonStyle.class));
			break;
		}
		ImageTextButton button = null;
		button = new ImageTextButton(title, style);
		button.align(Align.center);
		if (callback != null)
			button.addListener(new ImageTextButtonTapListener(button, callback));
		button.getStyle().imageUp = drawableImage;
		button.getStyle().imageChecked= drawabldChecked;
		button.getStyle().font= font;
		button.getStyle().fontColor = color;
		// Re-applies the edited style so the label and image pick up the new font, colour and
		// drawable.
		button.setStyle(button.getStyle());
		// Rebuilds the cells with the image left-aligned and the label filling and expanding into
		// the rest; layout then pack size the button to them.
		button.clearChildren();
		button.add(button.getImage()).left();
		button.add(button.getLabel()).fill().expand();
		button.layout();
		button.pack();
		return button;
	}
	
	/**
	 * Copies the skin's default ImageTextButtonStyle. The alpha listener is always added;
	 * ButtonTapListener, which plays the click sound on each tap and runs the callback on a single
	 * tap of an enabled button, only with a callback.
	 */
	public static ImageTextButton createSkinImageTextButton(Skin skin, String title,
															ActionCallback callback) {
		ImageTextButton button = null;
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle(skin.get(ImageTextButton.ImageTextButtonStyle.class));
		button = new DimmingImageTextButton(title, style);

		button.addListener(new ImageTextButtonAlphaListener(button));
		if (callback != null)
			button.addListener(new ButtonTapListener(button, callback));
		return button;
	}

	/**
	 * Built by createImageTextButton, so upDrawable is the background with no down state and the
	 * gesture listener exists only with a callback; pressedImageDrawable then becomes the icon and
	 * setStyle re-applies the style.
	 */
	public static ImageTextButton createImageTextButtonWithImage(Drawable upDrawable,
																 Drawable pressedImageDrawable, BitmapFont font, Color color, String title, ActionCallback callback) {

		ImageTextButton button = createImageTextButton(
				upDrawable,
				title,
				font,
				color,
				callback);
		button.getStyle().imageUp = pressedImageDrawable;
		button.setStyle(button.getStyle());

		return button;
	}

	/**
	 * Without pressedDrawable, upDrawable serves for both up and down and disableSound is passed
	 * true; with it, disableSound is false and pressedDrawable replaces down. A non-null region
	 * then becomes imageUp, and the cells are rebuilt as two expanding rows, image above label.
	 */
	public static ImageTextButton createImageTextButtonWithRegion(Drawable upDrawable,
																  Drawable pressedDrawable, TextureRegion pressedImageRegion, String title, BitmapFont font, Color color,
																  ActionCallback callback) {

		ImageTextButton button;
		if (pressedDrawable == null)
			button = createDownImageTextButton(
					upDrawable,
					title,
					font,
					color,
					true, callback);
		else {
			button = createDownImageTextButton(
					upDrawable,
					title,
					font,
					color,
					false,
					callback);
			button.getStyle().down = pressedDrawable;
		}
		if (pressedImageRegion != null)
			button.getStyle().imageUp = new TextureRegionDrawable(pressedImageRegion);
		// Applies the current imageUp to the image actor directly, as setStyle is not called here.
		button.getImage().setDrawable(button.getStyle().imageUp);
		button.getImage().layout();
		button.clearChildren();
		// Defaults must be set before the adds so both cells take expand.
		button.defaults().expand();
		button.add(button.getImage());
		button.row();
		button.add(button.getLabel());

		return button;
	}

	/**
	 * down is left null so a press shows the up drawable; a null colour keeps the style's default
	 * fontColor. The gesture listener is added only with a callback.
	 */
	public static ImageTextButton createImageTextButton(Drawable upDrawable,
														String title,
														BitmapFont font,
														Color c, ActionCallback callback) {
		ImageTextButton button = null;
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();
		style.up = upDrawable;
		style.down = null;
		style.font = font;
		if (c != null) style.fontColor = c;
		button = new DimmingImageTextButton(title, style);
		button.align(Align.center);
		if (callback != null)
			button.addListener(new ImageTextButtonGestureListener(button, callback));
		return button;
	}

	/**
	 * One drawable fills both up and down. The state watcher is always added; the click listener
	 * is added when there is a callback or disableSound is true, so with disableSound and no
	 * callback it receives a null callback.
	 */
	private static ImageTextButton createDownImageTextButton(Drawable downDrawable, String title, BitmapFont font, Color color, boolean disableSound, ActionCallback callback) {
		ImageTextButton button;
		ImageTextButton.ImageTextButtonStyle style;
		style = new ImageTextButton.ImageTextButtonStyle();
		style.down = downDrawable;
		style.up = downDrawable;
		style.font = font;
		if (color != null) style.fontColor = color;

		button = new DimmingImageTextButton(title, style);
		button.addListener(new ImageTextButtonStateWatcher(button));
		if (disableSound || callback != null)
			button.addListener(new ImageTextButtonClickListener(button, callback, disableSound));
		return button;
	}

	/**
	 * Passes a null colour, so the style keeps its default fontColor.
	 */
	public static ImageTextButton createImageTextButtonNoColor(Drawable downDrawable, String title, BitmapFont font, boolean disableSound, ActionCallback callback) {
		return createDownImageTextButton(downDrawable,
				title,
				font,
				null,
				disableSound, callback);
	}

	/**
	 * Takes only the region from the drawable and makes a new drawable from it for both imageUp
	 * and imageDown; null font and colour fall back to ScreenAssets.defaultFont and white. No
	 * input listener is added, only the state listener.
	 */
	public static ImageTextButton createRegionImageTextButton(TextureRegionDrawable buttonRegion,
															  BitmapFont font, Color c, String title) {
		ImageTextButton button = null;
		ImageTextButton.ImageTextButtonStyle style;
		TextureRegion toRegion = (buttonRegion != null) ? buttonRegion.getRegion()
				: null;
		style = new ImageTextButton.ImageTextButtonStyle();
		if (toRegion != null) {
			style.imageUp = style.imageDown = new TextureRegionDrawable(toRegion);

		}
		style.font = (font != null) ? font : ScreenAssets.defaultFont;
		style.fontColor = (c != null) ? c : Color.WHITE;
		button = new DimmingImageTextButton(title, style);
		// Fixes the image cell to the region's pixel size, e.g. a 48 by 32 region gives a 48 by 32
		// cell whatever the label's size.
		if (toRegion != null)
			button.getImageCell().size(toRegion.getRegionWidth(),
					toRegion.getRegionHeight());
		button.addListener(new ImageTextButtonStateListener(button));
		return button;
	}

	/**
	 * No background; null font or colour are handled by createStyledLabel.
	 */
	public static Label createLabel(BitmapFont font, Color c,
									String msg, int align) {
		return createStyledLabel(null, font, c, msg, align);
	}

	public static Label createLabelWithDefaultColor(BitmapFont font,
													String msg, int align) {
		return createLabel(font, Color.WHITE, msg, align);
	}

	public static Label createCenteredLabel(Drawable background,
											BitmapFont font,
											Color fontColor,
											String label) {

		return createStyledLabel(background, font, fontColor, label,
				Align.center);
	}

	/**
	 * Each null argument leaves that LabelStyle field at its default. Wrapping is turned off;
	 * callers that want it, such as the dialog builders, enable it afterwards.
	 */
	public static Label createStyledLabel(Drawable background,
										  BitmapFont font,
										  Color fontColor,
										  String label, int alignLabel) {

		Label.LabelStyle style = new Label.LabelStyle();
		if (font != null) style.font = font;
		if (fontColor != null)style.fontColor = fontColor;
		if (background != null) style.background = background;
		Label tar = new Label(label, style);
		tar.setAlignment(alignLabel);
		tar.setWrap(false);
		return tar;
	}

	/**
	 * Passes soundFlag false to the action listener.
	 */
	public static TextButton createTextButton(Drawable upDrawable,
											  BitmapFont font, Color c, String title, ActionCallback callback) {
		return createTextButtonWithStyle(
				upDrawable, /* up */
				font, c, title, callback, false);
	}

	/**
	 * Null font and colour fall back to ScreenAssets.defaultFont and white. The state monitor is
	 * always added; the action listener, carrying soundFlag, only with a callback.
	 */
	public static TextButton createTextButtonWithStyle(Drawable upDrawable,
													   BitmapFont font, Color c, String text, ActionCallback callback,
													   boolean soundFlag) {
		TextButton btn = null;

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = upDrawable;
		style.font = (font != null) ? font : ScreenAssets.defaultFont;
		style.fontColor = (c != null) ? c : Color.WHITE;
		btn = new DimmingTextButton(text, style);
		btn.addListener(new TextButtonStateMonitor(btn));

		if (callback != null)
			btn.addListener(new TextButtonActionListener(btn, soundFlag,
					callback));
		return btn;
	}

	/**
	 * A text-only button with no up drawable; downFontColor is shown while pressed.
	 */
	public static TextButton createTextButtonWithDownColor(
		String defaultText, BitmapFont font, Color c, Color downFontColor, ActionCallback callback) {

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = font;
		style.fontColor = c;
		style.downFontColor = downFontColor;
		TextButton btn = new DimmingTextButton(defaultText, style);

		if (callback != null) {
			btn.addListener(new TextButtonTapListener(btn, callback));
		}
		// Centres the origin on the size the button has just after construction; if the text later
		// changes the size, the origin stays where it was.
		btn.setOrigin(btn.getWidth() / 2f, btn.getHeight() / 2f);
		return btn;
	}

	/**
	 * Builds a dialog with a message, an optional divider, one label-colon-field row per entry and
	 * an OK button, all in a three-column content table. amount must be at least 1 and labels and
	 * inputTypes must hold at least amount entries, since each row reads labels[i] and
	 * inputTypes[i] and the last field is indexed directly.
	 */
	public static CloseableDialog createMultiFieldDialog(ActionCallback callback,
														 String okLabel, String title,
														 String message, int amount,
														 String[] labels, InputField.InputType[] inputTypes) {
		InputField[] fields = new InputField[amount];

		CloseableDialog dialog = new CloseableDialog(title, true);
		// FirstFieldAction keeps a reference to the same array, so it sees the fields stored into
		// it by the loop below.
		dialog.closeListener = new FirstFieldAction(fields);

		dialog.getButtonTable().sizeBy(0f);
		// The button table is left unpadded; the OK button goes into the content table and only
		// the button table's default max height is borrowed for it.
		dialog.getButtonTable().pad(.0f);

		final Table contentTable = dialog.getContentTable();
		final int fullWidth = ScreenLayout.twoThirdsWidth;
		// The label takes a third of fullWidth and the field two thirds, e.g. 600 gives 200 and
		// 400, with the colon cell between.
		final int widgetWidth = fullWidth * 2 / 3;
		final int rowHeight = ScreenLayout.smallRowHeight;

		// Applies to every cell added below.
		contentTable.defaults().padBottom(ScreenLayout.segmentCount);

		// Message
		Label msgLabel = createCenteredLabel(null, ScreenAssets.defaultFont, Color.GRAY, message);
		msgLabel.setName("text");
		msgLabel.setWrap(true);
		contentTable.add(msgLabel).width(fullWidth).colspan(3);
		contentTable.row();

		// The message row is always added; the divider follows only when the message is non-empty.
		if (!StringUtils.isEmpty(message)) {
			contentTable.add(new Image(ScreenAssets.dividerRegion)).width(fullWidth).colspan(3);
			contentTable.row();
		}

		for (int i = 0; i < amount; i++) {
			// Label
			Label label = createCenteredLabel(null, ScreenAssets.defaultFont, null, labels[i]);
			label.setAlignment(Align.left);
			label.setWrap(true);
			// Names lbl0, txt0, lbl1 and so on let callers look rows up by index.
			label.setName("lbl" + i);
			// Field
			InputField field = createTextField(Color.BLACK, ScreenAssets.defaultFont, inputTypes[i], labels[i], "");
			field.setName("txt" + i);
			fields[i] = field;

			contentTable.add(label).width(fullWidth / 3).height(rowHeight).left();
			contentTable.add(":");
			contentTable.add(field).width(widgetWidth).height(rowHeight).right();
			contentTable.row();
		}

		// Chains focus: every field but the last gets tab and keyboard-next handlers that move to
		// the next field. With three fields, field 0 points to 1 and field 1 to 2, while field 2
		// gets the final listener.
		for (int i = 0; i < fields.length - 1; i++) {
			fields[i].setTextFieldListener(new TabFocusListener(fields, i));
			fields[i].keyboardListener = new NextFieldAction(fields, i);
		}

		// With a null callback there is no final listener, so the last field's keyboardListener is
		// null and the OK button gets a null callback.
		ArrayKeyboardHidingListener finalListener = null;
		if (callback != null) {
			finalListener = new ArrayKeyboardHidingListener(fields, callback);
		}
		fields[fields.length - 1].keyboardListener = finalListener;
		fields[fields.length - 1].setTextFieldListener(new TabKeyArrayListener(fields));

		// The OK button uses the skin's ButtonStyle up drawable and the same finalListener as the
		// last field, so keyboard-next there and tapping OK go through one instance.
		final ImageTextButton okButton = createImageTextButtonNoColor(
				ScreenAssets.uiSkin.get(Button.ButtonStyle.class).up, okLabel,
				ScreenAssets.defaultFont, true, finalListener);
		okButton.setName("btnok");
		// Spans all three columns, right-aligned, width kept between fifthWidth and tertiaryWidth,
		// height taken from the button table defaults and top padding equal to the content table's
		// right padding.
		contentTable.add(okButton)
				.colspan(3)
				.minWidth(ScreenLayout.fifthWidth)
				.maxWidth(ScreenLayout.tertiaryWidth)
				.height(dialog.getButtonTable().defaults().getMaxHeight())
				.right()
				.padTop(dialog.getContentTable().getPadRight());
		// Content table first, then the dialog, so the dialog sizes itself around the packed
		// content.
		contentTable.pack();
		dialog.pack();
		return dialog;
	}

	/**
	 * Single-field variant with the message and field in one column. Keyboard-next on the field
	 * and the OK button use separate listener objects built from the same callback and field; a
	 * null callback is still passed to both.
	 */
	public static CloseableDialog createSingleFieldDialog(ActionCallback callback,
														  String okLabel, String title,
														  String message, String label,
														  InputField.InputType inputType) {
		InputField field = createTextField(Color.BLACK, ScreenAssets.defaultFont, inputType, label, "");
		field.setName("txt");
		CloseableDialog dialog = new CloseableDialog(title, true);
		dialog.closeListener = new CallbackListener(field);
		field.setTextFieldListener(new TabKeyListener(field));
		field.keyboardListener = new KeyboardHidingActionListener(callback, field);

		dialog.getButtonTable().sizeBy(0f);
		dialog.getButtonTable().pad(.0f);

		final Table contentTable = dialog.getContentTable();
		final int fullWidth = ScreenLayout.twoThirdsWidth;
		final int widgetWidth = fullWidth * 2 / 3;
		final int rowHeight = ScreenLayout.smallRowHeight;

		Label msgLabel = createCenteredLabel(null, ScreenAssets.defaultFont, Color.WHITE,
				message);
		msgLabel.setName("text");
		msgLabel.setWrap(true);
		contentTable.add(msgLabel).width(fullWidth);
		contentTable.row();

		if (!StringUtils.isEmpty(message))
			contentTable.row();

		// Fixed size: two thirds of fullWidth by smallRowHeight.
		contentTable.add(field).size(widgetWidth, rowHeight);
		contentTable.row();

		final ImageTextButton okButton = createImageTextButtonNoColor(
				ScreenAssets.uiSkin.get(Button.ButtonStyle.class).up, okLabel,
				ScreenAssets.defaultFont, true, new DeferredActionListener(callback, field));
		okButton.setName("btnok");
		contentTable
				.add(okButton)
				.minWidth(ScreenLayout.fifthWidth)
				.maxWidth(ScreenLayout.tertiaryWidth)
				.height(dialog.getButtonTable().defaults().getMaxHeight())
				.padTop(dialog.getContentTable().getPadRight());
		contentTable.pack();
		dialog.pack();

		return dialog;
	}

	/**
	 * Creates a tab bar with one button per label; every tab gets the width
	 * of the widest button.
	 *
	 * @return TabBar
	 */
	public static TabBar createOptionList(float h, String labels[]) {
		// White tab text turns orange when checked; the indicator uses a cap region and a
		// nine-patch.
		TabBar.TabBarStyle tabBarStyle = new TabBar.TabBarStyle();
		tabBarStyle.buttonStyle.font = ScreenAssets.defaultFont;
		tabBarStyle.buttonStyle.fontColor = Color.WHITE;
		tabBarStyle.buttonStyle.checkedFontColor = Color.ORANGE;
		tabBarStyle.indicatorCapDrawable = new TextureRegionDrawable(
				ScreenAssets.indicatorCapRegion);
		tabBarStyle.indicatorDrawable = new NinePatchDrawable(
				ScreenAssets.indicatorPatch);
		TabBar tabs = new TabBar(tabBarStyle);
		// Null or empty labels give a bar with no buttons whose size is never set and whose
		// buttons are never laid out.
		if (labels != null && labels.length > 0) {
			for (int i = 0; i < labels.length; i++) {
				tabs.addButton(labels[i]);
			}

			// Starts from buttonHeight, so every tab is at least that wide.
			float maxWidth = ScreenLayout.buttonHeight;
			for (int i = 0; i < labels.length; i++) {
				TextButton button = tabs.getButton(i);
				// Missing buttons are skipped.
				if (button != null)
					maxWidth = Math.max(button.getWidth(), maxWidth);
			}

			// Total width is the widest tab plus the indicator's left and right insets, times the
			// tab count: buttons of 80, 120 and 100 with buttonHeight 90 and insets of 10 each
			// give (120 + 20) * 3 = 420.
			tabs.setWidth((maxWidth + (tabBarStyle.indicatorDrawable.getLeftWidth() + tabBarStyle.indicatorDrawable.getRightWidth()))
					* labels.length);
			tabs.setHeight(h);
			tabs.layoutButtons();
		}
		return tabs;
	}

	/**
	 * The colour argument picks a background by identity, not equals: only the Color.WHITE, BLACK
	 * and GRAY constants match, giving white, black or grey patches with dark-grey, white or white
	 * text. Any other Color, even one with the same values, gets no background and dark-grey text.
	 * initText becomes the hint and defaultValue the starting text.
	 */
	public static InputField createTextField(Color clr,
											 BitmapFont font,
											 InputField.InputType inputType,
											 String initText,
											 String defaultValue) {
		ClearableTextField.ClearableTextFieldStyle style = new ClearableTextField.ClearableTextFieldStyle();

		if (clr == Color.WHITE) {
			style.background = new NinePatchDrawable(ScreenAssets.whitePatch);
			style.fontColor = Color.DARK_GRAY;
		} else if (clr == Color.BLACK) {
			style.background = new NinePatchDrawable(ScreenAssets.blackPatch);
			style.fontColor = Color.WHITE;
		} else if (clr == Color.GRAY) {
			style.background = new NinePatchDrawable(ScreenAssets.gray2Patch);
			style.fontColor = Color.WHITE;
		} else
			style.fontColor = Color.DARK_GRAY;

		style.disabledFontColor = Color.GRAY;

		// Cursor and selection are borrowed from the skin's default TextFieldStyle.
		style.cursor = ScreenAssets.uiSkin.get(TextField.TextFieldStyle.class).cursor;
		style.selection = ScreenAssets.uiSkin.get(TextField.TextFieldStyle.class).selection;

		style.font = font;

		style.eraserDrawable = new TextureRegionDrawable(ScreenAssets.eraserButtonRegion);

		InputField field = new ClearableTextField(defaultValue, style, Platform.instance);
		field.setMessageText(initText);
		field.setInputType(inputType);
		return field;
	}

	/**
	 * Null actors are ignored.
	 */
	public static void removeActor(Actor actor) {
		if (actor != null) {
			actor.remove();
		}
	}

	/**
	 * Rounds size and position of the group and, recursively, of every descendant; each actor's
	 * coordinates are relative to its parent, so each is rounded in its own parent's space. For
	 * example x 12.4 becomes 12 and width 99.6 becomes 100. A null group is ignored.
	 */
	public static void roundGroupToPixels(Group group) {
		if (group == null) return;

		group.setSize(MathUtils.round(group.getWidth()), MathUtils.round(group.getHeight()));
		group.setPosition(MathUtils.round(group.getX()), MathUtils.round(group.getY()));

		if (group.hasChildren()) {
			Array<Actor> actors = group.getChildren();
			for (int i = 0; i < actors.size; i++) {
				Actor actor = actors.get(i);
				if (actor instanceof Group) {
					roundGroupToPixels((Group) actor);
				} else {
					actor.setSize(MathUtils.round(actor.getWidth()), MathUtils.round(actor.getHeight()));
					actor.setPosition(MathUtils.round(actor.getX()), MathUtils.round(actor.getY()));
				}
			}
		}
	}

	/**
	 * invalidate forces the following layout to recompute even if nothing was flagged; pack then
	 * resizes to the preferred size. Null is ignored.
	 */
	public static void packLayout(Layout layout) {
		if (layout != null) {
			layout.invalidate();
			layout.layout();
			layout.pack();
		}
	}

	/**
	 * clearListeners drops the listeners the CheckBox constructor installed, so only the change
	 * and toggle listeners added here handle input; the callback goes to the change listener.
	 */
	public static CheckBox createCheckBoxWithFont(Drawable checkboxOn, Drawable checkboxOff, BitmapFont font, Color c,
												   String checkText, ActionCallback callback) {
		CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
		style.checkboxOn = checkboxOn;
		style.checkboxOff = checkboxOff;
		style.font = font;
		style.fontColor = c;
		CheckBox box = new CheckBox(checkText, style);
		box.clearListeners();
		box.addListener(new CheckBoxChangeListener(callback, box));
		box.addListener(new CheckBoxToggleListener(box));
		return box;
	}

	/**
	 * Creates an image button that uses the same region for its up and down states.
	 * @param buttonRegion default background region of the ImageButton
	 * @return an image button
	 */
	public static ImageButton createToggleRegionImageButton(TextureAtlas.AtlasRegion buttonRegion, ActionCallback callback) {
		// Toggle counterpart of createRegionImageButton: checkable is true.
		return createStyledImageButton(callback, new TextureRegionDrawable(buttonRegion) /* up */, new TextureRegionDrawable(buttonRegion) /* down */, true);
	}

	/**
	 * Copies the skin's "yellow" TextButtonStyle so later edits stay local; the gesture listener
	 * is added only with a callback.
	 */
	public static TextButton createYellowTextButton(Skin skin, String title, ActionCallback callback) {
		TextButton button = null;
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(skin.get("yellow", TextButton.TextButtonStyle.class));
		button = new DimmingTextButton(title, style);
		button.addListener(new TextButtonStateListener(button));
		if (callback != null) {
			button.addListener(new TextButtonGestureListener(button, callback));
		}
		return button;
	}

	/**
	 * Layouts the layout and, if it is an Actor, adjusts the height so that it
	 * fits the sizes of its children.
	 */
	public static void fitLayoutHeight(Layout layout) {
		// validate re-lays out only an invalid layout, which the invalidate just before
		// guarantees. Non-Actor layouts are validated but their height is left alone.
		if (layout != null) {
			layout.invalidate();
			layout.validate();

			if (layout instanceof Actor) {
				((Actor) layout).setHeight(layout.getPrefHeight());
			}
		}
	}

	/**
	 * Same shape as createYellowTextButton with the skin's "blue" style, a state watcher and a
	 * click listener.
	 */
	public static TextButton createBlueTextButton(Skin skin, String title, ActionCallback callback) {
		TextButton button = null;
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(skin.get("blue", TextButton.TextButtonStyle.class));
		button = new DimmingTextButton(title, style);
		button.addListener(new TextButtonStateWatcher(button));
		if (callback != null) {
			button.addListener(new TextButtonClickListener(button, callback));
		}
		return button;
	}

	/**
	 * Uses a copy of the skin's default TextButtonStyle.
	 */
	public static TextButton createDefaultTextButton(Skin skin, String title, ActionCallback callback) {
		TextButton button = null;
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(skin.get(TextButton.TextButtonStyle.class));
		button = new DimmingTextButton(title, style);
		button.addListener(new TextButtonStateObserver(button));
		if (callback != null) {
			button.addListener(new TextButtonTapHandler(button, callback));
		}
		return button;
	}

	/**
	 * Image button whose setDisabled also sets the actor's alpha: 0.7 when disabled, 1 when
	 * enabled. The base state change runs first.
	 */
	private static final class DimmingImageButton extends ImageButton {
		public DimmingImageButton(ImageButton.ImageButtonStyle style) {
			super(style);
		}

		@Override
		public final void setDisabled(boolean isDisabled) {
			super.setDisabled(isDisabled);
			if (isDisabled) {
				getColor().a = 0.7f;
			} else {
				getColor().a = 1;
			}
		}
	}

	/**
	 * Text-button counterpart with the same 0.7 or 1 alpha in setDisabled.
	 */
	private static final class DimmingTextButton extends TextButton {
		public DimmingTextButton(String text, TextButton.TextButtonStyle style) {
			super(text, style);
		}

		@Override
		public final void setDisabled(boolean isDisabled) {
			super.setDisabled(isDisabled);
			if (isDisabled) {
				getColor().a = 0.7f;
			} else {
				getColor().a = 1;
			}
		}
	}

	/**
	 * Image-text-button counterpart with the same alpha rule.
	 */
	private static final class DimmingImageTextButton extends ImageTextButton {
		public DimmingImageTextButton(String text, ImageTextButton.ImageTextButtonStyle style) {
			super(text, style);
		}

		@Override
		public final void setDisabled(boolean isDisabled) {
			super.setDisabled(isDisabled);
			if (isDisabled) {
				getColor().a = 0.7f;
			} else {
				getColor().a = 1;
			}
		}
	}
}
