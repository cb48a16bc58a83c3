/*
 * Sets up one full interface for end-to-end tests. start clears the test rows and clones NT1's
 * interface and message-control rows under code TST, with new ports and the given connect mode and
 * timeout. It then writes a settings copy that points at TST, opens the network channel and starts
 * the interface through epsConnector. Finally it accepts the interface's switch link and brings up
 * the network link. After start, the tests share the static channels and the db connection,
 * driving and inspecting them with sql, query, awaitQuery and message.
 */
package fennoRex.eps;

import static org.junit.Assert.assertTrue;

import fennoRex.Switch.SwitchChannel;
import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.worker.epsComworker;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.channel.ASCIIChannel;
import org.jpos.iso.packager.GenericPackager;

/**
 * Starts one interface through epsConnector with settings like config/'s, on its own row of the
 * database stand-in (a copy of NT1's on free ports), and plays its switch and its network.
 */
public class InterfaceFixture {
	public static final String CODE = "TST";
	/**
	 * Opened once when the class loads; if that fails, every test that uses the class fails.
	 */
	public static Connection db;
	public static ServerSocket switchServer;
	public static SwitchChannel switchLink;
	public static BaseChannel network;
	public static ServerSocket networkServer;
	public static int adminPort;

	static {
		try {
			db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/eps", "eps", "eps_pwd");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void start(String pConnectMode, int pTimeout) throws Exception {
		int vCommsPort = freePort();
		adminPort = freePort();
		// The fixture plays the switch as a server, and the interface connects in; this socket
		// stays open during start so that connection can wait for the accept below.
		switchServer = new ServerSocket(0);
		sql("delete from tb_ex_interface where if_code = ?", CODE);
		sql("delete from tb_msg_ctrl where if_code = ?", CODE);
		sql("delete from tb_saf where if_code = ?", CODE);
		sql("delete from tb_settlement where if_code = ?", CODE);
		// Reversal rows are picked by the test terminal TERM0001 inside the stored message.
		sql("delete from tb_reversal where message_iso like '%TERM0001%'");
		// Copies NT1's row but sets the code, the comms, admin and switch ports, the connect mode
		// and the interface timeout, and sets advice_interval to 1.
		sql("insert into tb_ex_interface (if_code, bank_code, comms_port, comm_nbrthread, admin_port, switch_port,"
				+ " echo_timer, autho_nbrthread, ip_address_local, ip_address_remote, key_index, connect_mode,"
				+ " switch_link_com_addr, interface_timeout, gen_reversal_timeout, saf_send_counter_max,"
				+ " advice_interval, mac_key) select ?, bank_code, ?, comm_nbrthread, ?, ?, echo_timer, autho_nbrthread,"
				+ " ip_address_local, ip_address_remote, key_index, ?, switch_link_com_addr, ?, gen_reversal_timeout,"
				+ " saf_send_counter_max, 1, mac_key from tb_ex_interface where if_code = 'NT1'",
				CODE, vCommsPort, adminPort, switchServer.getLocalPort(), pConnectMode, pTimeout);
		// Copies the message templates too, so TST checks fields the same way NT1 does.
		sql("insert into tb_msg_ctrl select bank_code, ?, message_type, field_verification from tb_msg_ctrl"
				+ " where if_code = 'NT1'", CODE);
		File vSettings = File.createTempFile("INT_PARAMS", ".xml");
		// Rewrites only the interface code tag; every other setting comes from
		// config/INT_PARAMS.xml.
		Files.writeString(vSettings.toPath(), Files.readString(Path.of("config/INT_PARAMS.xml"))
				.replace("<INT_CODE>NT1<", "<INT_CODE>" + CODE + "<"));
		GenericPackager vLinePackager = new GenericPackager("jar:packager/iso93binary.xml");
		// In mode M the interface listens on the comms port and the fixture connects as a client;
		// otherwise the fixture listens and the interface connects out.
		if (pConnectMode.equals("M"))
			network = new ASCIIChannel("127.0.0.1", vCommsPort, vLinePackager);
		else {
			networkServer = new ServerSocket(vCommsPort);
			network = new ASCIIChannel(vLinePackager, networkServer);
		}
		// A 20 s read timeout makes a test fail instead of hanging when no message arrives.
		network.setTimeout(20000);
		new epsConnector(vSettings.getPath()).start(new epsComworker());
		// The switch link is accepted only after start returns, so a connection the interface
		// makes in the meantime waits in the server socket's backlog.
		switchLink = new SwitchChannel(new SwitchPackager(), switchServer);
		switchLink.setTimeout(20000);
		switchLink.accept(switchServer);
		// networkServer is set only in the non-M branch, so it selects which side opens the
		// network link.
		if (networkServer == null)
			network.connect();
		else
			network.accept(networkServer);
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed and only the number is
	 * returned.
	 */
	public static int freePort() throws Exception {
		try (ServerSocket vSocket = new ServerSocket(0)) {
			return vSocket.getLocalPort();
		}
	}

	public static void sql(String pSql, Object... pValues) throws Exception {
		try (PreparedStatement vStmt = db.prepareStatement(pSql)) {
			// Values bind in order to the ? markers, starting at index 1.
			for (int i = 0; i < pValues.length; i++)
				vStmt.setObject(i + 1, pValues[i]);
			vStmt.execute();
		}
	}

	/** First column of the first row, or null. */
	public static String query(String pSql, Object... pValues) throws Exception {
		try (PreparedStatement vStmt = db.prepareStatement(pSql)) {
			for (int i = 0; i < pValues.length; i++)
				vStmt.setObject(i + 1, pValues[i]);
			ResultSet vRs = vStmt.executeQuery();
			return vRs.next() ? vRs.getString(1) : null;
		}
	}

	/** Waits up to 20 s for the query to give the expected value. */
	public static void awaitQuery(String pExpected, String pSql, Object... pValues) throws Exception {
		// Polls every 100 ms, 200 times at most, then asserts once more so a failure shows the
		// last value seen.
		for (int i = 0; i < 200 && !pExpected.equals(query(pSql, pValues)); i++)
			Thread.sleep(100);
		assertTrue(pSql + " gives " + query(pSql, pValues), pExpected.equals(query(pSql, pValues)));
	}

	public static void awaitStatus(String pStatus) throws Exception {
		awaitQuery(pStatus, "select status from tb_ex_interface where if_code = ?", CODE);
	}

	/** A request as the network or the switch sends it: fields given as number, value pairs. */
	public static ISOMsg message(String pMTI, Object... pFields) throws Exception {
		ISOMsg vMsg = new ISOMsg(pMTI);
		// Arguments alternate a field number and its value; an odd count or other types throws.
		for (int i = 0; i < pFields.length; i += 2)
			vMsg.set((Integer) pFields[i], (String) pFields[i + 1]);
		return vMsg;
	}

	public static ISOMsg purchase(String pDE37) throws Exception {
		// DE11 is the last six characters of DE37: 000000000103 gives STAN 000103.
		return message("1200", 2, "4000001234567899", 3, "000000", 4, "000000001000", 7, "1215101010",
				11, pDE37.substring(6), 37, pDE37, 41, "TERM0001");
	}

	/** The network signs the interface on: answered 800, status SON. */
	public static void signOn() throws Exception {
		// Field 24 carries the sign-on function code from epsCst.
		network.send(message("1804", 7, "1215101010", 11, "000001", 24, epsCst.SIGN_ON));
		assertTrue("800".equals(network.receive().getString(39)));
		awaitStatus(epsCst.SIGON);
	}

	/** A pending SAF row of the interface holding the message packed by the switch packager. */
	public static void addSaf(ISOMsg pSafMsg) throws Exception {
		pSafMsg.setPackager(new SwitchPackager());
		// The message's DE37 becomes the row's ref, which the SAF test then polls on.
		sql("insert into tb_saf (if_code, ref, message_iso, tlv_message) values (?, ?, ?, '0000')",
				CODE, pSafMsg.getString(37), new String(pSafMsg.pack()));
	}
}
