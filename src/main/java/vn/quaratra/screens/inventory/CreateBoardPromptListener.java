/*
 * Opens a three-field dialog on the popup screen asking for room id, board id and password. The
 * input types numeric, numeric and password match the order in which CreateBoardConfirmListener,
 * which handles the confirm, reads the fields.
 */
package vn.quaratra.screens.inventory;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;
import vn.lanbevan.iwin.GameController;

final class CreateBoardPromptListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor
	 */
	CreateBoardPromptListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	@Override
	public void actionPerformed(Object menu) {
WidgetFactory.createMultiFieldDialog(
	new CreateBoardConfirmListener(this), Strings.get(241), 
	Strings.get(449).toUpperCase(), "", 
	3, new String[] {Strings.get(452), Strings.get(453), Strings.get(165)}, 
	new InputField.InputType[] {InputField.InputType.numeric, InputField.InputType.numeric, InputField.InputType.password})
		.show(GameController.screenManager.popupScreen);
	}
}
