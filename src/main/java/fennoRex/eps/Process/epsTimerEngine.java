/*
 * Polls epsTimer's acquirer and issuer pending lists and runs the timeout check for each list that
 * is non-empty. Any exception ends the loop and exits the process.
 */
package fennoRex.eps.Process;

import fennoRex.eps.epsTimer;
import fennoRex.toolbox.Tracer;

/*-----------------------------------------------------------------
 *	This is the engine of the time out Processing
 *	
 *-----------------------------------------------------------------*/

public class epsTimerEngine extends Thread{


	@Override
	public void run() {
	
		Tracer.PutInfo("TimeOut Engine Process .....");
        try {
            try {
            	
	            while (true) {
	                		
	            	
	   						if (!epsTimer.getAcquirerMsg().IsEmpty() ) {
	   							epsTimer.GetAcquirerTimeOut() ;
	   						}
	   						
	   						if (!epsTimer.getIssuerMsg().IsEmpty() ) {
	   							epsTimer.GetIssuerTimeOut();
	   						}	   						
	   						// The sleep is skipped while either list has entries, so pending
	   						// messages are checked back to back without a pause; the wait range
	   						// goes to Thread.sleep as milliseconds.
	   						if (epsTimer.getAcquirerMsg().IsEmpty() && epsTimer.getIssuerMsg().IsEmpty()) {
	            		  		Thread.sleep(epsTimer.getTimeOutWaitRange());
	   						}
	            } 
            	
			} catch (Exception e) {
				Tracer.PutWarning("TimeOut Main Thread :: Exception !!!");
				Tracer.PutError(Tracer.getStackTrace(e) );
			}
        
		} catch (Exception e) {
			Tracer.PutError("TimeOut Main Thread :: MAIN EXCEPTION");
			Tracer.PutError(Tracer.getStackTrace(e) );
		}
		
		System.exit(-1);

	}
}
