/*
 * Checks one field of a message against the template of its MTI. validate takes a 1-based field
 * number and throws ISOException when that position's rule is broken.
 */
package fennoRex.toolbox;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;

/**
 * Field presence template of one MTI: one character per field, the first for field 1.
 * 'M' the field must be present, 'X' it must be absent, any other it is free.
 */
public class FieldChecker {
	private String vMti;
	private char[] vFldPresence = new char[0];

	public String getMti() {
		return vMti;
	}

	public void setMti(String pMti) {
		vMti = pMti;
	}

	public void setFldPresence(char[] pFldPresence) {
		vFldPresence = pFldPresence;
	}

	public void validate(int pField, ISOMsg pISOMsg) throws ISOException {
		// Fields past the end of the template are free: with a 4-character template, field 9 is
		// never checked. The default empty template leaves every field free.
		if (pField > vFldPresence.length)
			return;
		char vPresence = vFldPresence[pField - 1];
		if (vPresence == 'M' && !pISOMsg.hasField(pField))
			throw new ISOException("MTI [" + vMti + "] MANDATORY FIELD [" + pField + "] MISSING");
		if (vPresence == 'X' && pISOMsg.hasField(pField))
			throw new ISOException("MTI [" + vMti + "] FIELD [" + pField + "] NOT ALLOWED");
	}
}
