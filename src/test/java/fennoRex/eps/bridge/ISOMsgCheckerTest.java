/*
 * Tests the field-presence check at two levels: FieldChecker rules alone, and ISOMsgChecker with
 * templates loaded from the database for bank 00001 and interface NT1, switched on and off by the
 * epsInterface checkISO flag.
 */
package fennoRex.eps.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fennoRex.eps.epsInterface;
import fennoRex.toolbox.FieldChecker;
import fennoRex.toolbox.JDBCUtils;

import java.sql.Connection;
import java.util.Arrays;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.junit.Test;

public class ISOMsgCheckerTest {

	private static FieldChecker template(String pMti, String pPresence) {
		FieldChecker vChecker = new FieldChecker();
		vChecker.setMti(pMti);
		vChecker.setFldPresence(pPresence.toCharArray());
		return vChecker;
	}

	@Test
	public void fieldPresenceRules() throws Exception {
		// In template OMXO, field 2 is mandatory, field 3 is not allowed, and fields 1 and 4 are
		// free; field 9 lies past the template and is not checked.
		FieldChecker vChecker = template("1200", "OMXO");
		ISOMsg vMsg = new ISOMsg("1200");
		vMsg.set(4, "1");
		vMsg.set(9, "1");
		vChecker.validate(4, vMsg);
		vChecker.validate(9, vMsg);
		// Field 2 is absent and field 3 is set, so both validations must throw.
		for (int vField : new int[] {2, 3}) {
			vMsg.set(3, "1");
			try {
				vChecker.validate(vField, vMsg);
				fail("field " + vField);
			} catch (ISOException e) {
			}
		}
	}

	@Test
	public void messagesAreCheckedAgainstTheirMtiTemplateUpToTheHighestField() throws Exception {
		// A pool of one connection with a 5 s wait is enough for the single connection this test
		// takes.
		new JDBCUtils("127.0.0.1", "5432", "eps", "eps", "eps_pwd", "1", "5");
		try (Connection vConn = JDBCUtils.getConnection()) {
			ISOMsgChecker vChecker = new ISOMsgChecker(vConn, "00001", "NT1");
			epsInterface.setCheckISO(true);
			ISOMsg vMsg = new ISOMsg("1804");
			vMsg.set(7, "1215101010");
			vMsg.set(11, "000001");
			vMsg.set(24, "001");
			assertTrue(vChecker.CheckISOMsg(vMsg));
			// Removing field 11 must make the 1804 fail against the NT1 template.
			vMsg.unset(11);
			assertFalse(vChecker.CheckISOMsg(vMsg));
			// An MTI with no loaded template is rejected as well.
			vMsg.setMTI("1604");
			assertFalse(vChecker.CheckISOMsg(vMsg));
			// The 24th character is X, so field 24, still set, now makes the message fail.
			vChecker.setFieldChecker(Arrays.asList(template("1604", "OOOOOOOOOOOOOOOOOOOOOOOX")));
			assertFalse(vChecker.CheckISOMsg(vMsg));
			// With checking off, every message passes.
			epsInterface.setCheckISO(false);
			assertTrue(vChecker.CheckISOMsg(vMsg));
		}
	}
}
