package fennoRex.eps.bridge;

import com.thoughtworks.xstream.XStream;

import fennoRex.eps.epsInterface;
import fennoRex.eps.epsUtils;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.Tracer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;

public class ISOSwitchConvert {

	
	/******************************************************************/
	/* readFile Function
	/******************************************************************/
	
	private String readFile(String path, Charset encoding ) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(path));
		String str;
		String returnStr="";
		// Lines are joined with no separator, so line breaks are dropped from the returned text.
		try {
			while ((str = in.readLine()) != null) 
			{
				returnStr+=str;
			}
		} finally {
			in.close();
		}

		return returnStr;  
	}
	
	private String readFile(String path) throws IOException
	{
		return readFile(path,null);
	}
	
	/******************************************************************/
	/* writeFile Function
	/******************************************************************/
	
	private void writeFile(String path, String text) throws IOException
	{
		PrintWriter out = new PrintWriter(path);
		// println adds a line separator after the text.
		out.println(text);
		out.close();
		
	}
	/**
	 * Reads the bridge file, then for each entry reads the XML file named by its ISO_COLLECTION
	 * and attaches the parsed field list. Both files are read from disk on every call, so each
	 * conversion re-reads the configuration.
	 */
	private Epsbridge getBridgeCollection(String pFileName) throws Exception
	{
		XStream szXstream =  new XStream();
	    Epsbridge vEpsbridge = new Epsbridge();
	    
		szXstream.alias("Epsbridge", Epsbridge.class);
		szXstream.alias("ISOEntry", ISOEntry.class);
		
		String myXml = readFile(pFileName);
		Epsbridge szEpsbridge = (Epsbridge) szXstream.fromXML(myXml);
	
		for (ISOEntry vISOEntry : szEpsbridge.getEntries())
		{
			// Get the full file of ISO collections
			myXml = readFile(vISOEntry.getISO_COLLECTION());
			XStream xstream = new XStream();
			xstream.alias("EpsISOCollection", EpsISOCollection.class);
			// The listed members are read as XML attributes of each IsoField element. The implicit
			// collection lets isofield elements sit directly under EpsISOCollection with no
			// wrapper element.
			xstream.useAttributeFor(IsoField.class, "id");
			xstream.useAttributeFor(IsoField.class, "presence");
			xstream.useAttributeFor(IsoField.class, "direction");
			xstream.useAttributeFor(IsoField.class, "className");
			xstream.useAttributeFor(IsoField.class, "function");			
			xstream.addImplicitCollection(EpsISOCollection.class, "isofield", IsoField.class);
			
			// Create the EpsISoCollection Object
			EpsISOCollection epsIsoCollection = (EpsISOCollection)xstream.fromXML(myXml);
						
			//Adding ISOField List
			vISOEntry.setISOFields(epsIsoCollection);
			
			vEpsbridge.addEntry(vISOEntry);
			
		}
		
		return vEpsbridge;
		
	}
	
	/******************************************************************/
	/* <function>ISS_ISO2Switch</function>
	/* <parameters> ISOMsg pOrgISO - request or response ISO message.
	/*                                The function does not manage exclusively request or response and
	/*                                just do the conversion. 
	/* <return> ISOMsg - The ISO message ready to send to issuer Switch
	/******************************************************************/
	public ISOMsg ISS_ISO2Switch(ISOMsg pOrgISO) throws Exception
	{
		
		ISOMsg vClonedISO=new ISOMsg();
		
		//Local Declarations
		String sGenValue=null;
		
		try 
		{
			/** Get ISOBridge Collections **/
			Epsbridge vEpsbridge = getBridgeCollection(epsInterface.getISOISSCfg());
					
		
			/** Select the entry interface that fits with ORG ISO MSG **/
			ISOEntry vISOEntry = vEpsbridge.getEntrie(pOrgISO);
			
			// The MTI entry does not consume a field index
			int FieldIndex = 2;
			// Field numbers come from position, not from the id attribute. With entries [id 1, A,
			// B, C], A maps to field 2, B to field 3 and C to field 4. Entries with presence false
			// still advance the index, so later fields keep their slot.
			for (IsoField vIsoField : vISOEntry.getISOFields().getIsofield())
			{
				if (vIsoField.getPresence()) 
				{
					if (vIsoField.getId().equals("1"))
					{
						if (vIsoField.getDirection().equals("FIX"))
							vClonedISO.setMTI(pOrgISO.getMTI());
						else
						{
							vClonedISO.setMTI((String) epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pOrgISO}));						
						}
						// Skipping the increment keeps the MTI out of the numbering. If the id "1"
						// entry is marked not present, it reaches the increment instead and shifts
						// every later field by one.
						continue;
					}
					else if (pOrgISO.hasField(FieldIndex))
					{
						// This runs only for fields the source message carries. GEN, UNS and the
						// default copy are the only distinct outcomes.
						switch (vIsoField.getDirection())
						{
						case "GEN":
							sGenValue = (String)epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pOrgISO});
							// A null from the generator leaves the field unset rather than copying
							// the source value.
							if (sGenValue != null)
								vClonedISO.set(FieldIndex,sGenValue);
							break;
						case "UNS" :
							// Here the output starts empty, so UNS just keeps the field out of it.
							vClonedISO.unset(FieldIndex);
							break;
						// FIX falls through to the default copy.
						case "FIX" :
							// IMPLEMENT LATER
						default:
							// The default behavior is to set the Field as it is
							vClonedISO.set(FieldIndex, pOrgISO.getString(FieldIndex));
							break;	
						}
							
					}
					else if (vIsoField.getDirection().equals("GEN"))
					{
						// For a field the source lacks, only a GEN entry can add it. Every other
						// direction leaves it absent.
						sGenValue = (String)epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pOrgISO});
						if (sGenValue != null)
							vClonedISO.set(FieldIndex,sGenValue);
						
					}
				}// End of field presence check
				
				FieldIndex++;
						
			}// End of FIELD Tag loop
			
			
			// Fall back to the original message when no field was mapped
			if (!vClonedISO.hasFields())
				vClonedISO = (ISOMsg)pOrgISO.clone();
			
			return (vClonedISO);
			
		}
		catch (Exception e)
		{
			Tracer.PutError ("ISS_ISO2Switch Exception :: " + e.getMessage() );
			Tracer.PutError(Tracer.getStackTrace(e)); 
			// The same exception object is rethrown after logging, so callers see its original
			// type.
			throw e;
		}
	}
	
	
	/******************************************************************/
	/* <function>ISS_Switch2ISO</function>
	/* <parameters> ISOMsg pSwitchISO - request or response ISO message.
	/*                                The function does not manage exclusively request or response and
	/*                                just do the conversion.
	/*				ISOMsg pOrgLineISO - Original node / Line ISO message to be completed
	/*              
	/* <return> ISOMsg - The node / line ISO message ready to send on the line 
	/******************************************************************/
	
	// The critical is to create a clone of pOrgLineISO Message. If not, the referred message will change and some attributes like ports ... 
	// will be lost. This is very critical because , the incoming ISOMSG , will generate a node/line message that will not respond to the 
	// originator of the request.
	
	public ISOMsg ISS_Switch2ISO (ISOMsg pSwitchISO, ISOMsg pOrgLineISO) throws Exception
	{
		ISOMsg vClonedISO=new ISOMsg();
		
		//Local Declarations
		String sGenValue=null;
		
		try 
		{
			/** Get ISOBridge Collections **/
			Epsbridge vEpsbridge = getBridgeCollection(epsInterface.getISOISSCfg());
					
		
			/** Select the entry interface that fits with ORG ISO MSG **/
			ISOEntry vISOEntry = vEpsbridge.getEntrie(pSwitchISO);
			
			// Forced to create a clone : explained above.
			vClonedISO = (ISOMsg)pOrgLineISO.clone();
			
			// Uses the same positional numbering as ISS_ISO2Switch, with the MTI entry not
			// counted.
			int FieldIndex = 2;
		
			
			// Fields with no matching entry, or marked not present, keep the value from the cloned
			// line message. Generators are always given the switch message, not the line message.
			for (IsoField vIsoField : vISOEntry.getISOFields().getIsofield())
			{
				if (vIsoField.getPresence()) 
				{
					if (vIsoField.getId().equals("1"))
					{
						if (vIsoField.getDirection().equals("FIX"))
							vClonedISO.setMTI(pSwitchISO.getMTI());
						else
						{
							vClonedISO.setMTI((String) epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pSwitchISO}));						
						}
						continue;
					}
					else if (pSwitchISO.hasField(FieldIndex))
					{
						switch (vIsoField.getDirection())
						{
						case "GEN":
							sGenValue = (String)epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pSwitchISO});
							if (sGenValue != null)
								vClonedISO.set(FieldIndex,sGenValue);
							break;
						case "UNS" :
							// Here UNS removes a field the line message already carried.
							vClonedISO.unset(FieldIndex);
							break;
						case "FIX" :
							// IMPLEMENT LATER
						default:
							// The default behavior is to set the Field as it is
							vClonedISO.set(FieldIndex, pSwitchISO.getString(FieldIndex));
							break;	
						}
							
					}
					else if (vIsoField.getDirection().equals("GEN"))
					{
						sGenValue = (String)epsUtils.invokeFct(vIsoField.getClassName(), vIsoField.getFunction(), new Class[]{ISOMsg.class},new Object[]{pSwitchISO});
						if (sGenValue != null)
							vClonedISO.set(FieldIndex,sGenValue);
						
					}
				}// End of field presence check
				
				FieldIndex++;
						
			}// End of FIELD Tag loop
			
		
			// There is no empty-result fallback, since the clone already holds the line message's
			// fields.
			return (vClonedISO);
		}
		catch (Exception e)
		{
			Tracer.PutError ("ISS_Switch2ISO Exception :: " + e.getMessage() );
			Tracer.PutError(Tracer.getStackTrace(e)); 
			throw e;
		}
		
	}
}
