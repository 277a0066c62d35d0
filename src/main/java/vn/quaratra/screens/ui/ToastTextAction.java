/*
 * The middle step of a ToastMessage text swap: it lays the toast out for the new message, then
 * places the text so it can slide back in.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ToastTextAction extends Action
{
	final ToastMessage toast;
	final String message;

	/**
	 * @param toastMessage
	 *            toast to update
	 * @param str
	 *            new message
	 */
	ToastTextAction(ToastMessage toastMessage, String str)
	{
		toast = toastMessage;
		message = str;
	}

	@Override
	public final boolean act(float delta) {
		toast.layoutText(message);
		// A y of minus the text height puts the label just below the toast, so the following
		// moveTo slides it up into the center.
		toast.text.setY(-toast.text.getHeight());
		return true;
	}
}
