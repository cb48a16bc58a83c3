/*
 * Checked exception whose four constructors forward an optional message and cause unchanged to
 * Exception, so callers must catch or declare it.
 */
package fennoRex.emv;

public class UnknownTagNumberException extends Exception{
    public UnknownTagNumberException() {
        super();
    }

    public UnknownTagNumberException(String message) {
        super(message);
    }

    public UnknownTagNumberException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnknownTagNumberException(Throwable cause) {
        super(cause);
    }
}
