package fennoRex.eps.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fennoRex.eps.epsInterface;
import org.jpos.iso.ISOMsg;
import org.junit.Test;

public class ISOSwitchConvertTest {

	@Test
	public void requestIsConvertedForTheSwitchByTheBridgeFiles() throws Exception {
		epsInterface.setISOISSCfg("config/iss_bridge.xml");
		ISOMsg vLine = new ISOMsg("1200");
		vLine.set(3, "000000");
		vLine.set(4, "000000001000");
		vLine.set(41, "TERM0001");
		vLine.set(128, "0123ABCD");

		ISOMsg vSwitch = new ISOSwitchConvert().ISS_ISO2Switch(vLine);

		assertEquals("1200", vSwitch.getMTI());
		assertEquals("000000001000", vSwitch.getString(4));
		assertEquals("TERM0001", vSwitch.getString(41));
		assertFalse(vSwitch.hasField(128));
	}
}
