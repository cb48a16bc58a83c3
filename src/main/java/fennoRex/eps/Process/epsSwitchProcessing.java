/*
 * Contract for handling switch messages, with separate entry points for requests and responses,
 * each given a database connection.
 */
package fennoRex.eps.Process;

import org.jpos.iso.ISOMsg;

import java.sql.Connection;

public interface epsSwitchProcessing {

	void ProcessSwitchRequest(Connection vConn, ISOMsg msgHOST ) throws Exception;

	void ProcessSwitchResponse(Connection vConn, ISOMsg msgHOST ) throws Exception;
	
}
