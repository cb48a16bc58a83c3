/*
 * Starts the interface in slave mode, where it calls the network and signs on itself. After the
 * line is dropped, the test checks that it calls back and signs on again.
 */
package fennoRex.eps;

import static fennoRex.eps.InterfaceFixture.*;
import static org.junit.Assert.assertEquals;

import org.jpos.iso.ISOMsg;
import org.junit.Test;

/** Slave mode: the interface calls the network and signs on (SEND_INIT_SIGNON Y), again after a drop. */
public class epsInterfaceSlaveTest {

	/**
	 * Plays the network's side: it answers the 1804 sign-on with 800, then waits for status SIGON.
	 */
	private static void answerSignOn() throws Exception {
		ISOMsg vSignOn = network.receive();
		assertEquals("1804", vSignOn.getMTI());
		assertEquals(epsCst.SIGN_ON, vSignOn.getString(24));
		vSignOn.setResponseMTI();
		vSignOn.set(39, "800");
		network.send(vSignOn);
		awaitStatus(epsCst.SIGON);
	}

	@Test
	public void connectsSignsOnAndConnectsAgainAfterADrop() throws Exception {
		start("S", 30);
		answerSignOn();
		sql("update tb_ex_interface set status = 'OFL' where if_code = ?", CODE);
		network.disconnect();
		// The interface must call back within 30 seconds, or accept throws a timeout.
		networkServer.setSoTimeout(30000);
		network.accept(networkServer);
		answerSignOn();
	}
}
