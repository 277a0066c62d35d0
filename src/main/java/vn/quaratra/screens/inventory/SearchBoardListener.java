/*
 * Reads the pick-room screen's amount field into selectedRoom, logs it, and asks the screen to
 * request that room; an empty field searches with 0.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class SearchBoardListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor
	 */
	SearchBoardListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		try {
			if (screen.amountField.getText().length() == 0) {
				screen.selectedRoom = 0;
			} else {
				// Text that does not parse, or any failure in requestRoom, is caught and
				// logged.
				screen.selectedRoom = Integer.parseInt(screen.amountField.getText());
			}
			
			Gdx.app.log("PickRoomScreen", "actionSearchBoard: " + screen.selectedRoom);
			screen.requestRoom(screen.selectedRoom);
		} catch (Exception e) {
			Gdx.app.error("PickRoomScreen", "actionSearchBoard failed", e);
		}
	}
}
