/*
 * Tests the conversion between line and switch messages, driven by bridge XML files that
 * epsInterface.setISOISSCfg selects before each conversion, and the choice of bridge entry by MTI
 * and processing code. The two public static methods are GEN functions named in the test bridge
 * file to build the MTI and field 5.
 */
package fennoRex.eps.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import fennoRex.eps.epsInterface;

import java.util.Arrays;

import org.jpos.iso.ISOMsg;
import org.junit.Test;

public class ISOSwitchConvertTest {

	/** GEN function of the test collection for the MTI entry. */
	public static String generatedMTI(ISOMsg pMsg) throws Exception {
		// Requests get 1100 and answers 1110, so the converted MTI differs from the line one in
		// both directions.
		return pMsg.isRequest() ? "1100" : "1110";
	}

	/** GEN function of the test collection for field 5. */
	public static String generatedField(ISOMsg pMsg) {
		// Prefixes GEN to field 2: 4000 gives GEN4000.
		return "GEN" + pMsg.getString(2);
	}

	private static ISOMsg message(String pMTI, String... pFields) throws Exception {
		ISOMsg vMsg = new ISOMsg(pMTI);
		for (int i = 0; i < pFields.length; i += 2)
			vMsg.set(Integer.parseInt(pFields[i]), pFields[i + 1]);
		return vMsg;
	}

	@Test
	public void requestIsConvertedForTheSwitchByTheBridgeFiles() throws Exception {
		epsInterface.setISOISSCfg("config/iss_bridge.xml");
		ISOMsg vLine = message("1200", "3", "000000", "4", "000000001000", "41", "TERM0001", "128", "0123ABCD");

		ISOMsg vSwitch = new ISOSwitchConvert().ISS_ISO2Switch(vLine);

		assertEquals("1200", vSwitch.getMTI());
		assertEquals("000000001000", vSwitch.getString(4));
		assertEquals("TERM0001", vSwitch.getString(41));
		assertFalse(vSwitch.hasField(128));
	}

	@Test
	public void iso2SwitchGeneratesCopiesAndLeavesOut() throws Exception {
		epsInterface.setISOISSCfg("src/test/resources/bridge/bridge.xml");
		// Under the test bridge, field 2 is copied, fields 3 and 4 are left out, field 5 is built
		// by generatedField from field 2, and the MTI comes from generatedMTI.
		ISOMsg vSwitch = new ISOSwitchConvert().ISS_ISO2Switch(message("1200", "2", "4000", "3", "000000", "4", "100"));
		assertEquals("1100", vSwitch.getMTI());
		assertEquals("4000", vSwitch.getString(2));
		assertFalse(vSwitch.hasField(3));
		assertFalse(vSwitch.hasField(4));
		assertEquals("GEN4000", vSwitch.getString(5));
	}

	@Test
	public void switch2IsoCompletesTheLineMessage() throws Exception {
		epsInterface.setISOISSCfg("src/test/resources/bridge/bridge.xml");
		ISOMsg vLine = message("1200", "2", "4000", "3", "000000", "4", "100");
		// The response takes fields 2 and 5 from the switch answer and drops field 3. It keeps
		// field 4 from the line request rather than the switch's 999, and the line request itself
		// keeps its field 3.
		ISOMsg vResponse = new ISOSwitchConvert().ISS_Switch2ISO(message("1210", "2", "5000", "3", "010000", "4", "999"), vLine);
		assertEquals("1110", vResponse.getMTI());
		assertEquals("5000", vResponse.getString(2));
		assertFalse(vResponse.hasField(3));
		assertEquals("100", vResponse.getString(4));
		assertEquals("GEN5000", vResponse.getString(5));
		assertEquals("000000", vLine.getString(3));
	}

	@Test
	public void firstMatchingEntryIsSelected() throws Exception {
		// Entries are tried in list order: 011000 matches the 01 entry, while 001000 matches only
		// the * entry.
		ISOEntry vCash = entry("01");
		ISOEntry vAny = entry("*");
		Epsbridge vBridge = new Epsbridge(Arrays.asList(vCash, vAny));
		assertSame(vCash, vBridge.getEntrie(message("1200", "3", "011000")));
		assertSame(vAny, vBridge.getEntrie(message("1200", "3", "001000")));
		// An MTI that no entry lists gives an entry whose MTI is null, not a null entry.
		assertNull(vBridge.getEntrie(message("1100", "3", "011000")).getMTI());
	}

	private static ISOEntry entry(String pProcessingCode) {
		ISOEntry vEntry = new ISOEntry();
		// MTIs are given as a space-separated list.
		vEntry.setMTI("1200 1220");
		vEntry.setPROCESSING_CODE(pProcessingCode);
		vEntry.setSOURCE_ACCOUNT("*");
		vEntry.setDESTINATION_ACCOUNT("*");
		vEntry.setFUNCTION_CODE("*");
		return vEntry;
	}
}
