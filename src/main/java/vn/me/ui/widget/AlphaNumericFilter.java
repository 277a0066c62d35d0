/*
 * Accepts a typed character into a libGDX TextField only when Character.isLetterOrDigit is true
 * for it.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class AlphaNumericFilter implements TextField.TextFieldFilter {


	@Override
	public final boolean acceptChar(TextField textField, char key) {
		return Character.isLetterOrDigit(key);
	}
}
