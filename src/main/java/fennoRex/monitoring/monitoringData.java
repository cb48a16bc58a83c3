/*
 * Holds running authorization statistics and renders them as an XML string. notifyRequest and
 * notifyResponse update counters from the monitoring worker thread. getMonitoringXMLString is
 * called from HTTP handler threads, and all three are synchronized on the instance, so a snapshot
 * never sees a half-updated response. Besides the counters, the ten most recent responses are kept
 * newest first, and each is written as an Authorization element with fields 39, MTI, 3, 12, 4, 49
 * and 43.
 */
package fennoRex.monitoring;

import org.jpos.iso.ISOMsg;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class monitoringData {

    /**
     * Count of messages passed to notifyRequest.
     */
    private int    nRequestCount      = 0;
    private int    nResponseCount     = 0;
    private String sRestartTime       = "";
    /**
     * Responses whose field 39 is exactly "000".
     */
    private int    nApprovalCount     = 0;
    /**
     * Whole-number percentage of approved responses, recomputed on every response.
     */
    private int    nApprovalRate      = 0;
	/**
	 * Latest responses, newest at index 0, capped at 10.
	 */
	private  List<ISOMsg> listISOMsg  = new ArrayList<ISOMsg>();

	public monitoringData()
	{
		
	}

    public void notifyRestart()
	{
		Date   myDate = new Date();		
		// Local time formatted as year/month/day hour:minute:second.
		sRestartTime  = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate);
	}

    /**
     * Only the count is kept; the request message itself is not stored.
     */
    public synchronized void notifyRequest(ISOMsg pISORequest)
	{
        nRequestCount++;
	}


    public synchronized void notifyResponse(ISOMsg pISOResponse)
    {
      nResponseCount++;
      // A missing field 39, or any value other than "000", adds 0; "00" does not count as an
      // approval.
      nApprovalCount += (pISOResponse.hasField(39)) ? pISOResponse.getString(39).equals("000") ? 1 : 0: 0;      
      // nResponseCount was just incremented, so it is at least 1 here. Integer division truncates,
      // for example 2 approvals of 3 responses gives 200 / 3 = 66.
      nApprovalRate   = nApprovalCount * 100 / nResponseCount;
      
      // Insert at the front so iteration runs newest first; when an 11th entry arrives, the one at
      // index 10, the oldest, is dropped.
      listISOMsg.add(0,pISOResponse);
      if (listISOMsg.size() > 10)
      {
    	listISOMsg.remove(10);
      }
    }
	
	/**
	 * Builds a fresh DOM on each call from the current counters and recent responses.
	 */
	public synchronized String getMonitoringXMLString()
	{
		// Stays empty when any step throws, so callers get "" rather than an exception.
		String myXmlOutput = "";
		
	     try {
			
 
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
 
			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("monitoring");
			doc.appendChild(rootElement);

 
			Element elmRequestCount = doc.createElement("RequestCount");
			elmRequestCount.appendChild(doc.createTextNode(String.format("%d", nRequestCount)));
			rootElement.appendChild(elmRequestCount);	
            
      	    Element elmResponseCount = doc.createElement("ResponseCount");
      	    elmResponseCount.appendChild(doc.createTextNode(String.format("%d", nResponseCount)));
      	    rootElement.appendChild(elmResponseCount);

            Element elmRestartTime = doc.createElement("RestartTime");
            elmRestartTime.appendChild(doc.createTextNode(sRestartTime));
            rootElement.appendChild(elmRestartTime);
            
            Element elmApprovalCount = doc.createElement("ApprovalCount");
            elmApprovalCount.appendChild(doc.createTextNode(String.format("%d", nApprovalCount)));
            rootElement.appendChild(elmApprovalCount);
            
            Element elmApprovalRate = doc.createElement("ApprovalRate");
            elmApprovalRate.appendChild(doc.createTextNode(String.format("%d", nApprovalRate)));
            rootElement.appendChild(elmApprovalRate);            
            
            
            Iterator<ISOMsg> authIterator = listISOMsg.iterator();
            int authCount = 0;
            
            while (authIterator.hasNext())
            {
			
               ISOMsg myIsoAuth = authIterator.next();

      		   Element elmAuthorization = doc.createElement("Authorization");
               rootElement.appendChild(elmAuthorization);
               
               Element elm_dfActionCode = doc.createElement("dfActionCode");
               // Fields that are absent become empty text so every Authorization has the same
               // child elements.
               elm_dfActionCode.appendChild(doc.createTextNode(myIsoAuth.hasField(39) ? myIsoAuth.getString(39) : ""));
               elmAuthorization.appendChild(elm_dfActionCode);
               
               Element elm_dfMessageType = doc.createElement("dfMessageType");
               elm_dfMessageType.appendChild(doc.createTextNode(myIsoAuth.getMTI()));
               elmAuthorization.appendChild(elm_dfMessageType);
               
               Element elm_dfProcCode = doc.createElement("dfProcCode");
               elm_dfProcCode.appendChild(doc.createTextNode(myIsoAuth.hasField(3) ? myIsoAuth.getString(3) : ""));
               elmAuthorization.appendChild(elm_dfProcCode);

               // Field 12 is read as a two-digit year followed by month, day, hour, minute and
               // second, then rewritten with a four-digit year and separators. A value that does
               // not parse aborts the whole snapshot through the catch below.
               DateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
               Element elm_dfTrxdate = doc.createElement("dfTrxdate");
               elm_dfTrxdate.appendChild(doc.createTextNode(myIsoAuth.hasField(12) ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(formatter.parse(myIsoAuth.getString(12))) : ""));
               elmAuthorization.appendChild(elm_dfTrxdate);
               
               Element elm_dfAmount = doc.createElement("dfAmount");
               // Field 4 is treated as minor units and integer-divided by 100, so "000000012345"
               // shows as 123 and the remainder is dropped. A non-numeric value throws and empties
               // the whole snapshot.
               elm_dfAmount.appendChild(doc.createTextNode(myIsoAuth.hasField(4) ? String.format("%d",Long.parseLong(myIsoAuth.getString(4))/100)  : ""));
               elmAuthorization.appendChild(elm_dfAmount);               
               
               Element elm_dfCurrency = doc.createElement("dfCurrency");
               elm_dfCurrency.appendChild(doc.createTextNode(myIsoAuth.hasField(49) ? myIsoAuth.getString(49) : ""));
               elmAuthorization.appendChild(elm_dfCurrency);    
         
               Element elm_dfMerchant = doc.createElement("dfMerchant");
               elm_dfMerchant.appendChild(doc.createTextNode(myIsoAuth.hasField(43) ? myIsoAuth.getString(43) : ""));
               elmAuthorization.appendChild(elm_dfMerchant); 
               
               authCount++;
            }
            
            // Add default Authorization  if needed
            if (1 == authCount)
            {
               // Reached only when exactly one Authorization was written; that lone entry then
               // gets an empty sibling. With zero entries, or two or more, nothing is added.
               addEmptyAuth(doc,rootElement);
            }

            // serialize the document into a string
            StringWriter stw = new StringWriter();
            // A default Transformer copies the DOM unchanged into the StringWriter.
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.transform(new DOMSource(doc), new StreamResult(stw));                        
            myXmlOutput = stw.toString();
 
          } catch (Exception e) {
                 e.printStackTrace();
          }		
          return myXmlOutput;
    }
    
    /**
     * Appends an Authorization with the same seven child elements as a real entry, all without
     * text.
     */
    void addEmptyAuth(Document doc, Element rootElement)
    {
	   Element elmAuthorization = doc.createElement("Authorization");
	   rootElement.appendChild(elmAuthorization);
          
	   Element elm_dfActionCode = doc.createElement("dfActionCode");
       elmAuthorization.appendChild(elm_dfActionCode);
          
       Element elm_dfMessageType = doc.createElement("dfMessageType");
       elmAuthorization.appendChild(elm_dfMessageType);
          
       Element elm_dfProcCode = doc.createElement("dfProcCode");
       elmAuthorization.appendChild(elm_dfProcCode);
          
       Element elm_dfTrxdate = doc.createElement("dfTrxdate");
       elmAuthorization.appendChild(elm_dfTrxdate);
          
       Element elm_dfAmount = doc.createElement("dfAmount");
       elmAuthorization.appendChild(elm_dfAmount);               
          
       Element elm_dfCurrency = doc.createElement("dfCurrency");
       elmAuthorization.appendChild(elm_dfCurrency);    
     
       Element elm_dfMerchant = doc.createElement("dfMerchant");
       elmAuthorization.appendChild(elm_dfMerchant);
    }
}
