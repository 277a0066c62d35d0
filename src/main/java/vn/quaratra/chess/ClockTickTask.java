package vn.quaratra.chess;

import java.util.TimerTask;

final class ClockTickTask extends TimerTask {
final ChessScreen owner;
		
		ClockTickTask(ChessScreen instance) {
			this.owner = instance;
		}

		@Override
		public final void run() {
			// Cancelling stops later ticks, but this tick still runs to the end.
			if (!this.owner.clockActive)
				this.owner.clockTimer.cancel();
			if (this.owner.turn == this.owner.myTurn) {
				this.owner.myClock -= 1;
				// When flipped, my clock shows in myClockLabel; otherwise the two labels swap.
				if (this.owner.flipped) {
					// Seconds are not zero-padded: 65 shows as "1:5".
					this.owner.myClockLabel.setText(this.owner.myClock / 60 + ":" + this.owner.myClock % 60);
					String s = "quotaTimeM\u00ecnh " + this.owner.myClock;
				} else {
					this.owner.opponentClockLabel.setText(this.owner.myClock / 60 + ":" + this.owner.myClock % 60);
					String s = "quotaTimeNguoiKhac " + this.owner.myClock;
				}

			} else {
				this.owner.otherClock -= 1;
				if (this.owner.flipped) {
					this.owner.opponentClockLabel
							.setText(this.owner.otherClock / 60 + ":" + this.owner.otherClock % 60);
					String s = "quotaTimeNguoiKhac " + this.owner.otherClock;
				} else {
					this.owner.myClockLabel.setText(this.owner.otherClock / 60 + ":" + this.owner.otherClock % 60);
					String s = "quotaTimeminh " + this.owner.otherClock;
				}
			}
		}
	}
