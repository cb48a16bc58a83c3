/*
 * Groups three checked exceptions as inner classes, so creating one needs an ExceptionsMng
 * instance. They carry only a message, and callers tell them apart by type.
 */
package fennoRex.toolbox;

/**
 * Exceptions of the interface, built as myExceptions.new X(message).
 */
public class ExceptionsMng {

	public class GeneralException extends Exception {
		public GeneralException(String pMessage) {
			super(pMessage);
		}
	}

	public class InterfaceDoesNotExistException extends Exception {
		public InterfaceDoesNotExistException(String pMessage) {
			super(pMessage);
		}
	}

	public class InterfaceConnectionProblem extends Exception {
		public InterfaceConnectionProblem(String pMessage) {
			super(pMessage);
		}
	}
}
