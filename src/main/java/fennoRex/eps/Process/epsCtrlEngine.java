/*
 * Runs the admin listener as its own thread. The constructor copies the admin port from the
 * interface settings into epsControler. run then binds a server socket on that port once and loops
 * forever, accepting one admin peer at a time and reading its messages one by one. Each received
 * ISOMsg goes onto epsControler's admin queue, which other code consumes; the socket, channel,
 * port and queue all live in epsControler. A read or ISO error drops the peer and returns to
 * accept; any other error ends the process.
 */
package fennoRex.eps.Process;

import fennoRex.Switch.SwitchChannel;
import fennoRex.Switch.SwitchPackager;
import fennoRex.eps.epsControler;
import fennoRex.eps.epsInterface;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.io.IOException;
import java.net.ServerSocket;

/*-----------------------------------------------------------------
 *	This is the engine of controler for admin processing
 *	
 *-----------------------------------------------------------------*/

public class epsCtrlEngine extends Thread{

	public epsCtrlEngine ()  {
		// The port must be stored before run starts, because ControlerConnection reads it back
		// from epsControler to bind the socket.
		epsControler.setAdminTcpPort(epsInterface.gettInterface().getAdminPort());
	}
		
	/*-----------------------------------------------------------------
	* Function that initiate the connection to Admin
	*-----------------------------------------------------------------*/
	private void ControlerConnection() throws Exception {
		// A bind failure, such as the port already being in use, is logged and rethrown so that
		// run stops the process instead of accepting on a channel that was never built.
		try {
			Tracer.PutInfo("Controler Connection on Port ("+epsControler.getAdminTcpPort()+")");
			epsControler.setAdminSocket(new ServerSocket (epsControler.getAdminTcpPort()));
			// The channel is built around the bound server socket so that ControlerAccept can
			// later accept on it, which is why this step must follow the bind.
			epsControler.setAdminChannel( new SwitchChannel(new SwitchPackager(),epsControler.getAdminSocket()));
			epsControler.getAdminChannel().setLogger( Tracer.G_Logger, epsInterface.getInterfaceCode());

		} catch (Exception e) {  
			Tracer.PutError("Exception Controler Connection on Port ("+epsControler.getAdminTcpPort()+")");
			Tracer.PutError(Tracer.getStackTrace(e) );
            throw e;                    
		}
	}


	/*-----------------------------------------------------------------
	* Function that Accept the connection from Admin
	*-----------------------------------------------------------------*/
	private void ControlerAccept() throws Exception {
		try {
			// Blocks until an admin peer connects; ControlerConnection must have set both the
			// socket and the channel before this runs.
			epsControler.getAdminChannel().accept(epsControler.getAdminSocket());
			Tracer.PutInfo("Controler Call Received From ("+epsControler.getAdminChannel().getSocket().toString()+") Port ("+epsControler.getAdminTcpPort()+")");        	       	
		
		} catch (Exception e) {  
			Tracer.PutError("Exception Controler Accept Connection Port ("+epsControler.getAdminTcpPort()+")");
			Tracer.PutError(Tracer.getStackTrace(e) );
            throw e;                    
		}
	}

	
	/*-----------------------------------------------------------------
	* Function that wait message from admin 
	*-----------------------------------------------------------------*/
	
	
	@Override
	public void run() {	
	 	    	  
	    	try {
	    						
	    		
	            ControlerConnection();                   		
	            // One pass per admin peer: when a peer drops, control comes back here and accepts
	            // the next one on the same server socket.
	            while (true) {
	            	
	        		ControlerAccept();
	        		
		    		while (true) {
		            	try {
							
							Tracer.PutInfo("<<< WAIT MSG FROM ["+epsControler.getAdminChannel().getSocket().toString()+"] >>>");

							// receive blocks until a full message arrives; handing the message off
							// through the queue lets this thread go straight back to reading.
							ISOMsg msgHOST = epsControler.getAdminChannel().receive();
							epsControler.getAdminQueue().put(msgHOST);
							
						} catch (IOException e) {
							
							// I/O errors and ISO parse errors are both treated as loss of the
							// peer: the channel is closed and the inner loop ends, so a new
							// connection is awaited.
							epsControler.getAdminChannel().disconnect();
							Tracer.PutWarning("Admin Main Thread :: PEER DISCONNECTED 1 !!!");
							break;
							
						} catch (ISOException e) {
							epsControler.getAdminChannel().disconnect();
							Tracer.PutWarning("Admin Main Thread :: PEER DISCONNECTED 2 !!!");
							break;
						}
		            	
		    		}
	            }
				
			} catch (Exception e) {
				// Reached only by failures outside the receive loop, such as a bind or accept
				// error, and the JVM then exits with status -1.
				Tracer.PutError("Admin Main Thread :: MAIN EXCEPTION");
				Tracer.PutError(Tracer.getStackTrace(e) );
				System.exit(-1);
			}
	}
}
