/*
 * Collects ISO messages for live statistics and serves them over HTTP. Callers pass messages to
 * addIsoMsg, which only enqueues them. One background thread takes each message from the queue and
 * passes it to the shared monitoringData as a request or a response. The HTTP handler reads that
 * same monitoringData and returns its XML snapshot, so message counting and page requests run on
 * different threads.
 */
package fennoRex.monitoring;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.msgQueue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class monitoringAgent {
    /**
     * Queue that hands messages from addIsoMsg callers to the worker thread.
     */
    private msgQueue			monitoringMsgQueue	= new msgQueue();
    private monitoringData myMonitoringData;
	
	public monitoringAgent(int nPort) throws IOException
	{
	    monitoringMsgQueue.initList();
        myMonitoringData = new monitoringData();
        // Stamps the start time shown as RestartTime in every snapshot.
        myMonitoringData.notifyRestart();
 
		
		InetSocketAddress addr = new InetSocketAddress(nPort);
		// A backlog of 0 makes HttpServer use the system default.
		HttpServer server = HttpServer.create(addr, 0);
 
		server.createContext("/MONITORING", new MyHandler());
		// A cached pool serves each page request on its own pooled thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		
		// MONITORING THREAD
		workerMonitoring myMonWorker = new workerMonitoring();
		// Started last, after the queue and monitoringData exist, because the loop uses both right
		// away.
		myMonWorker.start();
	}

    public void addIsoMsg(ISOMsg pIsoMsg) throws Exception
    {
      monitoringMsgQueue.put(pIsoMsg);
    }


    private class workerMonitoring extends Thread
    {
       public workerMonitoring()
       {
       }

       public void run() 
       {
           // Runs for the life of the process; a failure on one message is printed and the loop
           // moves to the next.
           while (true) 
           {
               try {
                  
                   ISOMsg vIsoMsg;
                   vIsoMsg = monitoringMsgQueue.get();

                   // Messages that are neither requests nor responses are only reported on stdout
                   // and are not counted.
                   if (vIsoMsg.isRequest())
                   {
                       myMonitoringData.notifyRequest(vIsoMsg);
                   }
                   else if (vIsoMsg.isResponse())
                   {                                                               
                      myMonitoringData.notifyResponse(vIsoMsg);
                   }
                   else 
                   {
                      System.out.println("UNHANDLED MSG FOR MONITORING");
                   }                  
                   
              } catch (Exception e) {
                      e.printStackTrace();
              }                                                        
          }
       }       
    }

	class MyHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			
			Headers responseHeaders = exchange.getResponseHeaders();		
			responseHeaders.set("Content-Type", "text/plain");	     
            
			// A length of 0 means the body length is not known in advance, so the body is streamed
			// until the stream is closed.
			exchange.sendResponseHeaders(200, 0);
			OutputStream responseBody = exchange.getResponseBody();

			// A failed snapshot yields an empty string, so the client still receives status 200
			// with an empty body.
			responseBody.write(myMonitoringData.getMonitoringXMLString().getBytes());
			responseBody.close();
		}
	}

}
