/*
 * Sends info, warning and error messages to the jPOS logger under the realm eps with the tags
 * info, warn and error, which the listener maps to log4j levels. getStackTrace turns a throwable
 * into text for such messages.
 */
package fennoRex.toolbox;

import org.jpos.util.LogEvent;
import org.jpos.util.Logger;
import org.jpos.util.SimpleLogSource;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Global trace of the interface: every message goes to G_Logger, whose listener
 * (G_Log4JListener) writes it through log4j. Before epsConnector.InitTracer sets
 * G_Logger, messages go to the standard output.
 */
public class Tracer {
	public static Logger G_Logger = null;
	public static IntLog4JListener G_Log4JListener = null;

	private static void Put(String pTag, String pMsg) {
		// Without a logger each message is printed as tag : message, so tracing still works before
		// the logger is set.
		if (G_Logger == null) {
			System.out.println(pTag + " : " + pMsg);
			return;
		}
		Logger.log(new LogEvent(new SimpleLogSource(G_Logger, "eps"), pTag, pMsg));
	}

	public static void PutInfo(String pMsg) {
		Put("info", pMsg);
	}

	public static void PutWarning(String pMsg) {
		Put("warn", pMsg);
	}

	public static void PutError(String pMsg) {
		Put("error", pMsg);
	}

	public static String getStackTrace(Throwable pThrowable) {
		StringWriter vWriter = new StringWriter();
		pThrowable.printStackTrace(new PrintWriter(vWriter));
		return vWriter.toString();
	}
}
