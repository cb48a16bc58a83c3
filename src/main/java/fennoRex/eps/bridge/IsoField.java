/*
 * Holds one field's settings read-only: the fields have no setters and are package-private, so
 * code outside the package reads them only through the getters.
 */
package fennoRex.eps.bridge;

/**
 * One field of an ISO collection file: its id, whether the bridge handles it (presence),
 * how (direction: FIX, GEN, UNS or a plain copy) and, for GEN, the class and function
 * that build its value.
 */
public class IsoField {
	String id;
	boolean presence;
	String direction;
	String className;
	String function;

	public String getId() {
		return id;
	}

	public boolean getPresence() {
		return presence;
	}

	public String getDirection() {
		return direction;
	}

	public String getClassName() {
		return className;
	}

	public String getFunction() {
		return function;
	}
}
