/*
 * Worker thread that takes admin messages from the controller queue and answers them on the admin
 * channel. Each message gets a connection with auto-commit off. Admin MTIs go to ProcessAdmin, and
 * any other MTI is sent back as a response refused with TRASACTION_NOT_AUTHORRIZED. A processing
 * failure, or an SQLException while opening or closing the connection, sends a SYSTEM_MALFUNCTION
 * response instead.
 */
package fennoRex.eps.worker;

import fennoRex.eps.Process.epsCtrlProcessing;
import fennoRex.eps.epsControler;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsSwitch;
import fennoRex.eps.epsUtils;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.sql.Connection;
import java.sql.SQLException;

public class epsCtrlworker extends Thread implements epsCtrlProcessing {
	
	private int		vTHRID ;

	//Constructor
	public epsCtrlworker(int pThrID) {
		super();
		this.vTHRID = pThrID;
	}

	// Method Run
	public void run(){		
		
		ISOMsg vMsgAdmin ;
		Connection vConn ;
		
		Tracer.PutInfo("CONTROLER WORKER START () ==========");
		
		while (true){
			
			try {
				Tracer.PutInfo("Controler Worker <WAIT MSG>");
				
				vMsgAdmin = epsControler.getAdminQueue().get() ;
				
				try {

					vConn = epsInterface.getJDBCUtils().getConnection("DBConn " + this.vTHRID);		        
			        vConn.setAutoCommit(false);		        
					
			        try {

						Tracer.PutError(" MTI (" + vMsgAdmin.getMTI() + ")");
						
						if (epsUtils.isEpsAdmin(vMsgAdmin.getMTI())) {
							
							ProcessAdmin(vConn, vMsgAdmin);
						}
						else {
							
							Tracer.PutInfo("Unknow Message Type [" + vMsgAdmin.getMTI() + "]" );
							// DE39 is set before the MTI is switched to its response form, so the
							// sender gets its own message back as a refusal.
							vMsgAdmin.set(39, epsSwitch.TRASACTION_NOT_AUTHORRIZED);
							vMsgAdmin.setResponseMTI();
							epsControler.getAdminChannel().send(vMsgAdmin);
						}

					} catch (Exception e) {
						Tracer.PutError("Controler Process Exception " + Tracer.getStackTrace(e));
						vMsgAdmin.set(39, epsSwitch.SYSTEM_MALFUNCTION);
						vMsgAdmin.setResponseMTI();
						epsControler.getAdminChannel().send(vMsgAdmin);
					} finally {
						// Close DB Connection for the transaction							
						vConn.close();
					}
				} catch (SQLException e) {
					// Reached when the connection cannot be obtained or set up, or when closing it
					// in the finally block fails. In the last case a malfunction reply can follow
					// a message that was already answered.
					Tracer.PutError("Controler Sql Exception " + Tracer.getStackTrace(e));
					vMsgAdmin.set(39, epsSwitch.SYSTEM_MALFUNCTION);
					vMsgAdmin.setResponseMTI();
					epsControler.getAdminChannel().send(vMsgAdmin);
				}

			}
			catch (Exception e) {
				Tracer.PutError("Controler Worker :: Exception " + Tracer.getStackTrace(e));
			}
		}
	}
	
	/**
	 * The body is empty, so an admin MTI gets no reply from this worker unless a subclass
	 * overrides this method.
	 */
	public void ProcessAdmin(Connection vConn, ISOMsg vMsgAdmin) throws Exception{
	}
}
