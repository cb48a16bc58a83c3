/*
 * Builds an epsConnector from the first argument and starts it with a new epsComworker; any
 * failure, a missing argument included, exits with status 1.
 */
package fennoRex.eps;

import fennoRex.eps.worker.epsComworker;

/**
 * Starts the interface of the settings file given as argument.
 */
public class epsMain {
	public static void main(String[] args) {
		try {
			new epsConnector(args[0]).start(new epsComworker());
		} catch (Exception e) {
			System.exit(1);
		}
	}
}
