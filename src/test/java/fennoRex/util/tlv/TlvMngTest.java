/*
 * Checks TlvMng's packed string form, private sub-tags inside tag 048, removing a tag, and copying
 * an ISOMsg into tags.
 */
package fennoRex.util.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jpos.iso.ISOMsg;
import org.junit.Test;

public class TlvMngTest {

	@Test
	public void packUnpackSetUnsetAndPrivateTags() throws Exception {
		TlvMng vTlv = new TlvMng();
		vTlv.SetValue("002", "ABCD");
		vTlv.SetValue(TlvTags.ADDITIONAL_DATA_PRIVATE, "P01003XYZ");
		// Worked form: total length 0025, then tag 002 with length 004 and value ABCD, then tag
		// 048 with length 009 holding sub-tag P01 with length 003 and value XYZ.
		assertEquals("0025002004ABCD048009P01003XYZ", vTlv.pack());

		TlvMng vRead = new TlvMng();
		vRead.unpack(vTlv.pack());
		assertEquals("ABCD", vRead.GetTagValue("002"));
		assertEquals("XYZ", vRead.GetPrivateTagValue("P01"));
		// Adding P02 keeps P01 in the same private tag.
		vRead.SetPrivateTagValue("P02", "1");
		assertEquals("1", vRead.GetPrivateTagValue("P02"));
		assertEquals("XYZ", vRead.GetPrivateTagValue("P01"));
		vRead.UnsetTag("002");
		assertNull(vRead.GetTagValue("002"));
	}

	@Test
	public void mergeCopiesEveryFieldAndTheMti() throws Exception {
		ISOMsg vMsg = new ISOMsg("1200");
		vMsg.set(2, "4000");
		vMsg.set(128, "MAC");
		TlvMng vTlv = new TlvMng();
		// DE128 and the MTI also become tags.
		vTlv.Merge(vMsg);
		assertEquals("4000", vTlv.GetTagValue("002"));
		assertEquals("MAC", vTlv.GetTagValue("128"));
		assertEquals("1200", vTlv.GetTagValue(TlvTags.MESSAGE_TYPE));
	}
}
