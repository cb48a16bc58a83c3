/*
 * Describes one routing rule as text patterns matched against an ISO message, along with capture,
 * routing and field-collection settings held for the caller. Each check parses its pattern with
 * ISOUtil.toStringArray and returns true as soon as one element equals the matching part of the
 * message. Every check except checkMTI treats a pattern of * as match-all. The three account-type
 * checks read fixed two-character slices of field 3, and the function code check compares field 24
 * as a whole. Each check prints trace lines to standard output.
 */
package fennoRex.eps.bridge;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOUtil;

public class ISOEntry {

	String BANK_CODE;
	String MTI;
	String PROCESSING_CODE;
	String FUNCTION_CODE;
	String SOURCE_ACCOUNT;
	String DESTINATION_ACCOUNT;
	String CAPTURE_CODE;
	String ROUTING_CODE;
	String ISO_COLLECTION;
	/**
	 * Starts as an empty collection, so getISOFields returns null only if setISOFields was given
	 * null.
	 */
	EpsISOCollection ISOFields = new EpsISOCollection();
	
	public ISOEntry() {
	}

	
	public String getBANK_CODE() {
		return BANK_CODE;
	}
	public void setBANK_CODE(String bANK_CODE) {
		BANK_CODE = bANK_CODE;
	}
	public String getMTI() {
		return MTI;
	}
	public void setMTI(String mTI) {
		MTI = mTI;
	}
	
	
	/**
	 * There is no wildcard here: the message MTI must equal one listed value exactly, so a pattern
	 * of * matches only an MTI that is literally *.
	 */
	public boolean checkMTI(ISOMsg m) throws ISOException {
		System.out.println("Start checkMTI :"+m.getMTI()+"MTI "+this.MTI);
		String[] vMTI = ISOUtil.toStringArray(this.MTI);
		for (int i = 0; i < vMTI.length; i++) {
			
			System.out.println("checkMTI :"+m.getMTI()+"vMTI "+vMTI[i]);
			if (m.getMTI().equals(vMTI[i]))
			{ 
				return true;
			}
		}
		return false;
	}
	
	public boolean checkPROCESSING_CODE(ISOMsg m) throws ISOException {
		System.out.println("Start checkPROCESSING_CODE :"+m.getString(3)+"vPC "+this.PROCESSING_CODE);
		// The pattern must be set, since equals is called on it; the same holds for the other
		// wildcard checks below.
		if (this.PROCESSING_CODE.equals("*"))
		{ 
			return true;
		}
		else
		{
			String[] vPC = ISOUtil.toStringArray(this.PROCESSING_CODE);
			for (int i = 0; i < vPC.length; i++) {
				
				System.out.println("checkPROCESSING_CODE :"+m.getString(3)+"vPC "+vPC[i]);
				// Compares the first two characters of field 3, so for 001000 the slice is 00. A
				// message without field 3 never matches a non-wildcard pattern. A shorter field 3
				// makes substring throw, and the exception goes to the caller.
				if (m.hasField(3)&&m.getString(3).substring(0,2).equals(vPC[i]))
					{ 
					return true;
					}
			}
			return false;
		}
	}

	public boolean checkSOURCE_ACCOUNT(ISOMsg m) throws ISOException {
		System.out.println("Start checkSOURCE_ACCOUNT :"+m.getString(3)+"vSC "+this.SOURCE_ACCOUNT);
		if (this.SOURCE_ACCOUNT.equals("*"))
		{ 
			return true;
		}
		else
		{
			String[] vSC = ISOUtil.toStringArray(this.SOURCE_ACCOUNT);
			for (int i = 0; i < vSC.length; i++) {
				
				System.out.println("checkSOURCE_ACCOUNT :"+m.getString(3)+"vSC "+vSC[i]);
				// Characters 2 and 3 of field 3: for 001000 the slice is 10.
				if (m.hasField(3)&&m.getString(3).substring(2,4).equals(vSC[i]))
					{ 
					return true;
					}
			}
			return false;
		}
	}

	public boolean checkDESTINATION_ACCOUNT(ISOMsg m) throws ISOException {
		System.out.println("Start checkDESTINATION_ACCOUNT :"+m.getString(3)+"vDC "+this.DESTINATION_ACCOUNT);
		if (this.DESTINATION_ACCOUNT.equals("*"))
		{ 
			return true;
		}
		else
		{
			String[] vDC = ISOUtil.toStringArray(this.DESTINATION_ACCOUNT);
			for (int i = 0; i < vDC.length; i++) {
				
				System.out.println("checkDESTINATION_ACCOUNT :"+m.getString(3)+"vDC "+vDC[i]);
				// Characters 4 and 5 of field 3: for 001000 the slice is 00, so field 3 needs at
				// least six characters here.
				if (m.hasField(3)&&m.getString(3).substring(4,6).equals(vDC[i]))
					{ 
					return true;
					}
			}
			return false;
		}
	}

	public boolean checkFUNCTION_CODE(ISOMsg m) throws ISOException {
		if (this.FUNCTION_CODE.equals("*"))
		{ 
			return true;
		}
		else
		{
			String[] vFC = ISOUtil.toStringArray(this.FUNCTION_CODE);
			for (int i = 0; i < vFC.length; i++) {
				
				System.out.println("checkFUNCTION_CODE :"+m.getString(3)+"vFC "+vFC[i]);
				// Field 24 is compared whole, not sliced; a message without field 24 never matches
				// a non-wildcard pattern.
				if (m.hasField(24)&&m.getString(24).equals(vFC[i]))
				{ 
					return true;
				}
			}
			return false;
		}

	}

	public String getPROCESSING_CODE() {
		return PROCESSING_CODE;
	}

	public void setPROCESSING_CODE(String pROCESSING_CODE) {
		PROCESSING_CODE = pROCESSING_CODE;
	}

	public String getFUNCTION_CODE() {
		return FUNCTION_CODE;
	}

	public void setFUNCTION_CODE(String fUNCTION_CODE) {
		FUNCTION_CODE = fUNCTION_CODE;
	}

	public String getSOURCE_ACCOUNT() {
		return SOURCE_ACCOUNT;
	}

	public void setSOURCE_ACCOUNT(String sOURCE_ACCOUNT) {
		SOURCE_ACCOUNT = sOURCE_ACCOUNT;
	}

	public String getDESTINATION_ACCOUNT() {
		return DESTINATION_ACCOUNT;
	}

	public void setDESTINATION_ACCOUNT(String dESTINATION_ACCOUNT) {
		DESTINATION_ACCOUNT = dESTINATION_ACCOUNT;
	}

	public String getCAPTURE_CODE() {
		return CAPTURE_CODE;
	}

	public void setCAPTURE_CODE(String cAPTURE_CODE) {
		CAPTURE_CODE = cAPTURE_CODE;
	}

	public String getROUTING_CODE() {
		return ROUTING_CODE;
	}

	public void setROUTING_CODE(String rOUTING_CODE) {
		ROUTING_CODE = rOUTING_CODE;
	}

	public String getISO_COLLECTION() {
		return ISO_COLLECTION;
	}

	public void setISO_COLLECTION(String iSO_COLLECTION) {
		ISO_COLLECTION = iSO_COLLECTION;
	}

	public EpsISOCollection getISOFields() {
		return ISOFields;
	}

	public void setISOFields(EpsISOCollection iSOCollections) {
		ISOFields = iSOCollections;
	}


	 @Override
	  public String toString(){
		 // ISOFields is not printed; only the string-valued settings are.
		 return "ISOEntry ["+
	  "BANK_CODE=" + this.BANK_CODE + ", "+
	  "MTI=" + this.MTI + ", "+
	  "PROCESSING_CODE=" + this.PROCESSING_CODE + ", "+ 
	  "FUNCTION_CODE=" + this.FUNCTION_CODE + ", "+ 
	  "SOURCE_ACCOUNT=" + this.SOURCE_ACCOUNT + ", "+ 
	  "DESTINATION_ACCOUNT=" + this.DESTINATION_ACCOUNT + ", "+ 
	  "CAPTURE_CODE=" + this.CAPTURE_CODE + ", "+
	  "ROUTING_CODE=" + this.ROUTING_CODE + ", "+ 
	  "ISO_COLLECTION=" + this.ISO_COLLECTION + "]"; 
	  }
}
