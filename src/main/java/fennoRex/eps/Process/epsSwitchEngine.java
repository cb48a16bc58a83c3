/*
 * Keeps a client link to the switch host and puts every message it receives onto epsSwitch's
 * switch queue. The constructor copies host, port and pool size from the interface settings into
 * epsSwitch. run then cycles forever: it connects with retries, reads messages until the peer
 * drops, disconnects, and connects again. The channel object is created once and reused across
 * reconnects, and all link state lives in epsSwitch, where other code reads it.
 */
package fennoRex.eps.Process;

import fennoRex.Switch.SwitchChannel;
import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsSwitch;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.io.IOException;

/*-----------------------------------------------------------------
 *	This is the engine of the switch
 *	
 *-----------------------------------------------------------------*/

public class epsSwitchEngine extends Thread {
	
	public epsSwitchEngine () {
		
		epsSwitch.setSwitchTcpPort(epsInterface.gettInterface().getSwitchPort());
		epsSwitch.setSwitchTcpHost(epsInterface.gettInterface().getSwitchLinkComAddr());
		// The pool size is only stored here; nothing in this class reads it back.
		epsSwitch.setSwitchPoolSize(epsInterface.gettInterface().getAuthoNbrthread());
		    
	}


	/*-----------------------------------------------------------------
	* Function that initiate the connection to host processor 
	*-----------------------------------------------------------------*/
	private void SwitchConnection() throws Exception {
		 
		 try  {
			 
			 Tracer.PutInfo("Start SwitchConnection ("+epsSwitch.getSwitchTcpHost()+")("+epsSwitch.getSwitchTcpPort()+")");
			 
			 // The channel is created only on the first call, so later reconnects reuse the same
			 // object and its packager.
			 if (epsSwitch.getSwitchChannel() == null) {
				 epsSwitch.setSwitchChannel( new SwitchChannel(epsSwitch.getSwitchTcpHost(),
						 epsSwitch.getSwitchTcpPort(), new SwitchPackager()));
			 }
			 
	         
	         // Connecting is skipped when the channel is already up, so the retry loop can call
	         // this repeatedly without opening a second link; the logger is attached after each
	         // new connect.
	         if (!epsSwitch.getSwitchChannel().isConnected()) {
	        	 epsSwitch.getSwitchChannel().connect();  
	        	 epsSwitch.getSwitchChannel().setLogger(Tracer.G_Logger, epsInterface.getInterfaceCode());
	         }
	                         
	         Tracer.PutInfo("End SwitchConnection (OK)");
	                
		 } catch (Exception e) {
			 Tracer.PutError("Connection Error On ("+epsSwitch.getSwitchTcpHost()+")("+epsSwitch.getSwitchTcpPort()+")");
			 Tracer.PutError(Tracer.getStackTrace(e) );
	         throw e;                    
		 } 
	}

		
    /*-----------------------------------------------------------------
	* Function that wait data 
	*-----------------------------------------------------------------*/

	@Override
	public void run() {
		
		// Counts connection attempts within one reconnect cycle; it is reset to 0 each time the
		// outer loop restarts after a lost link.
		int nTry = 0;		
				
		while (true) {
			
	    	try {
	    		
	    		nTry = 0;
	    		
	      	  	do {	
	    		
	      	  		
		    		/*-- [Connection to Switch]--------------------------------------*/
					if (nTry > 0) {		    			
						// The first attempt runs at once and later ones wait 2 s each: with nTry 0
						// the connect is immediate, and with nTry 1 the code logs Try [1] and
						// sleeps 2000 ms. There is no upper limit on attempts.
						Tracer.PutWarning("Try ["+nTry +"] Connect to Switch ("+epsSwitch.getSwitchTcpHost()+")("+epsSwitch.getSwitchTcpPort()+")" );    			
						Thread.sleep(2000);    					
					}
					
					try {
						// Errors are already logged inside SwitchConnection and are swallowed
						// here, so the loop keeps retrying until isConnected returns true.
						SwitchConnection();				
					} catch (Exception e) {}
	
		    	
					nTry ++;
					
	    		} while (!epsSwitch.getSwitchChannel().isConnected());
	    	
	    		while (true) {
			    	
	    					    			
		    		/*-- [Receive from switch Message]--------------------------------------*/
	    			try {
						
						Tracer.PutInfo("<<< WAIT MSG FROM ["+epsSwitch.getSwitchChannel().getSocket().toString()+"] >>>");
					
						// Blocks until a full message arrives; messages are queued for other
						// threads, so reading never waits on processing.
						ISOMsg  msgHOST =epsSwitch.getSwitchChannel().receive();
						epsSwitch.getSwitchQueue().put(msgHOST);

					} catch (IOException e) {
						//###### disconnection from peer == switch
						//########################################
						epsSwitch.getSwitchChannel().disconnect();
						// After the channel is closed above, the break returns to the outer loop,
						// which resets nTry and reconnects.
						Tracer.PutWarning("Switch Main Thread :: PEER DISCONNECTED 1 !!!");
						break;
						
					} catch (ISOException e) {
						//###### disconnection from peer == switch
						//########################################
						epsSwitch.getSwitchChannel().disconnect();
						Tracer.PutWarning("Switch Main Thread :: PEER DISCONNECTED 2 !!!");
						break;
						
					}
                   
	    			

			    }
	
					
			} catch (Exception e) {
				// Only errors that escape the retry and receive handling end the process with
				// status -1, for example an InterruptedException from the retry sleep.
				Tracer.PutError("Switch Main Thread :: MAIN EXCEPTION");
				Tracer.PutError(Tracer.getStackTrace(e) );		
				System.exit(-1);	
			}
		}
		
	}
	
}
