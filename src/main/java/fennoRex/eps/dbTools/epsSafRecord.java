/*
 * Plain holder for one stored SAF entry: an IF code, the message in ISO and TLV form, and how many
 * times it has been sent; each getter returns what its setter stored, with no checks.
 */
package fennoRex.eps.dbTools;

public class epsSafRecord {

	private String	IFCode ;		
	private String	pMessageIso ;	
	private String	pTlvMessage ;	
	private int     pSendCount ;	
	
	public String getIFCode() {
		return IFCode;
	}
	public void setIFCode(String iFCode) {
		IFCode = iFCode;
	}
	public String getMessageIso() {
		return pMessageIso;
	}
	public void setMessageIso(String messageIso) {
		this.pMessageIso = messageIso;
	}
	public String getTlvMessage() {
		return pTlvMessage;
	}
	public void setTlvMessage(String tlvMessage) {
		pTlvMessage = tlvMessage;
	}
	public int getSendCount() {
		return pSendCount;
	}
	public void setSendCount(int sendCount) {
		pSendCount = sendCount;
	}
		

}
