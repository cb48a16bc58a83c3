/*
 * Checks that the licence check fails without a valid licence and that LicGen signs its padded
 * data.
 */
package fennoRex.util.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fennoRex.toolbox.JDBCUtils;

import java.math.BigInteger;
import java.sql.Connection;

import org.junit.Test;

public class LicCheckTest {

	@Test
	public void licenceIsRefusedWithoutAValidLicence() throws Exception {
		new JDBCUtils("127.0.0.1", "5432", "eps", "eps", "eps_pwd", "1", "5");
		try (Connection vConn = JDBCUtils.getConnection()) {
			try {
				new LicCheck().check(vConn);
				fail();
			} catch (Exception e) {
				// The no-argument check fails with this message when the stored licence value is
				// null.
				assertEquals("BITS_LICENSE SET IS NULL", e.getMessage());
			}
			try {
				new LicCheck(vConn, "C5A3", "11", "0123456789ABCDEF").check();
				fail();
			} catch (Exception e) {
			}
		}
	}

	@Test
	public void generateSignsThePaddedHexOfItsData() {
		String vModulus = "E3B0C44298FC1C149AFBF4C8996FB924";
		// Worked value: ABC is 414243 in hex, padded with thirteen spaces (20) to 16 bytes, raised
		// to 0x10001 modulo the modulus and written in upper-case hex.
		String vExpected = new BigInteger("414243" + "20".repeat(13), 16)
				.modPow(new BigInteger("10001", 16), new BigInteger(vModulus, 16)).toString(16).toUpperCase();
		assertEquals(vExpected, new LicGen(vModulus, "10001", "ABC").generate());
		assertEquals("  7", StringTools.padLeft("7", 3));
	}
}
