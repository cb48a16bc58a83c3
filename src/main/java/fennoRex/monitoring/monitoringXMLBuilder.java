/*
 * Produces a fixed sample of the monitoring XML in the same layout that monitoringData emits,
 * without reading any messages or counters. The counts, the approval figures and a single
 * Authorization entry are hard-coded. Only RestartTime and dfTrxdate come from the clock, and both
 * use the one time taken at the start of the call. After the sample entry, an empty Authorization
 * is always appended, and the DOM is then serialized to a string.
 */
package fennoRex.monitoring;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class monitoringXMLBuilder {

	public monitoringXMLBuilder() {
		    
		
	}

	public String getMonitoringXMLString()
	{
		String myXmlOutput = "";
		
	     try {
			
           // One timestamp is reused, so RestartTime and dfTrxdate always show the same second.
           Date myDate = new Date();
 
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
 
			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("monitoring");
			doc.appendChild(rootElement);

 
			Element elmRequestCount = doc.createElement("RequestCount");
			// Literal sample values; they do not depend on any state of this object.
			elmRequestCount.appendChild(doc.createTextNode("123"));
			rootElement.appendChild(elmRequestCount);	
            
      	    Element elmResponseCount = doc.createElement("ResponseCount");
      	    elmResponseCount.appendChild(doc.createTextNode("120"));
      	    rootElement.appendChild(elmResponseCount);

            Element elmRestartTime = doc.createElement("RestartTime");
            elmRestartTime.appendChild(doc.createTextNode(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate)));
            rootElement.appendChild(elmRestartTime);
            
            Element elmApprovalCount = doc.createElement("ApprovalCount");
            elmApprovalCount.appendChild(doc.createTextNode("66"));
            rootElement.appendChild(elmApprovalCount);
            
            Element elmApprovalRate = doc.createElement("ApprovalRate");
            // Unlike monitoringData, which writes a bare integer, this sample includes a percent
            // sign.
            elmApprovalRate.appendChild(doc.createTextNode("53%"));
            rootElement.appendChild(elmApprovalRate);            
            
            // Starts at 0, and the single entry below raises it to exactly 1.
            int authCount = 0;
			
	        Element elmAuthorization = doc.createElement("Authorization");
            rootElement.appendChild(elmAuthorization);
               
            Element elm_dfActionCode = doc.createElement("dfActionCode");
            elm_dfActionCode.appendChild(doc.createTextNode("000"));
            elmAuthorization.appendChild(elm_dfActionCode);
               
            Element elm_dfMessageType = doc.createElement("dfMessageType");
            elm_dfMessageType.appendChild(doc.createTextNode("1210"));
            elmAuthorization.appendChild(elm_dfMessageType);
               
            Element elm_dfProcCode = doc.createElement("dfProcCode");
            elm_dfProcCode.appendChild(doc.createTextNode("17000"));
            elmAuthorization.appendChild(elm_dfProcCode);

            Element elm_dfTrxdate = doc.createElement("dfTrxdate");
            elm_dfTrxdate.appendChild(doc.createTextNode(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate)));
            elmAuthorization.appendChild(elm_dfTrxdate);
               
            Element elm_dfAmount = doc.createElement("dfAmount");
            elm_dfAmount.appendChild(doc.createTextNode("5000"));
            elmAuthorization.appendChild(elm_dfAmount);               
               
            Element elm_dfCurrency = doc.createElement("dfCurrency");
            elm_dfCurrency.appendChild(doc.createTextNode("952"));
            elmAuthorization.appendChild(elm_dfCurrency);    
         
            Element elm_dfMerchant = doc.createElement("dfMerchant");
            elm_dfMerchant.appendChild(doc.createTextNode("Some Merchant"));
            elmAuthorization.appendChild(elm_dfMerchant); 
               
            // The pre-increment makes the value 1 on the only pass, so the condition is always
            // true and the empty entry is always added.
            if (1 == ++authCount)
            {
               addEmptyAuth(doc,rootElement);
            }

            // serialize the document into a string
            StringWriter stw = new StringWriter();
            // A default Transformer writes the DOM unchanged into the StringWriter.
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.transform(new DOMSource(doc), new StreamResult(stw));                        
            myXmlOutput = stw.toString();
 
          } catch (Exception e) {
                 e.printStackTrace();
          }		
          // Empty when any step above threw; the exception is only printed.
          return myXmlOutput;
    }
    
    /**
     * Appends an Authorization whose seven child elements, the same names as the sample entry,
     * have no text.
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
