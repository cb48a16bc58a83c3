/*
 * Worker thread that takes messages from the interface line queue one at a time and routes each to
 * one of four Process methods by request/response and network-management MTI. Each message gets
 * its own pooled JDBC connection with auto-commit off. Before routing, a message that is not
 * network management is refused when the interface is not signed on, or when MAC checking is
 * enabled and its MAC fails. The sign-on flag lives in epsInterface; ProcessReqNet writes it and
 * the run loop reads it. ProcessAcquirer matches responses against the pending list held by
 * epsTimer.
 */
package fennoRex.eps.worker;

import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.epsCst;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsListData;
import fennoRex.eps.epsSwitch;
import fennoRex.eps.epsTimer;
import fennoRex.eps.epsUtils;
import fennoRex.eps.epsWorkerChannel;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.sql.Connection;
import java.util.Iterator;

public class epsComworker extends Thread implements epsWorkerChannel, Cloneable{

	/**
	 * Label put into the connection name for this thread; -1 when the worker is built with the
	 * no-argument constructor.
	 */
	private int		vTHRID ;
	
	// Getter & Setter	
	public int getvTHRID() {
		return vTHRID;
	}
	public void setvTHRID(int vTHRID) {
		this.vTHRID = vTHRID;
	}

	// Constructor
	public epsComworker() {
		super();
		vTHRID = -1 ;
	}
	public epsComworker(int pThrID) {
		super();
		this.vTHRID = pThrID ;
	}
	

	// Method Run
	public void run(){		

		Connection vConn = null ;
		
		ISOMsg vMsgHOST = null ;
				
		Tracer.PutInfo("COMMS WORKER START () ==========");
		
		while (true){
	
			try {
				
				Tracer.PutInfo("Coms Worker <WAIT MSG>");
							
				// Close/Free Old Connection 
				try {
					// A connection left open by a previous pass is released here before the next
					// message is taken. This happens when a routing method threw, because the
					// error path below does not close it.
					if ((vConn != null) && (!vConn.isClosed())) {
						vConn.close();
					}
				} catch (Exception e) {
					Tracer.PutError("Exception to Close DB Connexion :: " + Tracer.getStackTrace(e));
				}
				
				vMsgHOST = epsInterface.getLineQueue().get() ;				
								
				vConn = epsInterface.getJDBCUtils().getConnection("Thr_id -" + this.vTHRID) ;
				
				// With auto-commit off, changes made through this connection are committed only
				// where the called data methods commit them.
				vConn.setAutoCommit(false);
				
				// -- Check Interface Status
				if (!epsInterface.isSignOn() && !epsUtils.isNetMng(vMsgHOST.getMTI())) {
					Tracer.PutInfo("INTERFACE NOT SIGNON ...!");
					epsInterface.SendReplayData(vConn, vMsgHOST, "100");
					vConn.close();
				}
				else {

					// -- Check Message Authentication
					if (epsInterface.isManageMac  && 
						!epsUtils.isNetMng(vMsgHOST.getMTI())  &&	 
						!epsUtils.VerifyMAC(vConn, epsInterface.getInterfaceCode(), vMsgHOST) ) {
							Tracer.PutInfo("CHECK MAC FAILED ...!");
							// Only requests get a refusal on a MAC failure; a response with a bad
							// MAC is dropped without a reply.
							if (vMsgHOST.isRequest()) {
								epsInterface.SendReplayData(vConn, vMsgHOST, "100");
							}
							vConn.close();
					}
					else {		
						try {
						
							if (vMsgHOST.isRequest()) {
								if (epsUtils.isNetMng(vMsgHOST.getMTI())) {					
									ProcessReqNet(vConn, vMsgHOST) ;
								}
								else {
									ProcessIssuer(vConn, vMsgHOST) ;
								}
							}
							else {
								if (epsUtils.isNetMng(vMsgHOST.getMTI())) {
									ProcessRepNet(vConn, vMsgHOST) ;
								}
								else{								
									ProcessAcquirer(vConn, vMsgHOST) ;
								}
							}
							
							// Close DB Connection for the transaction							
							vConn.close();
						} catch (Exception e) {
							// A failure in any route answers the message with SYSTEM_MALFUNCTION.
							// The connection stays open here and is closed at the top of the next
							// pass.
							Tracer.PutError("Interface Exception :: " + Tracer.getStackTrace(e));
							epsInterface.SendReplayData(vConn, vMsgHOST, epsSwitch.SYSTEM_MALFUNCTION);
						}
					}
				}
			}
			catch (Exception e) {
				Tracer.PutError("Exception in processing :: " + Tracer.getStackTrace(e));
			}
		}
	}
	
	/**
	 * Sign-on and sign-off codes in DE24 update both the stored interface status and the in-memory
	 * flag that run() checks. Any other DE24 value changes neither. Every request is answered with
	 * code 800.
	 */
	public void ProcessReqNet(Connection pConn, ISOMsg pISOMsg) throws Exception{
		Tracer.PutInfo("Start ProcessReqNet ("+pISOMsg.getString(24)+")");
		if (epsCst.SIGN_ON.equals(pISOMsg.getString(24))) {
			epsGetData.SetInterfaceStatus(pConn, epsInterface.getInterfaceCode(), epsCst.SIGON);
			epsInterface.setSignOn(true);
		}
		else if (epsCst.SIGN_OFF.equals(pISOMsg.getString(24))) {
			epsGetData.SetInterfaceStatus(pConn, epsInterface.getInterfaceCode(), epsCst.SIGOFF);
			epsInterface.setSignOn(false);
		}
		epsInterface.SendReplayData(pConn, pISOMsg, "800");
	};
	
	/**
	 * Converts the line message to the switch format first. Settlement MTIs are reconciled locally
	 * and answered with RECONC_DONE. Other traffic is forwarded to the switch only while its
	 * channel is connected; otherwise it is refused with TRASACTION_NOT_AUTHORRIZED. Errors are
	 * logged and rethrown, so run() sends the malfunction reply.
	 */
	public void ProcessIssuer(Connection pConn, ISOMsg pISOMsg) throws Exception{
		try {
			Tracer.PutInfo("Start ProcessIssuer ()");	
			
			ISOMsg vSwitchIso = epsUtils.ISSISO2Bridge(pISOMsg);
			

			// Management Settlement Traffic
			if (epsUtils.isSettement(vSwitchIso.getMTI())) {
				
				// Sets the switch packager on the converted message before it is handed to the
				// reconciliation step.
				vSwitchIso.setPackager(new SwitchPackager());
				
				epsGetData.ReconciliationProcesing(pConn, epsInterface.getInterfaceCode(), vSwitchIso) ;
				
				epsInterface.SendReplayData(pConn, pISOMsg, epsSwitch.RECONC_DONE);
			}
			else {
				
				if (epsSwitch.getSwitchChannel().isConnected() ) {
					epsUtils.RequestToSwitch(vSwitchIso, pISOMsg);
				}
				else {
					epsInterface.SendReplayData(pConn, pISOMsg, epsSwitch.TRASACTION_NOT_AUTHORRIZED);
				}
			}
		}
		catch(Exception e){
			Tracer.PutError("Exception ProcessIssuer (" + e.getMessage() + ")");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	
	};

	/**
	 * A network-management response is only handed to epsUtils.GetNetMngFromQ; nothing is replied
	 * from here.
	 */
	public void ProcessRepNet(Connection vConn, ISOMsg vMsgHOST) throws Exception{	
		epsUtils.GetNetMngFromQ(vMsgHOST);
	};
	
	/**
	 * Matches a network response, by DE41 and DE37 as RequestToNetwork keys it, to its pending
	 * request: a SAF one closes its SAF row, any other response goes back to the switch.
	 */
	public void ProcessAcquirer(Connection vConn, ISOMsg vMsgHOST) throws Exception{	
		// For example, DE41 "T1" and DE37 "123" give the key "T1123". A missing field becomes the
		// text "null" inside the key, because getString returns null.
		String vKey1 = vMsgHOST.getString(41) + vMsgHOST.getString(37);
		epsListData vRequest = null;
		Tracer.PutInfo("Start ProcessAcquirer ("+vKey1+")");
		// Holding the pending list's lock makes the scan and the removal one step against other
		// threads that lock the same list. Only the first entry with an equal key is removed, so a
		// later duplicate stays pending.
		synchronized (epsTimer.getIssuerMsg()) {
			Iterator vIterator = epsTimer.getIssuerMsg().PIterator();
			while (vRequest == null && vIterator.hasNext()) {
				epsListData vWorkList = (epsListData)vIterator.next();
				if (vWorkList.get_Key1().equals(vKey1)) {
					vIterator.remove();
					vRequest = vWorkList;
				}
			}
		}
		if (vRequest == null) {
			Tracer.PutWarning("NO PENDING REQUEST FOR ("+vKey1+")");
		}
		else if ("SAF".equals(vRequest.get_BufferRfu())) {
			ISOMsg vSafIso = vRequest.get_AcqMsg();
			// The MTI is parsed as an integer, so "0302" becomes 302 and a non-numeric MTI throws.
			// The response code in DE39 becomes the SAF result, and the SAF row is identified by
			// the held request's DE37, DE2 and DE11.
			epsGetData.DeleteSAF(vConn, Integer.valueOf(vSafIso.getMTI()), vSafIso.getString(37), vSafIso.getString(2),
					vSafIso.getString(11), epsInterface.getInterfaceCode(), epsInterface.getInterfaceCode(),
					vMsgHOST.getString(39), epsInterface.gettInterface().getSafSendCounterMax());
		}
		else {
			epsSwitch.getSwitchChannel().send(vMsgHOST);
		}
	};
	
	/**
	 * Returns a new worker with thread id 0 instead of a copy of this one's state; super.clone()
	 * is not called.
	 */
	public epsComworker clone() {
		return new epsComworker(0);
	};
}
