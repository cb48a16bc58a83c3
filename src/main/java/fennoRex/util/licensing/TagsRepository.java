/*
 * Holds license fields as Tag objects keyed by their three-character id. parseTlvBuffer fills them
 * from a length-prefixed TLV string and getTagValue reads them back. Storing a tag under an
 * existing id replaces it.
 */
package fennoRex.util.licensing;

import java.util.HashMap;
import java.util.Set;

public class TagsRepository {

	HashMap<String, Tag> tagsMap;
	
	public TagsRepository() {
		tagsMap=new HashMap<String, Tag>();
	}
	
	public void setTag(Tag myTag) {
		tagsMap.put(myTag.getId(), myTag);
	}
	public void setTag(String id, String value) {
		tagsMap.put(id, new Tag(id,value));
	}
	public Tag getTag(String id) {
        return tagsMap.get(id);
	}
	public String getTagValue(String id) {
        // A missing id makes get return null, so this throws NullPointerException.
        return tagsMap.get(id).getValue();
	}

	/**
	 * HashMap iteration order is unspecified, so tags are emitted in no fixed order.
	 */
	public String toTlvBuffer(){
		String myBuffer="";
		Set<String> myKeys=tagsMap.keySet();
		for(String key : myKeys) {
			Tag myTag=tagsMap.get(key);
			myBuffer+=myTag.toTLV();
		}
		return myBuffer;
	}
	
	public void logTlvBuffer(){
		Set<String> myKeys=tagsMap.keySet();
		for(String key : myKeys) {
			Tag myTag=tagsMap.get(key);
			myTag.logTLV();
		}
	}
	
	
	public void parseTlvBuffer(String tlvBuffer) {
		tagsMap.clear();
		// The first four characters give the decimal buffer length, prefix included. For
		// "0015L06005ABCDE", tag L06 gets "ABCDE" and the offset reaches 4+6+5=15, so parsing
		// stops, and any text after that length is ignored.
		int bufferLen=Integer.parseInt(tlvBuffer.substring(0,4));
		int
			len=0,
			offset=4;
		// each entry: 3-char tag, 3-digit length, then the value
		while(offset<bufferLen) {
			len=Integer.parseInt(tlvBuffer.substring(
					offset+3, 
					offset+3+3));
			setTag(
				tlvBuffer.substring(
						offset, 
						offset+3),
				tlvBuffer.substring(
						offset+3+3, 
						offset+3+3+len));
			offset+=6+len;
		}
	}
	
	
}
