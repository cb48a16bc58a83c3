/*
 * setConfiguration sets up the parent's masking, starts log4j with a file watch and sets the
 * minimum level. log then masks each event through the parent and forwards it to log4j only if its
 * tag maps to a level at or above that minimum.
 */
package fennoRex.toolbox;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.jpos.core.Configuration;
import org.jpos.core.ConfigurationException;
import org.jpos.util.LogEvent;
import org.jpos.util.ProtectedLogListener;

/**
 * Log listener of the interface: masks the PCI fields (protect / wipe) of the logged
 * ISO messages, then writes each event through log4j at the level of its tag.
 * Configuration: config (log4j properties file, re-read every watch ms), priority.
 */
public class IntLog4JListener extends ProtectedLogListener {
	private Level vPriority = Level.INFO;

	@Override
	public void setConfiguration(Configuration pCfg) throws ConfigurationException {
		super.setConfiguration(pCfg);
		// Starts a watcher that reloads the log4j file; watch defaults to 60000 ms.
		PropertyConfigurator.configureAndWatch(pCfg.get("config"), pCfg.getLong("watch", 60000));
		vPriority = Level.toLevel(pCfg.get("priority"), Level.INFO);
	}

	@Override
	public synchronized LogEvent log(LogEvent pEvent) {
		LogEvent vEvent = super.log(pEvent);
		// Tags that are not level names map to INFO. For example, warn gives WARN, which passes
		// the default INFO minimum, while debug falls below it and is dropped.
		Level vLevel = Level.toLevel(vEvent.getTag(), Level.INFO);
		if (vLevel.isGreaterOrEqual(vPriority)) {
			// The logger is named after the event's realm, so log4j categories follow the realms.
			org.apache.log4j.Logger.getLogger(vEvent.getRealm()).log(vLevel, vEvent);
		}
		return vEvent;
	}
}
