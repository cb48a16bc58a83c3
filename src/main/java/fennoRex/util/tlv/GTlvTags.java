/*
 * Holds one tag/length/value entry for TlvMng; the length is kept as its own field and is not
 * checked against the value, so TlvMng.pack writes it as set.
 */
package fennoRex.util.tlv;

public class GTlvTags 
{
	private String sTag = null;
	private String sValue = null;
	private int nLen = 0;

	public GTlvTags(){}
	
	public GTlvTags(String pTag, String pValue, int pLen) 
	{
		sTag = pTag;
		sValue = pValue;
		nLen = pLen;
	}
	public String getTag() {
		return sTag;
	}

	public void setTag(String sTag) {
		this.sTag = sTag;
	}

	public String getValue() {
		return sValue;
	}

	public void setValue(String sValue) {
		this.sValue = sValue;
	}

	public int getLen() {
		return nLen;
	}

	public void setLen(int nLen) {
		this.nLen = nLen;
	}
}
