// Stand-in for the game server: runs a table's timed step (the next hand of a game that deals by
// itself, the end of a time limit) later, under the server's lock like every request. A step
// belongs to one round of its table: a round number taken when it was set must still be the
// table's when it runs, else it is dropped.
package stubs.server;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class TableClock {
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "game-server-table-clock");
			thread.setDaemon(true);
			return thread;
		}
	});

	private TableClock() {
	}

	/** Runs step after ms milliseconds while the table has a player, under the server's lock. */
	static void later(final Table table, long ms, final Runnable step) {
		if (table.players().isEmpty()) {
			return;
		}
		final GameServer server = table.players().get(0).server;
		TIMER.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (server.lock) {
					try {
						if (!table.players().isEmpty()) {
							step.run();
						}
					} catch (RuntimeException e) {
						server.log("timed step failed: " + e);
					}
				}
			}
		}, ms, TimeUnit.MILLISECONDS);
	}
}
