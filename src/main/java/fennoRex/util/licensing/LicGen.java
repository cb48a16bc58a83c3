/*
 * Produces a license string by padding the TLV data with spaces, hex-encoding it and raising it to
 * the private exponent modulo the private modulus in a single RSASign call.
 */
package fennoRex.util.licensing;

public class LicGen {

	String secKeyModulus;
	String secKeyExponent;
	String data;
	CryptoTools myCryptoTools;

	public LicGen() {
		myCryptoTools=new CryptoTools();
	}

	public LicGen(String secKeyModulus, String secKeyExponent, String data) {
		this.secKeyModulus=secKeyModulus;
		this.secKeyExponent=secKeyExponent;
		this.data=data;
		myCryptoTools=new CryptoTools();
	}
	
    public String generate() {
    	String strOutput="";
    	// pad the data to half the modulus length, as each byte becomes two hex digits
    	String strInput=StringTools.padRight(data,secKeyModulus.length()/2);
    	try {
    			strOutput=myCryptoTools.RSASign(secKeyModulus, secKeyExponent, 
    					StringTools.dumpHex(strInput));
    	}catch(Exception e) {
    		// On failure the error is only printed, and an empty string is returned.
    		e.printStackTrace();
    	}
    	
    	System.out.println("strOutput=["+strOutput+"]");
    	return strOutput;
    }
	
}
