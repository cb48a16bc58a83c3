/*
 * Tests epsTimer's acquirer and issuer pending lists and epsUtils' network-management queue
 * without a running interface. Before each test, epsTimer.init runs and an interface record with a
 * 30-second timeout is installed.
 */
package fennoRex.eps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fennoRex.eps.dbTools.epsIFRecord;

import org.jpos.iso.ISOMsg;
import org.junit.Before;
import org.junit.Test;

/** The pending lists of epsTimer: their expiry and the keys of epsUtils. */
public class epsUtilsTest {

	@Before
	public void initLists() {
		new epsTimer().init();
		epsIFRecord vRecord = new epsIFRecord();
		vRecord.setInterfaceTimeout(30);
		epsInterface.settInterface(vRecord);
	}

	@Test
	public void onlyEntriesPastTheirPurgeTimeExpire() throws Exception {
		long vNow = System.currentTimeMillis();
		// Purge times are absolute milliseconds: one second ago has passed, a minute ahead has
		// not.
		epsTimer.getAcquirerMsg().put(new epsListData(vNow - 1000, "OLD", new ISOMsg("1200")));
		epsTimer.getAcquirerMsg().put(new epsListData(vNow + 60000, "NEW", new ISOMsg("1200")));
		epsTimer.getIssuerMsg().put(new epsListData(vNow - 1000, "OLD", new ISOMsg("1200")));
		epsTimer.GetAcquirerTimeOut();
		epsTimer.GetIssuerTimeOut();
		epsListData vExpired = epsTimer.getTimeOutQueue().get();
		assertEquals("OLD", vExpired.get_Key1());
		assertEquals("A", vExpired.get_Direction());
		assertEquals("I", epsTimer.getTimeOutQueue().get().get_Direction());
		assertTrue(epsTimer.getTimeOutQueue().IsEmpty());
		// The unexpired entry stays in the acquirer list.
		assertEquals("NEW", epsTimer.getAcquirerMsg().get().get_Key1());
	}

	@Test
	public void networkManagementResponseFindsItsRequestOnceByDE7AndDE11() throws Exception {
		ISOMsg vRequest = new ISOMsg("1804");
		vRequest.set(7, "1215101010");
		vRequest.set(11, "000001");
		vRequest.set(24, "301");
		epsUtils.PutNetMngInQ(vRequest);
		ISOMsg vResponse = (ISOMsg) vRequest.clone();
		vResponse.setResponseMTI();
		// Same DE7 but a different DE11 gives no match, and a miss returns an empty message rather
		// than null.
		vResponse.set(11, "000002");
		assertFalse(epsUtils.GetNetMngFromQ(vResponse).hasFields());
		vResponse.set(11, "000001");
		assertEquals("301", epsUtils.GetNetMngFromQ(vResponse).getString(24));
		// A matched request is removed, so a second lookup finds nothing.
		assertFalse(epsUtils.GetNetMngFromQ(vResponse).hasFields());
	}
}
