/*
 * Worker thread that handles timed-out exchanges taken from the timeout queue one entry at a time,
 * each with a connection in auto-commit mode. For entries with direction "I", it acts by MTI
 * class. A financial request is refused back to the switch, and a file update closes its SAF row.
 * A network-management timeout signs the interface off and disconnects its channel, which ends the
 * handling of that entry. After this, when the interface's GenReversalTimeout is "Y", each
 * remaining entry of any direction is dumped and passed to reversal generation.
 */
package fennoRex.eps.worker;

import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.epsCst;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsListData;
import fennoRex.eps.epsSwitch;
import fennoRex.eps.epsTimer;
import fennoRex.eps.epsUtils;
import fennoRex.toolbox.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

public class epsTimerworker extends Thread{
	
	private int		vTHRID ;

	// Constructor
	public epsTimerworker(int pThrID) {
		super();
		this.vTHRID = pThrID;
	}
	
	
  	// Method Run
	@SuppressWarnings("static-access")
	public void run(){
		
		epsListData vIsoMsgTimeOut ;
		Connection vConn = null;
	
		Tracer.PutInfo("TIMER WORKER START () ==========");
		
		while (true){
			
			try {
				Tracer.PutInfo("TimeOut Worker <WAIT MSG>");				

				vIsoMsgTimeOut = epsTimer.getTimeOutQueue().get() ;
				
				try {
					
			        vConn = epsInterface.getJDBCUtils().getConnection("DBConn " + this.vTHRID);	
			        // Auto-commit is on here, unlike in the other workers, so each database call
			        // commits on its own.
			        vConn.setAutoCommit(true);

					Tracer.PutError("TimeOut Detected ..............." 
							        + "(" +  vIsoMsgTimeOut.get_Direction() + ")"
									+ (vIsoMsgTimeOut.get_AcqMsg().hasField(37)?"-(DE037[" + vIsoMsgTimeOut.get_AcqMsg().getString(37) + "]":"")
									) ;
							
					if (vIsoMsgTimeOut.get_Direction().equals("I")){
						if (epsUtils.isFinancial(vIsoMsgTimeOut.get_AcqMsg().getMTI())){
							Tracer.PutInfo("SEND REFUSE TO SWITCH ...");
							// The held request gets UNKNOWN_ISSUER_RESPONSE in DE39 and the
							// response MTI, so the switch receives it as the answer to its own
							// request.
							vIsoMsgTimeOut.get_AcqMsg().set(39, epsSwitch.UNKNOWN_ISSUER_RESPONSE);
							vIsoMsgTimeOut.get_AcqMsg().setResponseMTI();
							epsSwitch.getSwitchChannel().send(vIsoMsgTimeOut.get_AcqMsg());
						}
						else if (epsUtils.isFileUpdate(vIsoMsgTimeOut.get_AcqMsg().getMTI())){
							// Closes the SAF row with UNKNOWN_ISSUER_RESPONSE as the result. It
							// uses the same key fields and send-count maximum as ProcessAcquirer
							// in the comms worker uses for a real response.
							epsGetData.DeleteSAF(vConn, 
	 									    Integer.valueOf(vIsoMsgTimeOut.get_AcqMsg().getMTI()), 
										    vIsoMsgTimeOut.get_AcqMsg().getString(37), 
										    vIsoMsgTimeOut.get_AcqMsg().getString(2), 
										    vIsoMsgTimeOut.get_AcqMsg().getString(11), 
	 							    		epsInterface.getInterfaceCode(), 
										    epsInterface.getInterfaceCode(), 
	 							   			epsSwitch.UNKNOWN_ISSUER_RESPONSE, 
										    epsInterface.gettInterface().getSafSendCounterMax()); 
						}
						else if (epsUtils.isNetMng(vIsoMsgTimeOut.get_AcqMsg().getMTI())){
							// The stored status and the dropped line both show the interface as
							// down. Because continue skips the reversal step and the close at its
							// end, the connection is closed just before it.
							epsGetData.SetInterfaceStatus(vConn, epsInterface.getInterfaceCode() , epsCst.SIGOFF);
							epsInterface.getCommChannel().disconnect();
							vConn.close();
							continue ;
						}
					}

					// Reversal Management processing
					if (epsInterface.gettInterface().getGenReversalTimeout() != null
							&& epsInterface.gettInterface().getGenReversalTimeout().equals("Y")){
												
				        Tracer.PutInfo("=======================================");
						ByteArrayOutputStream w = new ByteArrayOutputStream();
						PrintStream p = new PrintStream(w);
						vIsoMsgTimeOut.get_AcqMsg().dump(p, "ISO TIME OUT >>");
						Tracer.PutInfo(w.toString());
						Tracer.PutInfo("=======================================");

						ReversalManagement(vConn, vIsoMsgTimeOut) ;
					}					
					
					vConn.close();
				} catch (Exception e) {
					// Failures are only logged; no reply is sent, the connection goes back to the pool
					// and the loop moves on.
					Tracer.PutError("TimeOut Worker ::  Exception " + Tracer.getStackTrace(e));
					try {
						if (vConn != null) vConn.close();
					} catch (Exception e1) {
						Tracer.PutError("TimeOut Worker ::  Exception " + Tracer.getStackTrace(e1));
					}
				}

			}
			catch (InterruptedException e) {
				Tracer.PutError("TimeOut Worker :: InterruptedException " + Tracer.getStackTrace(e)) ;
			}
		}
	}

	/**
	 * Only the held acquirer message reaches GenereatReversal; the direction and other fields of
	 * the timeout entry are not used.
	 */
	private void ReversalManagement( Connection vConn, epsListData vIsoMsgTimeOut) throws Exception {
		epsGetData.GenereatReversal(vConn, vIsoMsgTimeOut.get_AcqMsg());
	}

}
