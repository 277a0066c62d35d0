package vn.quaratra.chess;

import java.util.TimerTask;

final class ClockTickTask extends TimerTask {
final ChessScreen owner;
		
		ClockTickTask(ChessScreen instance) {
			this.owner = instance;
		}

		@Override
		public final void run() {
			// Cancelling stops later ticks, and this tick returns without changing the clocks.
			if (!this.owner.gameStarted) {
				this.owner.clockTimer.cancel();
				return;
			}
			if (this.owner.currentTurnId == this.owner.whitePlayerId) {
				this.owner.whiteTime -= 1;
				// When the local player is white, white's clock shows in myTimeLabel; otherwise the two labels swap.
				if (this.owner.isWhite) {
					// Seconds are not zero-padded: 65 shows as "1:5".
					this.owner.myTimeLabel.setText(this.owner.whiteTime / 60 + ":" + this.owner.whiteTime % 60);
					String s = "quotaTimeM\u00ecnh " + this.owner.whiteTime;
				} else {
					this.owner.opponentTimeLabel.setText(this.owner.whiteTime / 60 + ":" + this.owner.whiteTime % 60);
					String s = "quotaTimeNguoiKhac " + this.owner.whiteTime;
				}

			} else {
				this.owner.blackTime -= 1;
				if (this.owner.isWhite) {
					this.owner.opponentTimeLabel
							.setText(this.owner.blackTime / 60 + ":" + this.owner.blackTime % 60);
					String s = "quotaTimeNguoiKhac " + this.owner.blackTime;
				} else {
					this.owner.myTimeLabel.setText(this.owner.blackTime / 60 + ":" + this.owner.blackTime % 60);
					String s = "quotaTimeminh " + this.owner.blackTime;
				}
			}
		}
	}
