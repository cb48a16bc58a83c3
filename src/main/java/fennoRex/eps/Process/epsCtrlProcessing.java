/*
 * Contract for handling one admin ISO message with a given database connection, throwing on
 * failure.
 */
package fennoRex.eps.Process;

import org.jpos.iso.ISOMsg;

import java.sql.Connection;

public interface epsCtrlProcessing {

	void ProcessAdmin(Connection conn, ISOMsg amsg) throws Exception;

}
