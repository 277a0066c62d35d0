/*
 * A single chat input bar with a text field, two tab buttons and a separate send button.
 * getInstance builds and sizes everything the first time it is called. show2 attaches the bar to
 * the current screen's root, stores the callback and selects the left tab. The left tab shows the
 * recent-chat panel, slides the root and raises the bar above the panel through RaiseInputAction.
 * The right tab opens the emoticon panel, and LowerInputAction moves the bar on top of it. dismiss
 * removes the bar, both panels and the send button.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

public final class InputDialog extends Table implements ActionCallback {

	/**
	 * This button is null until getInstance has run. show2 and dismiss both call getInstance
	 * before they touch it.
	 */
	public static TextButton sendButton;
	
	static InputDialog instance = null;
	
	ImageButton leftButton, rightButton;
	public InputField inputField;
	/**
	 * callback receives the sent text and the forwarded selections. forwarder is made once in the
	 * constructor and always reads the current callback.
	 */
	ActionCallback callback, forwarder;
	public ActionCallback changeListener;

	private InputDialog() { forwarder = new CallbackForwarder(this); }
	
	public static void dismiss() {
		// The on-screen keyboard is hidden before the panels and the bar are taken off the stage.
		InputDialog.getInstance().inputField.getOnscreenKeyboard().show(false);
		EmoticonPanel.getInstance().remove(); RecentChatViewController.getInstance().remove(); InputDialog.getInstance().remove();
		sendButton.remove();
	}
	
	public static void show2(ActionCallback callback) {
		Group rootGroup = GameController.serviceHub.getCurrentScreen().getRoot();
		rootGroup.addActor(InputDialog.getInstance());
		InputDialog.getInstance().callback = callback;
		InputDialog.getInstance().inputField.keyboardListener = callback;
		// Opening always selects the left tab, so the recent-chat panel appears first.
		InputDialog.getInstance().actionPerformed(InputDialog.getInstance().leftButton);
		// positionChanged is called directly so changeListener is told about the bar even when its
		// position did not change.
		InputDialog.getInstance().positionChanged();
		
		// The send button is its own root actor rather than a table cell. It has to be added here
		// and removed in dismiss separately.
		rootGroup.addActor(sendButton);
	}
	
	public static InputDialog getInstance() {
		if(instance == null) {
			instance = new InputDialog();
			InputDialog dialog = instance;
			
			dialog.defaults().left();
			dialog.setBackground(ScreenAssets.dialogBackground);
			dialog.getColor().a = 0.9f;
			dialog.inputField = WidgetFactory.createTextField(null, ScreenAssets.mediumFont, InputField.InputType.any, Strings.getString(481), "");
			dialog.leftButton = WidgetFactory.createImageButton(ScreenAssets.leftButtonNormal, dialog);
			dialog.rightButton = WidgetFactory.createImageButton(ScreenAssets.rightButtonNormal, dialog);
			dialog.inputField.getStyle().fontColor = Color.WHITE;
			sendButton = WidgetFactory.createYellowTextButton(ScreenAssets.uiSkin, Strings.getString(174), new SendListener(instance));
			Image separator = new Image(ScreenAssets.separatorRegion);
			// Both tab buttons are capped at their natural size divided by 1.1.
			instance.add(instance.leftButton).maxWidth(instance.leftButton.getWidth() / 1.1f).maxHeight(instance.leftButton.getHeight() / 1.1f).padLeft(10);
			instance.add(instance.rightButton).maxWidth(instance.rightButton.getWidth() / 1.1f).maxHeight(instance.rightButton.getHeight() / 1.1f).padLeft(ScreenLayout.padding * 4);
			instance.add(separator).width(3).height(instance.inputField.getHeight() * 2).padLeft(10);
			
			float padding = ScreenLayout.padding * 4 + 40;
			float textFieldHeight = AbstractScreen.VIEWPORT_HEIGHT <= 320 ? 1.2f : 1.6f;
			// The field takes the screen width left over after both buttons, a fifth of the width
			// reserved for the send button, and the fixed padding.
			instance.add(instance.inputField).padRight(3).padLeft(12)
					.width(GameController.serviceHub.getCurrentScreen().getWidth() - instance.rightButton.getWidth() - instance.leftButton.getWidth() - ScreenLayout.fifthWidth - padding)
					.height(textFieldHeight * instance.inputField.getHeight());
			sendButton.setWidth(ScreenLayout.fifthWidth);
			// The send button matches the bar's height. It is placed just right of the bar, at the
			// recent-chat panel's height, which is the y that RaiseInputAction gives the bar.
			sendButton.setHeight(instance.getPrefHeight());
			
			sendButton.setPosition(instance.getPrefWidth() + 1, RecentChatViewController.getInstance().getHeight());
			
			instance.layout();
			instance.pack();
			
		}
		return instance;
	}


	@Override
	public final void actionPerformed(Object source) {
		// Sources are compared by identity, and any source other than the two tab buttons is
		// ignored.
		if (source == leftButton) {
			leftButton.getStyle().up = ScreenAssets.leftButtonPressed; 
			rightButton.getStyle().up = ScreenAssets.rightButtonNormal;
			
			ActionCallback callback = forwarder;
			Action raiseInputCallback = new RaiseInputAction(this);
			
			RecentChatViewController.getInstance().listener = callback;
			Group rootGroup = GameController.serviceHub.getCurrentScreen().getRoot();
			rootGroup.addActor(RecentChatViewController.getInstance());
			RecentChatViewController.getInstance().setVisible(true);
			
			RecentChatViewController.getInstance().clearActions();
			// Clearing the root's actions cancels an earlier slide before the new one starts. The
			// raise then runs only after the 0.2 s move finishes.
			rootGroup.clearActions();
			// Moving the root to minus the panel's y brings the panel to the bottom of the view.
			rootGroup.addAction(Actions.sequence(Actions.moveTo(0, - RecentChatViewController.getInstance().getY(), 0.2f), raiseInputCallback));
			RecentChatViewController.scrollPane.setScrollY(0);
		} else if (source == rightButton) {
			leftButton.getStyle().up = ScreenAssets.leftButtonNormal;
			rightButton.getStyle().up = ScreenAssets.rightButtonPressed;
			
			// The emoticon panel is bound to the input field, and the bar is moved onto it once
			// the panel has appeared.
			EmoticonPanel.showFor(inputField, new LowerInputAction(this));
		}
	}
	
	@Override
	protected final void positionChanged() {
		// Every position change of the bar, including the one forced in show2, is reported to
		// changeListener if one is set.
		if (changeListener != null) changeListener.actionPerformed(this);
	}
	

}
