/*
 * Runs one interface in master mode with timeout 30 through the fixture. The tests run in name
 * order, and each depends on the state left by the ones before: not signed on until c, signed on
 * from then on, the switch link reconnected in j and the network link reconnected in k.
 */
package fennoRex.eps;

import static fennoRex.eps.InterfaceFixture.*;
import static org.junit.Assert.assertEquals;

import fennoRex.Switch.SwitchChannel;
import fennoRex.Switch.SwitchPackager;

import java.net.ServerSocket;

import org.jpos.iso.ISOMsg;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The interface in master mode, from its start through epsConnector, driven from the network and the switch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class epsConnectorTest {

	@BeforeClass
	public static void startInterface() throws Exception {
		// In mode M the interface listens for the network; 30 goes into the interface_timeout
		// column.
		start("M", 30);
	}

	@Test
	public void a_startedOnlineAndAdminPortAnswers307() throws Exception {
		// The status is polled from TST's row until it reads ONLINE.
		awaitStatus(epsCst.ONLINE);
		// The clearing BIN comes from bank 00001 of the copied NT1 row.
		assertEquals("999001", epsInterface.getClearingBin());
		SwitchChannel vAdmin = new SwitchChannel("127.0.0.1", adminPort, new SwitchPackager());
		vAdmin.connect();
		vAdmin.send(message("1200", 11, "000001"));
		ISOMsg vAnswer = vAdmin.receive();
		assertEquals("1210", vAnswer.getMTI());
		assertEquals("307", vAnswer.getString(39));
	}

	@Test
	public void b_requestBeforeSignOnIsAnswered100() throws Exception {
		// Sign-on has not happened yet, so the request is refused with 100.
		network.send(purchase("000000000101"));
		assertEquals("100", network.receive().getString(39));
	}

	@Test
	public void c_signOnAndSignOff() throws Exception {
		// Signs off first, then on again through the fixture, which leaves the interface signed on
		// for the tests that follow.
		network.send(message("1804", 7, "1215101010", 11, "000002", 24, epsCst.SIGN_OFF));
		assertEquals("800", network.receive().getString(39));
		awaitStatus(epsCst.SIGOFF);
		signOn();
	}

	@Test
	public void d_requestMissingMandatoryFieldIsAnswered307() throws Exception {
		ISOMsg vRequest = purchase("000000000102");
		// Removing field 4 breaks the 1200 template, so the answer is 307.
		vRequest.unset(4);
		network.send(vRequest);
		assertEquals("307", network.receive().getString(39));
	}

	@Test
	public void e_issuerRequestIsConvertedToTheSwitchAndItsResponseBack() throws Exception {
		ISOMsg vRequest = purchase("000000000103");
		// An 8-byte field 128 is set so the test can check that it is left out towards the switch.
		vRequest.set(128, new byte[8]);
		network.send(vRequest);
		ISOMsg vAtSwitch = switchLink.receive();
		assertEquals("1200", vAtSwitch.getMTI());
		assertEquals("000000000103", vAtSwitch.getString(37));
		assertEquals(false, vAtSwitch.hasField(128));
		// The switch side returns the request as a response with action code 116; the network's
		// response keeps that code and the same DE37.
		vAtSwitch.setResponseMTI();
		vAtSwitch.set(39, "116");
		switchLink.send(vAtSwitch);
		ISOMsg vResponse = network.receive();
		assertEquals("1210", vResponse.getMTI());
		assertEquals("116", vResponse.getString(39));
		assertEquals("000000000103", vResponse.getString(37));
	}

	@Test
	public void f_settlementIsRecordedAndAnswered581() throws Exception {
		// The value in field 74 is what the query matches at the end of the stored message.
		network.send(message("1520", 11, "000104", 41, "TERM0001", 74, "0000000104"));
		ISOMsg vResponse = network.receive();
		assertEquals("1530", vResponse.getMTI());
		assertEquals("581", vResponse.getString(39));
		awaitQuery("1", "select count(*) from tb_settlement where if_code = ? and message_iso like ?", CODE, "%0000000104");
	}

	@Test
	public void g_processingErrorIsAnswered909() throws Exception {
		// With the bridge path set to config/missing_bridge.xml the request is answered 909; the
		// path is then set back so later tests convert normally.
		epsInterface.setISOISSCfg("config/missing_bridge.xml");
		network.send(purchase("000000000105"));
		assertEquals("909", network.receive().getString(39));
		epsInterface.setISOISSCfg("config/iss_bridge.xml");
	}

	@Test
	public void h_acquirerRequestGoesToTheNetworkAndItsAnswerBack() throws Exception {
		// A request from the switch reaches the network with the same DE37, and the network's 000
		// answer comes back to the switch as a 1210.
		switchLink.send(purchase("000000000106"));
		ISOMsg vAtNetwork = network.receive();
		assertEquals("000000000106", vAtNetwork.getString(37));
		vAtNetwork.setResponseMTI();
		vAtNetwork.set(39, "000");
		network.send(vAtNetwork);
		ISOMsg vAtSwitch = switchLink.receive();
		assertEquals("1210", vAtSwitch.getMTI());
		assertEquals("000", vAtSwitch.getString(39));
	}

	@Test
	public void i_safAdviceIsSentAndClosedByTheAnswer() throws Exception {
		// A pending row added directly to tb_saf is sent to the network as an advice with no other
		// trigger; the 000 answer closes it with status D.
		addSaf(message("1304", 2, "4000001234567899", 11, "000107", 37, "000000000107", 41, "TERM0001", 91, "1"));
		ISOMsg vAdvice = network.receive();
		assertEquals("1304", vAdvice.getMTI());
		vAdvice.setResponseMTI();
		vAdvice.set(39, "000");
		network.send(vAdvice);
		awaitQuery("D000", "select status || resp_code from tb_saf where ref = ?", "000000000107");
	}

	@Test
	public void j_switchDownIsAnswered307AndTheSwitchIsConnectedAgain() throws Exception {
		int vSwitchPort = switchServer.getLocalPort();
		// Closing both the switch link and its server socket cuts the interface off; the 500 ms
		// pause gives it time to see the loss before the next request is refused with 307.
		switchServer.close();
		switchLink.disconnect();
		Thread.sleep(500);
		network.send(purchase("000000000108"));
		assertEquals("307", network.receive().getString(39));
		// Reopening on the same port lets the interface connect again, and the next request
		// reaches the switch.
		switchServer = new ServerSocket(vSwitchPort);
		switchLink.accept(switchServer);
		network.send(purchase("000000000109"));
		assertEquals("000000000109", switchLink.receive().getString(37));
	}

	@Test
	public void k_switchRequestsWhileTheLineIsDownLeaveTheDatabasePoolFree() throws Exception {
		// After the network drop, the row must still read ONLINE. Twenty switch requests follow
		// while the line is down, and the later sign-on needs database work, so it passes only if
		// those requests left pool connections free.
		network.disconnect();
		awaitStatus(epsCst.ONLINE);
		for (int i = 0; i < 20; i++)
			switchLink.send(purchase(String.format("0000000002%02d", i)));
		Thread.sleep(1000);
		network.connect();
		signOn();
	}
}
