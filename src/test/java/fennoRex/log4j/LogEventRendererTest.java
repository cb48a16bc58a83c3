/*
 * Checks that LogEventRenderer turns a jPOS LogEvent into text containing its payload and answers
 * any other object with a fixed error string. It also checks that TTDecimalTagMapper maps field 7
 * of field 48 to a tag and back.
 */
package fennoRex.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fennoRex.iso.packager.TTDecimalTagMapper;

import org.jpos.util.LogEvent;
import org.junit.Test;

/** The first commit's logging and packager helpers on their jPOS parents. */
public class LogEventRendererTest {

	@Test
	public void rendersLogEventsOnly() {
		assertTrue(new LogEventRenderer().doRender(new LogEvent("info", "hello")).contains("hello"));
		assertEquals("ERROR: LogEventRenderer can only render LogEvent objects", new LogEventRenderer().doRender("hello"));
		TTDecimalTagMapper vMapper = new TTDecimalTagMapper();
		assertEquals(7, vMapper.getFieldNumberForTag(48, vMapper.getTagForField(48, 7)).intValue());
	}
}
