/*
 * Checked exception type whose four constructors only forward an optional message and cause to
 * Exception, so callers must catch or declare it.
 */
package fennoRex.emv;

public class ProprietaryFormatException extends Exception{
    public ProprietaryFormatException() {
        super();
    }

    public ProprietaryFormatException(String message) {
        super(message);
    }

    public ProprietaryFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProprietaryFormatException(Throwable cause) {
        super(cause);
    }
}
