package vn.quaratra.charge.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import iwin.vn.json.message.gbdt.ChargeHistory;

/**
 * The history lists (charge history, exchange history) load page after page and again from page 1;
 * their adapter keeps one row per id, which the cancel path then finds by id.
 */
public class ChargeHistoryAdapterTest {

	@Test
	public void aRowLoadedAgainReplacesTheOneWithItsIdAndANewOneIsAdded() {
		ChargeHistoryAdapter adapter = new ChargeHistoryAdapter();
		adapter.upsert(row(1, 0));
		adapter.upsert(row(2, 0));
		ChargeHistory cancelled = row(1, -2);
		adapter.upsert(cancelled);

		assertEquals(2, adapter.getCount());
		assertSame(cancelled, adapter.findById(1));
		assertEquals(0, adapter.findById(2).status);
		assertNull(adapter.findById(3));
	}

	private static ChargeHistory row(int id, int status) {
		ChargeHistory row = new ChargeHistory();
		row.id = id;
		row.status = status;
		return row;
	}
}
