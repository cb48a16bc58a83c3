/*
 * Keeps an ordered list of tag/length/value entries and converts it to and from text: a four-digit
 * body length, then for each entry a tag, a three-digit length and the value. unpack fills the
 * list from such text and pack rebuilds it. The other methods read or edit entries by exact tag
 * match. The 048 entry is itself such a list without the header, and the private-tag methods
 * handle it through a temporary TlvMng.
 */
package fennoRex.util.tlv;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOUtil;

import java.util.Iterator;
import java.util.LinkedList;

public class TlvMng 
{
	private LinkedList _TlvList;
	private int _MsgLen;
	
	public TlvMng() 
	{
		_MsgLen = 0;
		_TlvList = new LinkedList();
	}
	
	public synchronized boolean IsEmpty()
	{
		return _TlvList.isEmpty();
	}
	
	public synchronized Object remove()
	{
		return _TlvList.remove();
	}
	
	public synchronized Iterator PIterator()
	{
		return _TlvList.iterator();
	}
	
	public LinkedList getTlvList() {
		return _TlvList;
	}

	public void setTlvList(LinkedList pTlvList) {
		this._TlvList = pTlvList;
	}
	
	/**
	 * Appends to the current list without clearing it and reads exactly three characters of tag;
	 * e.g. "0008001002AB" yields one entry with tag "001", length 2 and value "AB".
	 */
	public void unpack(String pTlvMsg)
	{
		int IdL = 0;
		int TagLen = 0;

		_MsgLen = Integer.valueOf(pTlvMsg.substring(IdL, IdL+4));
		IdL += 4;
		
		while(IdL<_MsgLen)
		{
			GTlvTags vTlvL = new GTlvTags();
			vTlvL.setTag(pTlvMsg.substring(IdL, IdL+3));
			IdL += 3;
			TagLen = Integer.valueOf(pTlvMsg.substring(IdL, IdL+3));
			vTlvL.setLen(TagLen);
			IdL += 3;
			vTlvL.setValue(pTlvMsg.substring(IdL, IdL+TagLen));
			_TlvList.add(vTlvL);
			IdL += TagLen;
		}
	}
	
	/**
	 * ISOUtil.padleft throws ISOException when a number has more digits than the width, so a value
	 * over 999 characters or a body over 9999 makes pack fail.
	 */
	public String pack() throws ISOException
	{
		String buffer = "";
		GTlvTags	vTlvL = new GTlvTags();
		
		Iterator TlvIt = _TlvList.iterator();
		
		while(TlvIt.hasNext())
		{
			vTlvL = (GTlvTags)TlvIt.next();
			buffer += vTlvL.getTag() + ISOUtil.padleft(String.valueOf(vTlvL.getLen()),3,'0')+vTlvL.getValue(); 
		}
		buffer = ISOUtil.padleft(String.valueOf(buffer.length()),4,'0') + buffer;
		
		return buffer;
	}
	
	public String dump() throws ISOException
	{
		StringBuilder sb = new StringBuilder();
		String format = "<T:%1$-3s L:%2$-3s V:%3$-54s\\>";
		
		GTlvTags	vTlvL = new GTlvTags();
		Iterator TlvIt = _TlvList.iterator();
		if(TlvIt.hasNext())
		{
			sb.append("<TLV MESSAGE>\r");
			sb.append(String.format(format, "TAG", "LEN", "VALUE")+"\r");
		}
		while(TlvIt.hasNext())
		{
			vTlvL = (GTlvTags)TlvIt.next();
			sb.append(String.format(format, vTlvL.getTag(), ISOUtil.padleft(String.valueOf(vTlvL.getLen()),3,'0'), vTlvL.getValue())+"\r");
		}
		sb.append("<TLV MESSAGE\\>\r");
		
		return sb.toString();
	}
	
	public String GetTagValue(String sTag)
	{
		String vbuffer = null;
		
		GTlvTags vTlvL = new GTlvTags();
		Iterator TlvIt = _TlvList.iterator();
		
		while(TlvIt.hasNext())
		{
			vTlvL = (GTlvTags) TlvIt.next();
			if(vTlvL.getTag().equals(sTag))
			{
				vbuffer = vTlvL.getValue();
				break;
			}
		}
		
		return vbuffer;
	}
	
	public void UnsetTag(String sTag)
	{
		GTlvTags vTlvL = new GTlvTags();
		Iterator TlvIt = _TlvList.iterator();
		
		while(TlvIt.hasNext())
		{
			vTlvL = (GTlvTags) TlvIt.next();
			if(vTlvL.getTag().equals(sTag))
			{
				TlvIt.remove();
				break;
			}
		}
	}
	
	public String GetPrivateTagValue(String sTag) throws ISOException
	{
		// The 048 entry must exist; otherwise v48buffer is null and length() throws
		// NullPointerException.
		String v48buffer = GetTagValue(TlvTags.ADDITIONAL_DATA_PRIVATE);
		
		TlvMng  vTmpTlvMng = new TlvMng();
		
		v48buffer = ISOUtil.padleft(String.valueOf(v48buffer.length()),4,'0')+v48buffer;
		vTmpTlvMng.unpack(v48buffer);
		return vTmpTlvMng.GetTagValue(sTag);
	}
	
	public void SetPrivateTagValue(String sTag, String pValue) throws ISOException
	{
		String v48buffer = GetTagValue(TlvTags.ADDITIONAL_DATA_PRIVATE);
		
		TlvMng  vTmpTlvMng = new TlvMng();
		
		v48buffer = ISOUtil.padleft(String.valueOf(v48buffer.length()),4,'0')+v48buffer;
		vTmpTlvMng.unpack(v48buffer);
		
		vTmpTlvMng.SetValue(sTag, pValue);
		
		this.UnsetTag(TlvTags.ADDITIONAL_DATA_PRIVATE);
		// pack adds a four-digit header that the stored 048 value never carries, so substring(4)
		// drops it again.
		this.SetValue(TlvTags.ADDITIONAL_DATA_PRIVATE, vTmpTlvMng.pack().substring(4));
	}
	/**
	 * Replaces by removing the first match and appending, so an updated tag moves to the end of
	 * the list and of any packed output.
	 */
	public void SetValue(String sTag, String pValue)
	{
		UnsetTag(sTag);
		
		GTlvTags vTlvL = new GTlvTags();
		vTlvL.setTag(sTag);
		vTlvL.setLen(pValue.length());
		vTlvL.setValue(pValue);
		
		_TlvList.add(vTlvL);
	}
	
	public void Merge(ISOMsg m) throws ISOException
	{
		for(int i=0; i<=m.getMaxField(); i++)
		{
			if(m.hasField(i))
			{
				// Field numbers become three-digit, zero-padded tags, so field 2 is stored under
				// "002".
				this.SetValue(String.format("%03d", i), m.getString(i));
			}
		}
		this.SetValue(TlvTags.MESSAGE_TYPE, m.getMTI());
	}
}
