/*
 * Checks MAC handling on a running master-mode interface. A request MAC'd with GenMAC reaches the
 * switch, and its answer returns with a MAC that VerifyMAC accepts. A request with a made-up DE128
 * is answered 100. A correctly MAC'd request with no DE4 is answered 307, and that answer also
 * carries a valid MAC.
 */
package fennoRex.eps;

import static fennoRex.eps.InterfaceFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fennoRex.toolbox.JDBCUtils;

import java.sql.Connection;

import org.jpos.iso.ISOMsg;
import org.junit.Test;

/** With isManageMac set: DE128 from CALCULE_MAC on the way out, checked with VERIFY_MAC on the way in. */
public class epsInterfaceMacTest {

	@Test
	public void messagesCarryAVerifiedMacABadMacIsAnswered100AFailedIsoCheck307() throws Exception {
		// Set first, before the interface is started and signed on.
		epsInterface.isManageMac = true;
		start("M", 30);
		signOn();
		try (Connection vConn = JDBCUtils.getConnection()) {
			ISOMsg vRequest = purchase("000000000301");
			vRequest.setPackager(epsInterface.getChannelPackager());
			vRequest.set(128, epsInterface.GenMAC(vConn, vRequest));
			network.send(vRequest);
			ISOMsg vAtSwitch = switchLink.receive();
			vAtSwitch.setResponseMTI();
			vAtSwitch.set(39, "000");
			switchLink.send(vAtSwitch);
			ISOMsg vResponse = network.receive();
			assertEquals("000", vResponse.getString(39));
			assertTrue(epsUtils.VerifyMAC(vConn, CODE, vResponse));

			ISOMsg vForged = purchase("000000000302");
			// A DE128 that GenMAC did not produce; no packager is set because no MAC is computed.
			vForged.set(128, new byte[8]);
			network.send(vForged);
			assertEquals("100", network.receive().getString(39));

			ISOMsg vNoAmount = purchase("000000000303");
			// DE4 is removed before the MAC is computed, so the MAC is valid and the 307 comes
			// from the message check rather than the MAC check.
			vNoAmount.unset(4);
			vNoAmount.setPackager(epsInterface.getChannelPackager());
			vNoAmount.set(128, epsInterface.GenMAC(vConn, vNoAmount));
			network.send(vNoAmount);
			ISOMsg vRefusal = network.receive();
			assertEquals("307", vRefusal.getString(39));
			assertTrue(epsUtils.VerifyMAC(vConn, CODE, vRefusal));
		}
	}
}
