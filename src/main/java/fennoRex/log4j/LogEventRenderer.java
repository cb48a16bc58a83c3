/*
 * A log4j ObjectRenderer that prints jPOS LogEvent objects through their own toString.
 */
package fennoRex.log4j;

import org.jpos.util.LogEvent;

import org.apache.log4j.or.ObjectRenderer;

public class LogEventRenderer implements ObjectRenderer {

    public LogEventRenderer() {
        super();
    }

    public String doRender(Object o) {
        if (o instanceof LogEvent) {
            // The leading newline starts the event text on its own line after the log4j prefix.
            return "\n" + ((LogEvent) o).toString() ;
        }
        // Other objects get this fixed text rather than null.
        return "ERROR: LogEventRenderer can only render LogEvent objects";
    }
}
