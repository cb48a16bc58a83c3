/*
 * Encodes the id, then the zero-padded length, then the value: id 01 with value ABC gives
 * 01003ABC. logTLV prints that form to standard output.
 */
package fennoRex.util.licensing;

/**
 * One licence tag: its id, a 3-digit length and its value.
 */
public class Tag {
	String id;
	String value;

	public Tag(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String toTLV() {
		return id + String.format("%03d", value.length()) + value;
	}

	public void logTLV() {
		System.out.println(toTLV());
	}
}
