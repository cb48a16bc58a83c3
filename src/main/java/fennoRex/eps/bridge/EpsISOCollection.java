/*
 * Holds a list of IsoField entries together with a fixed limit of 128 field numbers, which has a
 * getter but no setter.
 */
package fennoRex.eps.bridge;

import java.util.ArrayList;
import java.util.List;

public class EpsISOCollection {


	List<IsoField> isofield = new ArrayList<IsoField>();
	private int maxValidField=128;  
	
	
	
	public List<IsoField> getIsofield() {
		return isofield;
	}
	public void setIsofield(List<IsoField> isofield) {
		this.isofield = isofield;
	}	
	public int getMaxValidField() {
		return maxValidField;
	}
	
	 @Override
	  public String toString(){
		 return "EpsISOCollection [isofield="+this.isofield+ "]";
	  }
	
}
