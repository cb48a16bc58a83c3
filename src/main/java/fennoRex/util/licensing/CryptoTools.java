/*
 * Does raw modular exponentiation on hex strings: modulus, exponent and input are parsed as
 * base-16 integers, the result is input^exponent mod modulus, and it comes back as uppercase hex
 * with no padding. The two methods differ only in parameter names; LicGen signs with RSASign and
 * LicCheck recovers the data with RSAEncrypt.
 */
package fennoRex.util.licensing;

import java.math.BigInteger;

public class CryptoTools {

	public String RSAEncrypt(String p_PKMod, String p_PKExp, String pstr_Input)	throws Exception {
		
		String vstr_Output="";
		String vstr_Zeroes="00";
		BigInteger vbi_Output=new BigInteger(vstr_Zeroes,16);
		BigInteger v_pubK_mod = new BigInteger(p_PKMod,16);
		BigInteger v_pubK_exp = new BigInteger(p_PKExp,16);
		BigInteger vbi_Input=new BigInteger(pstr_Input,16);
		vbi_Output=vbi_Input.modPow(v_pubK_exp,v_pubK_mod);
		// toString(16) drops leading zeros, so a result of 0x0A5 comes back as "A5", shorter than
		// the modulus string.
		vstr_Output=vbi_Output.toString(16).toUpperCase();
		return vstr_Output;
	}

	public String RSASign(String p_SKMod, String p_SKExp, String pstr_Input)	throws Exception {
		
		String vstr_Output="";
		String vstr_Zeroes="00";
		BigInteger vbi_Output=new BigInteger(vstr_Zeroes,16);
		BigInteger v_secK_mod = new BigInteger(p_SKMod,16);
		BigInteger v_secK_exp = new BigInteger(p_SKExp,16);
		BigInteger vbi_Input=new BigInteger(pstr_Input,16);
		vbi_Output=vbi_Input.modPow(v_secK_exp,v_secK_mod);
		vstr_Output=vbi_Output.toString(16).toUpperCase();
		
		return vstr_Output;
	}
	
}
