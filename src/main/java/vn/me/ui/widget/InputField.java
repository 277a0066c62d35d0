/*
 * A libGDX TextField that installs a FieldKeyboard, so focusing it scrolls it into view through
 * ScrollToFieldTask. setInputType picks a character filter or password mode, and draw polls the
 * text once per frame to call changeListener on edits. The two static filters are shared by every
 * InputField.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class InputField extends TextField {

	public static final TextFieldFilter.DigitsOnlyFilter digitsOnlyFilter = new TextFieldFilter.DigitsOnlyFilter();
	public static final TextFieldFilter	alphaNumericFilter	= new AlphaNumericFilter();
	public enum InputType {
		any, phone, numeric, alphaNumberOnly, password
	}

	public ActionCallback	keyboardListener, changeListener;
	private InputType		inputType				= InputType.any;
	public static abstract class OnShowListener {

		public abstract void  onShow(InputField field);
	}

	public InputField(String value, TextFieldStyle style, OnShowListener listener) {
		super(value, style);
		setOnscreenKeyboard(new FieldKeyboard(this,listener));
	}



	/**
	 * The password case falls through to any, so password mode also clears any filter. No case
	 * turns password mode back off, so switching from password to another type leaves the text
	 * masked.
	 */
	public final void setInputType(InputType inputType) {
		this.inputType = inputType;
		switch (inputType) {
			case phone :
			case numeric:
				setTextFieldFilter(digitsOnlyFilter);
				break;
			case alphaNumberOnly:
				setTextFieldFilter(alphaNumericFilter);
				break;
			case password:
				setPasswordMode(true);
			case any:
			default:
				setTextFieldFilter(null);
				break;
		}
	}

	/**
	 * Every call resets the mask to '*' before delegating, so a password character set earlier is
	 * replaced even when disabling.
	 */
	@Override
	public void setPasswordMode(boolean passwordMode) {
		setPasswordCharacter('*');
		super.setPasswordMode(passwordMode);
	}

	public final InputType getInputType() {
		return inputType;
	}

	/**
	 * A disabled field neither takes focus nor shows a keyboard. Keyboard focus is set only when
	 * the field is on a stage and does not already hold it.
	 */
	public final void focusAndShowKeyboard() {
		if (isDisabled())
			return;
		clearSelection();
		setCursorPosition(getCursorPosition());
		Stage stage = getStage();
		if (stage != null && stage.getKeyboardFocus() != this)
			stage.setKeyboardFocus(this);
		getOnscreenKeyboard().show(true);
	}

	/**
	 * Text seen at the last change check. Starting empty means a field built with non-empty text
	 * reports one change on its first draw.
	 */
	String lastText="";
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Changes are detected by polling in draw, so the listener fires at most once per frame
		// and only while the field is drawn. Several edits within one frame produce a single call.
		if (this.changeListener != null) {
			if (!lastText.equals(getText())) {
				changeListener.actionPerformed(this);
				lastText = getText();
			}
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setText(String str) {
		super.setText(str);
		// Moves the cursor to the end of the new text, for example to position 5 after
		// setText("hello").
		this.setCursorPosition(str.length());
	}


}
