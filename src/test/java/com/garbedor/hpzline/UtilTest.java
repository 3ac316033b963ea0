/*
 * Checks SystemHelper's date helpers and NetWorkUtil.postForm against the running stub backend.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;

import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.SystemHelper;

import org.junit.Test;

/** The rules the screens' date ranges and form posts rest on. */
public class UtilTest extends StubTest {

	@Test
	public void datesCompareAndShift() {
		// compareDate gives -1 when the first date is later and 1 when it is earlier, the reverse
		// of compareTo.
		assertEquals(-1, SystemHelper.compareDate("2026-12-08", "2026-12-07"));
		assertEquals(1, SystemHelper.compareDate("2026-12-07", "2026-12-08"));
		assertEquals(0, SystemHelper.compareDate("2026-12-07", "2026-12-07"));
		// getDateStr adds days across a month and year boundary: 27 December plus 7 days is 3
		// January.
		assertEquals("2027-01-03", SystemHelper.getDateStr("2026-12-27", 7));
	}

	@Test
	public void aFormPostNeverAnswersNull() {
		// raw and already encoded values reach the server alike
		String raw = NetWorkUtil.postForm(com.garbedor.hpzline.http.RequestFactory.Request_URL + "selFive.do", "position=1");
		assertEquals(raw, NetWorkUtil.postForm(com.garbedor.hpzline.http.RequestFactory.Request_URL + "selFive.do", "position=%31"));
		// Nothing listens on port 1, so the failed post gives an empty string.
		assertEquals("", NetWorkUtil.postForm("http://127.0.0.1:1/none.do", "a=1"));
	}
}
