package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class LeaveListener implements ActionCallback {
    final PokerHkScreen screen;

    LeaveListener(PokerHkScreen screen) {
        this.screen = screen;
        
    }

    /**
     * Counts non-null seats whose tableId isn't -1. With a game stage above zero or any such seat,
     * the leave is deferred and the panel hidden; otherwise it leaves now.
     */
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
            screen.setLeavingState();
            screen.controlPanel.setVisible(false);

        } else {
        	 screen.leaveTable();
        }
    }
}
