/*
 * Starts and signs on one master-mode interface for the whole class, with a one-second timeout,
 * and checks what follows when a peer leaves a message unanswered. The tests run in name order and
 * share the interface, both links and the database. Each test therefore leaves the line connected
 * and signed on for the next.
 */
package fennoRex.eps;

import static fennoRex.eps.InterfaceFixture.*;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.jpos.iso.ISOMsg;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Timeouts after INTERFACE_TIMEOUT (1 s here) of a started interface whose peers leave requests unanswered. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class epsTimerworkerTest {

	@BeforeClass
	public static void startInterface() throws Exception {
		start("M", 1);
		signOn();
	}

	@Test
	public void a_unansweredSwitchRequestIsReversed() throws Exception {
		// The switch never answers, so the request is reversed after the timeout; the LIKE pattern
		// needs DE37 and DE41 side by side in the stored message.
		network.send(purchase("000000000201"));
		assertEquals("000000000201", switchLink.receive().getString(37));
		awaitQuery("1", "select count(*) from tb_reversal where message_iso like ?", "%000000000201TERM0001%");
	}

	@Test
	public void b_unansweredNetworkRequestIsRefused912ToTheSwitch() throws Exception {
		switchLink.send(purchase("000000000202"));
		assertEquals("000000000202", network.receive().getString(37));
		ISOMsg vRefusal = switchLink.receive();
		assertEquals("1210", vRefusal.getMTI());
		assertEquals("912", vRefusal.getString(39));
	}

	@Test
	public void c_unansweredSafFileUpdateIsRetriedThenClosed912() throws Exception {
		addSaf(message("1304", 2, "4000001234567899", 11, "000203", 37, "000000000203", 41, "TERM0001", 91, "1"));
		for (int i = 0; i < 3; i++)
			assertEquals("000000000203", network.receive().getString(37));
		// Worked value: status D, send count 3 and response code 912, joined into one string.
		awaitQuery("D3912", "select status || send_count || resp_code from tb_saf where ref = ?", "000000000203");
	}

	@Test
	public void d_unansweredNetworkManagementDropsTheLine() throws Exception {
		epsUtils.PutNetMngInQ(message("1804", 7, "1215101010", 11, "000204", 24, epsCst.ECHO_TEST));
		try {
			network.receive();
			throw new AssertionError("the line is still up");
		} catch (java.io.IOException e) {
			// dropped: the interface waits for the network's call again
		}
		// Reconnects and signs on again so that tests e and f find the line up.
		network.connect();
		signOn();
	}

	@Test
	public void e_answeredNetworkManagementKeepsTheLineSignedOn() throws Exception {
		ISOMsg vEcho = message("1804", 7, "1215111111", 11, "000205", 24, epsCst.ECHO_TEST);
		epsUtils.PutNetMngInQ(vEcho);
		// The echo is queued first, so its response can find the request in the queue; SendData
		// with a null connection then puts it on the line.
		epsInterface.SendData(null, vEcho);
		ISOMsg vAnswer = network.receive();
		vAnswer.setResponseMTI();
		vAnswer.set(39, "800");
		network.send(vAnswer);
		// Waits past the one-second timeout before checking that the status is still SIGON.
		Thread.sleep(2000);
		assertEquals(epsCst.SIGON, query("select status from tb_ex_interface where if_code = ?", CODE));
		signOn();
	}

	@Test
	public void f_refusalsToADroppedSwitchLeaveTheDatabasePoolFree() throws Exception {
		int vSwitchPort = switchServer.getLocalPort();
		// RRNs 000000000300 to 000000000319, all forwarded to the network and left unanswered, so
		// each later times out into a refusal for the switch.
		for (int i = 0; i < 20; i++)
			switchLink.send(purchase(String.format("0000000003%02d", i)));
		for (int i = 0; i < 20; i++)
			network.receive();
		// The switch listener and link are closed before those refusals go out, so every refusal
		// fails; the request afterwards must still get through.
		switchServer.close();
		switchLink.disconnect();
		Thread.sleep(2000);
		// Reopened on the same port so the interface can reach the switch again.
		switchServer = new ServerSocket(vSwitchPort);
		switchLink.accept(switchServer);
		network.send(purchase("000000000399"));
		assertEquals("000000000399", switchLink.receive().getString(37));
	}
}
