// Stand-in for the game server: the rules of the games it has no plug-in for yet. Their tables
// can be created, joined and left, chat and ready work, and a start is refused with a notice.
package stubs.server;

import vn.me.net.client.Message;

final class GenericRules implements GameRules {
	@Override
	public boolean start(Table table) {
		return false;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) {
		return false;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
	}
}
