/*
 * Feeds stored SAF messages back into processing. The thread opens its own JDBC connection and
 * initialises the SAF data for this interface. It then repeatedly fetches one stored record,
 * rebuilds the ISO message from its text and puts it on epsSaf's queue as the acquirer message of
 * an epsListData. It fetches only while the interface is signed on, and it sleeps for the advice
 * interval when signed off or when nothing is pending.
 */
package fennoRex.eps.Process;

import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.dbTools.epsSafRecord;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsListData;
import fennoRex.eps.epsSaf;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOPackager;
import fennoRex.toolbox.JDBCUtils;
import fennoRex.toolbox.Tracer;

import java.sql.Connection;

/*-----------------------------------------------------------------
 *	This is the engine of the Saf
 *	
 *-----------------------------------------------------------------*/

public class epsSafEngine  extends Thread  {
	
	@Override
	public void run() {
	
		epsSafRecord 		record		= new epsSafRecord();
		
        try {
            // Data base connection          
        	Connection 			vConn=null;	        	
        	
        	// A dedicated connection with auto-commit turned off; the same connection is passed to
        	// every epsGetData call below.
        	vConn = JDBCUtils.getConnection("SafConn");    
        	vConn.setAutoCommit(false);

        	epsGetData.InitSafData(vConn, epsInterface.getInterfaceCode());

            try {
            	while (true) {	
	            	
	   				if (epsInterface.isSignOn() == true ) {
	               		
	   					record.setIFCode(epsInterface.getInterfaceCode());

							// GetSAF fills record in place and returns true when a message was
							// found; the same record object is reused on every pass.
							if (epsGetData.GetSAF(vConn, record) == true  ) {
								
				            	// The stored text is converted to bytes with the platform default
				            	// charset and unpacked with the same SwitchPackager layout that
				            	// the switch channel is built with.
				            	byte[] vIsoSwitch = record.getMessageIso().getBytes();
				   				ISOMsg vSafIso = new ISOMsg();
		        				ISOPackager vPak = new SwitchPackager();
		        			    vSafIso.setPackager(vPak);

		        				vSafIso.unpack(vIsoSwitch);		        					
				            	
				            	epsListData listdata=new epsListData();
				            	listdata.set_AcqMsg(vSafIso);
								epsSaf.getSafQueue().put(listdata);
							}
							else {
								// getAdviceInterval is in seconds: an interval of 30 gives a 30000
								// ms pause before the next lookup.
								Thread.sleep(epsInterface.gettInterface().getAdviceInterval() *1000);
							}
					} else {
						Thread.sleep(epsInterface.gettInterface().getAdviceInterval() *1000);
	               	}	
	   				  				
            	} 
            	
			} catch (Exception e) {
				vConn.close();
				Tracer.PutWarning("Saf Main Thread :: Exception !!!");
				Tracer.PutError(Tracer.getStackTrace(e) );
			}
        
		} catch (Exception e) {
			Tracer.PutError("Saf Main Thread :: MAIN EXCEPTION");
			Tracer.PutError(Tracer.getStackTrace(e) );
		}
		
		// Reached only after an exception leaves the loop, so the end of this thread always ends
		// the process.
		System.exit(-1);
	}
}
