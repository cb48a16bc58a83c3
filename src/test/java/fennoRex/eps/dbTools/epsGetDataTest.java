/*
 * Runs the database wrappers epsGetData and epsCryptoProc over a connection from JDBCUtils,
 * reading NT1's rows and writing to a TDB interface row. connect inserts a bare TDB row with bank
 * 00001 and clears its SAF rows. All tests share the one pooled connection and the static
 * epsInterface record that interfaceRowStatusClearingBinAndTemplates sets.
 */
package fennoRex.eps.dbTools;

import static fennoRex.eps.InterfaceFixture.query;
import static fennoRex.eps.InterfaceFixture.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.epsInterface;
import fennoRex.toolbox.ExceptionsMng;
import fennoRex.toolbox.FieldChecker;
import fennoRex.toolbox.JDBCUtils;

import java.sql.Connection;
import java.util.List;

import org.jpos.iso.ISOMsg;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stored-function wrappers against the database stand-in. */
public class epsGetDataTest {
	private static final String CODE = "TDB";
	private static Connection vConn;

	@BeforeClass
	public static void connect() throws Exception {
		// A pool of two with a 5 s wait; the class holds one connection for all its tests.
		new JDBCUtils("127.0.0.1", "5432", "eps", "eps", "eps_pwd", "2", "5");
		vConn = JDBCUtils.getConnection();
		sql("delete from tb_ex_interface where if_code = ?", CODE);
		sql("insert into tb_ex_interface (if_code, bank_code) values (?, '00001')", CODE);
		sql("delete from tb_saf where if_code = ?", CODE);
	}

	@Test
	public void interfaceRowStatusClearingBinAndTemplates() throws Exception {
		epsIFRecord vRecord = epsGetData.GetInterface(vConn, "NT1");
		assertEquals(10001, vRecord.getCommsPort().intValue());
		assertEquals("M", vRecord.getConnectMode());
		assertEquals("Y", vRecord.getGenReversalTimeout());
		try {
			// An unknown code raises InterfaceDoesNotExistException instead of returning a record.
			epsGetData.GetInterface(vConn, "???");
			fail();
		} catch (ExceptionsMng.InterfaceDoesNotExistException e) {
		}
		epsGetData.SetInterfaceStatus(vConn, CODE, "SOF");
		assertEquals("SOF", query("select status from tb_ex_interface where if_code = ?", CODE));
		// GetClearingBin reads the bank code from the record stored in epsInterface, so setting an
		// unknown bank code on that same record makes it throw GeneralException.
		epsInterface.settInterface(vRecord);
		assertEquals("999001", epsGetData.GetClearingBin(vConn));
		vRecord.setBankCode("99999");
		try {
			epsGetData.GetClearingBin(vConn);
			fail();
		} catch (ExceptionsMng.GeneralException e) {
		}
		List<FieldChecker> vTemplates = epsGetData.GetMsgCtrlParams(vConn, "00001", "NT1");
		assertEquals(8, vTemplates.size());
		assertEquals("1100", vTemplates.get(0).getMti());
	}

	@Test
	public void safIsReadRetriedAndClosed() throws Exception {
		sql("insert into tb_saf (if_code, ref, message_iso, status) values (?, 'R1', 'ISO1', 'F')", CODE);
		epsGetData.InitSafData(vConn, CODE);
		epsSafRecord vRecord = new epsSafRecord();
		vRecord.setIFCode(CODE);
		// The first read hands out the row and counts one send; a second read finds nothing
		// pending.
		assertTrue(epsGetData.GetSAF(vConn, vRecord));
		assertEquals("ISO1", vRecord.getMessageIso());
		assertEquals(1, vRecord.getSendCount());
		assertFalse(epsGetData.GetSAF(vConn, vRecord));
		// With response 912 and 3 as the last argument, the row comes back pending and is read
		// again with send count 2.
		epsGetData.DeleteSAF(vConn, 1304, "R1", null, null, CODE, CODE, "912", 3);
		assertTrue(epsGetData.GetSAF(vConn, vRecord));
		assertEquals(2, vRecord.getSendCount());
		// Response 000 closes the row with status D and code 000, so it is not read again.
		epsGetData.DeleteSAF(vConn, 1304, "R1", null, null, CODE, CODE, "000", 3);
		assertEquals("D000", query("select status || resp_code from tb_saf where ref = 'R1'"));
		assertFalse(epsGetData.GetSAF(vConn, vRecord));
	}

	@Test
	public void settlementAndReversalAreStored() throws Exception {
		ISOMsg vMsg = new ISOMsg("1520");
		vMsg.set(11, "000777");
		vMsg.set(41, "TERMTDB1");
		vMsg.setPackager(new SwitchPackager());
		epsGetData.ReconciliationProcesing(vConn, CODE, vMsg);
		// The stored message starts with the MTI and ends with field 41, as the switch packager
		// packs it.
		assertEquals("1", query("select count(*) from tb_settlement where if_code = ? and message_iso like '1520%TERMTDB1'", CODE));
		// The reversal is built from the same message with MTI 1420.
		epsGetData.GenereatReversal(vConn, vMsg);
		assertTrue(query("select max(message_iso) from tb_reversal where message_iso like '%TERMTDB1'").startsWith("1420"));
	}

	@Test
	public void stanTranslationCounterAndInfo() throws Exception {
		String vStan = epsGetData.GetSTAN(vConn);
		// Six digits, and the next call gives a different value.
		assertTrue(vStan.matches("\\d{6}"));
		assertNotEquals(vStan, epsGetData.GetSTAN(vConn));
		// Action codes are translated per interface: for NT1, 116 gives 051 and 999 gives 909.
		assertEquals("051", epsGetData.GetActionTranslation(vConn, "NT1", "116"));
		assertEquals("909", epsGetData.GetActionTranslation(vConn, "NT1", "999"));
		// Clears the counter row first, so two increments give exactly 2.
		sql("delete from tb_interface_counter where if_code = ?", CODE);
		epsGetData.IncInterfaceCounter(vConn, CODE, "000", false);
		epsGetData.IncInterfaceCounter(vConn, CODE, "000", false);
		assertEquals("2", query("select counter from tb_interface_counter where if_code = ? and not reversal", CODE));
		epsGetData.SetInterfaceInfo(vConn, CODE, 4242, 7);
		assertEquals("4242/7", query("select pid || '/' || thread_id from tb_ex_interface where if_code = ?", CODE));
	}

	@Test
	public void keysMacAndPinTranslation() throws Exception {
		ISOMsg vMsg = new ISOMsg("1200");
		vMsg.setPackager(new SwitchPackager());
		vMsg.set(52, "1234567890ABCDEF");
		// Field 52 is translated under the interface's ZPK: the call fails before SetZPK and
		// returns 16 hex digits after it.
		try {
			epsCryptoProc.TranslatePinMng(vConn, CODE, vMsg);
			fail();
		} catch (ExceptionsMng.GeneralException e) {
		}
		epsCryptoProc.SetZPK(vConn, CODE, "ZPK-TDB");
		assertTrue(epsCryptoProc.TranslatePinMng(vConn, CODE, vMsg).matches("[0-9A-F]{16}"));
		epsCryptoProc.SetMAK(vConn, CODE, "MAK-TDB");
		String vMac = epsCryptoProc.CalculeMacData(vConn, CODE, "DATA");
		// A MAC from CalculeMacData verifies for the same data and raises GeneralException for
		// other data.
		epsCryptoProc.VerifyMacData(vConn, CODE, "DATA", vMac);
		try {
			epsCryptoProc.VerifyMacData(vConn, CODE, "OTHER DATA", vMac);
			fail();
		} catch (ExceptionsMng.GeneralException e) {
		}
	}
}
