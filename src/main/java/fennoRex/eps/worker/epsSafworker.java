/*
 * Worker thread that takes entries from the SAF queue and resends the held acquirer message of
 * each to the network tagged "SAF", after dumping it to the log. Each entry gets its own
 * connection with auto-commit off. A failed send is only logged; the entry is not put back on the
 * queue, and the loop continues with the next one.
 */
package fennoRex.eps.worker;

import fennoRex.eps.epsInterface;
import fennoRex.eps.epsListData;
import fennoRex.eps.epsSaf;
import fennoRex.eps.epsUtils;
import fennoRex.toolbox.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;

public class epsSafworker extends Thread {
	
	private int		vTHRID ;
	
	// Constructor
	public epsSafworker(int pThrID) {
		super();
		this.vTHRID = pThrID;
	}
	
	// Method Run
	public void run(){	
		
		epsListData vIsoMsgSaf;
		Connection vConn ;
		
		Tracer.PutInfo("SAF WORKER START () ==========");
		
		while (true){			
			try {								
				Tracer.PutInfo("Saf Worker <WAIT MSG>");				
				
				vIsoMsgSaf = epsSaf.getSafQueue().get() ;
				
				try {				
															
					vConn = epsInterface.getJDBCUtils().getConnection("DBConn " + this.vTHRID);		        
			        vConn.setAutoCommit(false);				 
					
			        try {
				        Tracer.PutInfo("=======================================");
						// The jPOS dump output is collected in memory so the whole message reaches
						// the trace as one block of text.
						ByteArrayOutputStream w = new ByteArrayOutputStream();
						PrintStream p = new PrintStream(w);
						vIsoMsgSaf.get_AcqMsg().dump(p, "FROM SAF TO NET >>");
						Tracer.PutInfo(w.toString());
						Tracer.PutInfo("=======================================");

						// Send Message to Network
						epsUtils.RequestToNetwork (vConn, vIsoMsgSaf.get_AcqMsg(), "SAF");                 
	
					} catch (Exception e) {
						Tracer.PutError("SAF Process :: Exception " + Tracer.getStackTrace(e));
					}					
					// Close DB Connection for the transaction							
					vConn.close();
				} catch (SQLException e) {
					Tracer.PutError("SAF Sql :: Exception " + Tracer.getStackTrace(e));
				}
			}
			catch (InterruptedException e) {
				Tracer.PutError("SAF Worker :: InterruptedException " + Tracer.getStackTrace(e));
			}
		}
	}
}
