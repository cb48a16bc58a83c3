/*
 * Converts a field and subfield pair to a tag, and a tag back to a number.
 */
package fennoRex.iso.packager;

/**
 * map Tags to field numbers
 */
public interface TagMapper {
	String getTagForField (int field, int subfield);
	Integer getFieldNumberForTag (int field, String tag);
}
