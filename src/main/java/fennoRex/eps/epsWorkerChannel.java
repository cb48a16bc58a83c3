/*
 * Declares the four processing entry points a worker channel implements, each receiving a database
 * connection and an ISO message.
 */
package fennoRex.eps;

import org.jpos.iso.ISOMsg;

import java.sql.Connection;

public interface epsWorkerChannel {
	public void ProcessReqNet(Connection pConn, ISOMsg pISOMsg) throws Exception;
	public void ProcessIssuer(Connection pConn, ISOMsg pISOMsg) throws Exception;
	public void ProcessRepNet(Connection pConn, ISOMsg pISOMsg) throws Exception;
	public void ProcessAcquirer(Connection pConn, ISOMsg pISOMsg) throws Exception;
}
