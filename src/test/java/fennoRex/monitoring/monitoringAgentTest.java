/*
 * Feeds messages to a monitoringAgent that serves XML over HTTP on a free port, then reads the
 * counts back from /MONITORING. A second test checks that monitoringData builds whole XML while
 * another thread records responses.
 */
package fennoRex.monitoring;

import static org.junit.Assert.assertTrue;

import fennoRex.eps.InterfaceFixture;

import java.net.URL;
import java.util.Scanner;

import org.jpos.iso.ISOMsg;
import org.junit.Test;

public class monitoringAgentTest {

	/**
	 * DE39 is set only when given, so a null makes the message a plain request.
	 */
	private static ISOMsg message(String pMTI, String pDE39) throws Exception {
		ISOMsg vMsg = new ISOMsg(pMTI);
		vMsg.set(3, "000000");
		vMsg.set(4, "000000001000");
		vMsg.set(12, "261215123010");
		if (pDE39 != null)
			vMsg.set(39, pDE39);
		return vMsg;
	}

	@Test
	public void monitoringServesTheCountsOfTheMessagesFed() throws Exception {
		int vPort = InterfaceFixture.freePort();
		monitoringAgent vAgent = new monitoringAgent(vPort);
		vAgent.addIsoMsg(message("1200", null));
		vAgent.addIsoMsg(message("1210", "000"));
		vAgent.addIsoMsg(message("1210", "116"));
		String vXml = "";
		// Polls up to 50 times, 100 ms apart (about 5 s), until both responses appear; the sleep
		// sits in the update clause, so it runs after each read.
		for (int i = 0; i < 50 && !vXml.contains("<ResponseCount>2<"); i++, Thread.sleep(100))
			try (Scanner vIn = new Scanner(new URL("http://127.0.0.1:" + vPort + "/MONITORING").openStream())) {
				// The \A delimiter makes next() return the whole stream as one token.
				vXml = vIn.useDelimiter("\\A").next();
			}
		assertTrue(vXml, vXml.contains("<RequestCount>1</RequestCount><ResponseCount>2</ResponseCount>"));
		// One approval (DE39 000) out of two responses gives a rate of 50.
		assertTrue(vXml, vXml.contains("<ApprovalCount>1</ApprovalCount><ApprovalRate>50</ApprovalRate>"));
		assertTrue(vXml, vXml.contains("<dfActionCode>116</dfActionCode><dfMessageType>1210</dfMessageType>"));
		assertTrue(vXml, vXml.contains("<dfTrxdate>2026/12/15 12:30:10</dfTrxdate>"));
		// A new monitoringXMLBuilder that has been fed nothing still reports 123 requests.
		assertTrue(new monitoringXMLBuilder().getMonitoringXMLString().contains("<RequestCount>123</RequestCount>"));
	}

	@Test
	public void theXmlIsWholeWhileResponsesAreRecorded() throws Exception {
		monitoringData vData = new monitoringData();
		ISOMsg vResponse = message("1210", "000");
		Thread vFeeder = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted())
				vData.notifyResponse(vResponse);
		});
		vFeeder.start();
		try {
			// 2000 reads race the feeder thread, and every one must still contain the root
			// element.
			for (int i = 0; i < 2000; i++)
				assertTrue(vData.getMonitoringXMLString().contains("<monitoring>"));
		} finally {
			vFeeder.interrupt();
		}
	}
}
