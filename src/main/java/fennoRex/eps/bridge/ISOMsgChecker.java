/*
 * Validates ISO messages against per-MTI field templates loaded from the database for one bank and
 * interface. The constructor fetches the FieldChecker list once. CheckISOMsg then finds the
 * template for the message's MTI and asks it to validate each field number. The result is a plain
 * boolean, and any exception during lookup or validation counts as failure.
 */
package fennoRex.eps.bridge;

import fennoRex.eps.dbTools.epsGetData;
import fennoRex.eps.epsInterface;
import org.jpos.iso.ISOMsg;
import fennoRex.toolbox.FieldChecker;
import fennoRex.toolbox.Tracer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ISOMsgChecker {

	private String _sInterfaceCode;	
	private List<FieldChecker> _SFieldChecker = new ArrayList<FieldChecker>();
	
	 
	 public String getInterfaceCode() {
			return _sInterfaceCode;
		}
		
		/**
		 * @param pSFieldChecker the field checkers to set
		 */
		public void setFieldChecker(List<FieldChecker> pSFieldChecker) {
			_SFieldChecker = pSFieldChecker;
		}
		
		
		public void setInterfaceCode(String pInterfaceCode) {
			_sInterfaceCode = pInterfaceCode;
		}
		
		 
	 
	public ISOMsgChecker(Connection pConn,String pBankCode, String pInterfaceCode) throws Exception {
		
		setInterfaceCode(pInterfaceCode);
		setFieldChecker(epsGetData.GetMsgCtrlParams(pConn,pBankCode, pInterfaceCode)); 
		
	}
	
	/**
	 * Linear search that returns the first template whose MTI equals pMti exactly, skipping null
	 * entries, or null when none matches.
	 */
	public FieldChecker FindMsgTemplate (String pMti) {
		
		FieldChecker vFieldChecker	; 
	
		
		for ( Iterator<FieldChecker> FLDIterator=_SFieldChecker.iterator();FLDIterator.hasNext();)  {
			
			vFieldChecker		=	FLDIterator.next();
			if (vFieldChecker != null  ) {				
				if (vFieldChecker.getMti().equals(pMti)) {
				  	return vFieldChecker;
				}
			}
		}
		return null;
	
	}
	
	
	/*-----------------------------------------------------------------
	* Function that check length and type of data 
	*-----------------------------------------------------------------*/
		 		
		public boolean CheckISOMsg(ISOMsg pISOMsg) {
			
			FieldChecker vFieldChecker	; 
			
			try {
				// When the interface-wide switch is off, no checking is done and every message
				// passes.
				if (epsInterface.getCheckISO() ==false) {
					Tracer.PutWarning("NO ISO CHECK FOR INTERFACE ("+_sInterfaceCode+")");
					return true;
				}
				
				 
				if (_SFieldChecker !=null) { 
					
					// The MTI is normalised to four digits, so 200 becomes 0200 and 0200 stays
					// 0200. A non-numeric MTI throws NumberFormatException, and an MTI with no
					// template leaves vFieldChecker null so the validate call throws. Both cases
					// end in the catch and return false.
					vFieldChecker =FindMsgTemplate(String.format("%04d", Integer.parseInt( pISOMsg.getMTI()) ));
					
					// Starts at field 2, skipping field 1, which jPOS uses for the bitmap, and
					// runs up to the highest field present. validate is called for every number in
					// that range whether or not the field is set, and it reports a failure by
					// throwing.
					for (int i=2; i <= pISOMsg.getMaxField() ;i++) 
					{
						vFieldChecker.validate(i,pISOMsg);
					}
					return true;
	
				} else {
					Tracer.PutWarning("NO ISO CHECK TO BE DONE BY THIS INTERFACE ("+_sInterfaceCode+")");
					return true;
				}		
											
			} catch  (Exception e) {
				// validation failed
				return false;
			}
			
		} 
	
}
