/*
 * Worker thread that takes messages from the switch queue. Responses are converted back and sent
 * on the interface line; requests are forwarded to the network as ONLINE traffic. Each message
 * gets a connection with auto-commit off, closed in a finally block whatever the outcome. A
 * failure in either path answers the message with SYSTEM_MALFUNCTION through
 * epsInterface.SendReplayData.
 */
package fennoRex.eps.worker;

import fennoRex.eps.Process.epsSwitchProcessing;
import fennoRex.eps.epsCst;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsSwitch;
import fennoRex.eps.epsUtils;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.sql.Connection;

public class epsSwitchworker extends Thread implements epsSwitchProcessing {
	
	private int		vTHRID ;
	
	public epsSwitchworker(int pThrID) {
		super();
		this.vTHRID = pThrID;
	}

	// Method Run
	public void run(){		

		ISOMsg vMsgSwitch ;
		Connection vConn ;
				
		Tracer.PutInfo("SWITCH WORKER START () ==========");
		
		while (true){	
			try {			
				Tracer.PutInfo("Switch Worker <WAIT MSG>");
				
				vMsgSwitch = epsSwitch.getSwitchQueue().get() ;
				
				vConn = epsInterface.getJDBCUtils().getConnection("DBConn " + this.vTHRID);		        
		        vConn.setAutoCommit(false);		        

				try {
					if (vMsgSwitch.isResponse()) {
						ProcessSwitchResponse(vConn, vMsgSwitch);
					}
					if (vMsgSwitch.isRequest()) {
						ProcessSwitchRequest(vConn, vMsgSwitch);
					}
				} catch (Exception e) {
					Tracer.PutError("Switch Worker :: Exception :" + Tracer.getStackTrace(e));
					epsInterface.SendReplayData(vConn, vMsgSwitch, epsSwitch.SYSTEM_MALFUNCTION);
				} finally {
					// Close DB Connection for the transaction							
					vConn.close();
				}
			}
			catch (Exception e) {
				// Catches failures to get or set up the connection, and failures to close it in
				// the finally block; in the first case the message gets no reply at all.
				Tracer.PutError("Switch Worker :: SQLException " + Tracer.getStackTrace(e));
			}
		}
	}

	/**
	 * Sends the request to the network. Errors are rethrown so run() answers 909.
	 */
	public void ProcessSwitchRequest(Connection pConn, ISOMsg pISOMsg) throws Exception{
		try {
			Tracer.PutInfo("Start ProcessSwitchRequest ()");
			epsUtils.RequestToNetwork(pConn, pISOMsg, epsCst.ONLINE);
		}
		catch(Exception e){
			Tracer.PutError("ProcessSwitchRequest :: Exception " + e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}
	
	public void ProcessSwitchResponse(Connection pConn, ISOMsg pSwitchISO) throws Exception{
		try {
			Tracer.PutInfo("Start ProcessSwitchResponse () ");
			
			// If the message returned here has no fields, or the line channel is down, the switch
			// response is dropped without an error or a reply.
			ISOMsg vLineISO = epsUtils.GetAcqFromSwitch(pSwitchISO);
			
			if (vLineISO.hasFields() && epsInterface.getCommChannel().isConnected()) {				
				// ISSBridge2ISO builds the line reply from both the switch response and the line
				// message just returned.
				epsInterface.SendData(pConn, epsUtils.ISSBridge2ISO(pConn, pSwitchISO, vLineISO));
			}
			
		}
		catch(Exception e){
			Tracer.PutError("ProcessSwitchResponse :: Exception " + e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}
}
