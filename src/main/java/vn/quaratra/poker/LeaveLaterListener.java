/*
 * Counts non-null seats whose tableId isn't -1. If any are found or gameStage is above zero, it
 * only sets isWaitingForNext. Otherwise it leaves the table now.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class LeaveLaterListener implements ActionCallback {
    final PokerHkScreen screen;

    LeaveLaterListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
    	 int numActive = 0;
         for (int j = 0; j < screen.players.size; ++j) {
             if (screen.players.get(j) == null) continue;
             if (screen.players.get(j).tableId!=-1) {
                 ++numActive;
             }
         }
       if (screen.gameStage > 0 || numActive > 0) {
            screen.isWaitingForNext = true;
      } else {
      	screen.leaveTable();
      }
    }
}
