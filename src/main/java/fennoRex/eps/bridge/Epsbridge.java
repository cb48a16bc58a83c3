/*
 * Picks the routing entry that applies to an ISO message. Entries are kept in insertion order, and
 * getEntrie returns the first one whose MTI, processing code, account and function code checks all
 * pass.
 */
package fennoRex.eps.bridge;

import org.jpos.iso.ISOMsg;

import java.util.ArrayList;
import java.util.List;

public class Epsbridge {

	List<ISOEntry> entries=new ArrayList<ISOEntry>();
	
	
	public Epsbridge(List<ISOEntry> entries) {
		this.entries = entries;
	}
	


	public Epsbridge() {
	}

	public List<ISOEntry> getEntries() {
		return entries;
	}
	
	public void setEntries(List<ISOEntry> entries) 
	{
		this.entries=entries;
	}
	
	public void addEntry(ISOEntry entry)
	{
		this.entries.add(entry);
	}
	
	public ISOEntry getEntrie(ISOMsg pISOMsg) throws Exception
	{
	    // When nothing matches, the caller gets this blank entry rather than null, with every
	    // pattern field null.
	    ISOEntry vISOEntry	=new ISOEntry(); 
		for (ISOEntry vEntry : entries) {
			
				if (vEntry.checkMTI(pISOMsg)					
						&&vEntry.checkPROCESSING_CODE(pISOMsg)
						&&vEntry.checkSOURCE_ACCOUNT(pISOMsg)
						&&vEntry.checkDESTINATION_ACCOUNT(pISOMsg)
						&&vEntry.checkFUNCTION_CODE(pISOMsg)
						) 
				{	vISOEntry = vEntry; 				
					break;
				}
			
		}
		return vISOEntry;
	}
	
	 @Override
	  public String toString(){
		 return "Epsbridge [entries=" + this.entries + "]";
	   }


}
