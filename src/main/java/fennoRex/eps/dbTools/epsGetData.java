/*
 * Wraps Oracle stored functions in static methods that load interface configuration, update
 * interface status and counters, fetch a STAN, manage store-and-forward records, post reversals
 * and settlement messages, and translate response codes. Each method prepares a `{call ? :=
 * PACKAGE.FUNCTION(...)}` statement, registers the function's integer result at index 1, binds the
 * inputs, executes, and reads that result before any output, where zero means success. Most
 * methods turn a nonzero result into an exception, but GetSAF returns false, GetActionTranslation
 * returns a malfunction code, and GenereatReversal absorbs SQL errors into field 39 of the
 * message. The caller supplies and keeps the connection: methods close only their own statements
 * and cursors, and issue no commit or rollback.
 */
package fennoRex.eps.dbTools;

import fennoRex.eps.epsCst;
import fennoRex.eps.epsInterface;
import fennoRex.eps.epsSwitch;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOUtil;
import fennoRex.toolbox.ExceptionsMng;
import fennoRex.toolbox.FieldChecker;
import fennoRex.toolbox.Tracer;
import fennoRex.util.tlv.TlvMng;
import fennoRex.util.tlv.TlvTags;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class epsGetData {
	
/**
 * Used only as the enclosing instance that the inner exception classes need, through the
 * `myExceptions.new ...` expressions below.
 */
static ExceptionsMng myExceptions = new ExceptionsMng();

/**
 * Builds a new epsIFRecord from the first row of the cursor that GET_INTERFACE returns at index 3,
 * and ignores any further rows.
 */
public static epsIFRecord GetInterface(Connection pConn,String pInterfaceCode )throws Exception{		
		ResultSet vRCursor = null;
		epsIFRecord tInterface= new epsIFRecord();
	    CallableStatement vCallStmt	= null;
	    int nRetCode =	-2;		    
	  	Tracer.PutInfo("==> GetInterface ["+pInterfaceCode+"]");	  	
	    try{ 	    	    		       	   	    	    	
	    	vCallStmt=pConn.prepareCall("{call ? := EPS_INTERFACE_TOOLS_1.GET_INTERFACE(?,?)}");	 
	        vCallStmt.registerOutParameter(1,Types.INTEGER);
	        vCallStmt.registerOutParameter(3, OracleTypes.CURSOR);	        
	        vCallStmt.setString(2, pInterfaceCode);
	        vCallStmt.execute();	     
	        nRetCode = vCallStmt.getInt(1);	        
		    vRCursor = ((OracleCallableStatement) vCallStmt).getCursor(3);
		    // The empty-cursor check runs before the return code check. A missing interface
		    // therefore raises InterfaceDoesNotExistException even when the function also reported
		    // a nonzero code.
		    if (!vRCursor.next()){
		    	vCallStmt.close();
		    	throw myExceptions.new InterfaceDoesNotExistException("Interface ["+pInterfaceCode+"] DOES NOT EXIST IN DB");
		    }
	       	if (nRetCode!=0){
	       		vRCursor.close();
	       		vCallStmt.close();
	       		throw myExceptions.new GeneralException("CALL EPS_INTERFACE_TOOLS_1.GET_INTERFACE FAILED ["+nRetCode+"]");	         
	       	}	       	
		    tInterface.setInterfaceCode(pInterfaceCode);
		    // Integer.parseInt reads the column as text. A null or non-numeric value throws
		    // NumberFormatException, which neither SQL handler below catches, so no record is
		    // returned, and the finally block still closes the cursor and statement.
		    tInterface.setCommsPort(Integer.parseInt(vRCursor.getString("COMMS_PORT")));
		    tInterface.setCommNbrthread(Integer.parseInt(vRCursor.getString("COMM_NBRTHREAD")));
		    tInterface.setAdminPort(Integer.parseInt(vRCursor.getString("ADMIN_PORT")));
		    tInterface.setSwitchPort(Integer.parseInt(vRCursor.getString("SWITCH_PORT")));
		    tInterface.setEchoTimer(Integer.parseInt(vRCursor.getString("ECHO_TIMER")));	 
		    tInterface.setAuthoNbrthread(Integer.parseInt(vRCursor.getString("AUTHO_NBRTHREAD")));	 
		    tInterface.setBankCode(vRCursor.getString("BANK_CODE"));	 
		    tInterface.setIpAddressLocal(vRCursor.getString("IP_ADDRESS_LOCAL"));	 
		    tInterface.setIpAddressRemote(vRCursor.getString("IP_ADDRESS_REMOTE"));	 
		    tInterface.setKeyIndex(vRCursor.getString("KEY_INDEX"));	 
		    tInterface.setConnectMode(vRCursor.getString("CONNECT_MODE"));
		    tInterface.setSwitchLinkComAddr(vRCursor.getString("SWITCH_LINK_COM_ADDR"));
		    tInterface.setInterfaceTimeout(Integer.parseInt(vRCursor.getString("INTERFACE_TIMEOUT")));
		    // Unlike the other timer columns, GEN_REVERSAL_TIMEOUT is stored as text, without
		    // parsing.
		    tInterface.setGenReversalTimeout(vRCursor.getString("GEN_REVERSAL_TIMEOUT"));
		    tInterface.setSafSendCounterMax(Integer.parseInt(vRCursor.getString("SAF_SEND_COUNTER_MAX")));
		    tInterface.setAdviceInterval(Integer.parseInt(vRCursor.getString("ADVICE_INTERVAL")));
		    vRCursor.close();
		    vCallStmt.close();
	    }
	    catch(SQLSyntaxErrorException e){
	        Tracer.PutError("GetInterface :: SQLSyntaxErrorException ");
	    	Tracer.PutError(Tracer.getStackTrace(e));
	    	throw  new  SQLSyntaxErrorException(e.getMessage());
	       }
	    catch(SQLException e){
	    	Tracer.PutError("GetInterface :: SQLException ");
	    	Tracer.PutError(Tracer.getStackTrace(e));
	    	 throw  new  SQLException(e.getMessage());
	    	}
	    finally{
	    	if (vRCursor != null) vRCursor.close();
	    	if (vCallStmt != null) vCallStmt.close();
	    }
      return tInterface;		
	}


/**
 * Forwards the interface code and status text unchanged to SET_INTERFACE_STATUS. Any nonzero
 * result becomes a GeneralException that carries the code, for example "FAILED [3]" for a result
 * of 3.
 */
public static void SetInterfaceStatus(Connection pConn,String pInterfaceCode,String pStatus)throws Exception{		
	    CallableStatement vCallStmt	= null;
	    int nRetCode =	-2;		    
	  	Tracer.PutInfo("==> SetInterfaceStatus ["+pInterfaceCode+"]");	  	
	    try{ 	    	    		       	   	    	    	
	    	vCallStmt=pConn.prepareCall("{call ? := EPS_INTERFACE_TOOLS_1.SET_INTERFACE_STATUS(?,?)}");	 
	        vCallStmt.registerOutParameter(1,Types.INTEGER);	        
	        vCallStmt.setString(2, pInterfaceCode);
	        vCallStmt.setString(3, pStatus);
	        vCallStmt.execute();	     
	        nRetCode = vCallStmt.getInt(1);	        
	       	if (nRetCode!=0){
	       		vCallStmt.close();
	       		throw myExceptions.new GeneralException("CALL EPS_INTERFACE_TOOLS_1.SET_INTERFACE_STATUS FAILED ["+nRetCode+"]");	         
	       	}	       	
		    vCallStmt.close();
	    }		  		   
	    catch(SQLSyntaxErrorException e){
	        Tracer.PutError("SetInterfaceStatus :: SQLSyntaxErrorException ");
	    	Tracer.PutError(Tracer.getStackTrace(e));
	    	throw  new  SQLSyntaxErrorException(e.getMessage());
	       }
	    catch(SQLException e){
	    	Tracer.PutError("SetInterfaceStatus :: SQLException ");
	    	Tracer.PutError(Tracer.getStackTrace(e));
	    	 throw  new  SQLException(e.getMessage());
	    	}	      
	    finally{
	    	if (vCallStmt != null) vCallStmt.close();
	    }
	  	Tracer.PutInfo("<== SetInterfaceStatus");    	
}


/**
 * pPidId and pThrId are unboxed by setInt. A null for either throws NullPointerException before
 * execute, and the finally block then closes the statement.
 */
public static void SetInterfaceInfo(Connection pConn,String pInterfaceCode,Integer pPidId,Integer pThrId )throws Exception{		
    CallableStatement vCallStmt	= null;
    int nRetCode =	-2;		    
  	Tracer.PutInfo("==> SetInterfaceInfo ["+pInterfaceCode+"]");	  	
    try{ 	    	    		       	   	    	    	
    	vCallStmt=pConn.prepareCall("{call ? := EPS_INTERFACE_TOOLS_1.SET_INTERFACE_INFO(?,?,?)}");	 
        vCallStmt.registerOutParameter(1,Types.INTEGER);	               
        vCallStmt.setString(2, pInterfaceCode);
        vCallStmt.setInt(3, pPidId);
        vCallStmt.setInt(4, pThrId);
        vCallStmt.execute();	     
        nRetCode = vCallStmt.getInt(1);	        
       	if (nRetCode!=0){
       		vCallStmt.close();
       		throw myExceptions.new GeneralException("CALL EPS_INTERFACE_TOOLS_1.SET_INTERFACE_INFO FAILED ["+nRetCode+"]");	         
       	}	       	
	    vCallStmt.close();
    }		  		   
    catch(SQLSyntaxErrorException e){
        Tracer.PutError("SetInterfaceInfo :: SQLSyntaxErrorException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	throw  new  SQLSyntaxErrorException(e.getMessage());
       }
    catch(SQLException e){
    	Tracer.PutError("SetInterfaceInfo :: SQLException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	 throw  new  SQLException(e.getMessage());
    	}	      
    finally{
    	if (vCallStmt != null) vCallStmt.close();
    }
  	Tracer.PutInfo("<== SetInterfaceInfo");    	
}	


/**
 * The database function works out which counters the response code and reversal flag affect. This
 * method only forwards them and checks the result.
 */
public static void IncInterfaceCounter(Connection pConn,String pInterfaceCode,String pResCode,boolean pReversalFlag)throws Exception{		
    CallableStatement vCallStmt	= null;
    int nRetCode =	-2;		    
  	Tracer.PutInfo("==> IncInterfaceCounter ["+pInterfaceCode+"]");	  	
    try{ 	    	    		       	   	    	    	
    	vCallStmt=pConn.prepareCall("{call ? := EPS_INTERFACE_TOOLS_1.INC_INTERFACE_COUNTER(?,?,?)}");	 
        vCallStmt.registerOutParameter(1,Types.INTEGER);	               
        vCallStmt.setString(2, pInterfaceCode);
        vCallStmt.setString(3, pResCode);
        vCallStmt.setBoolean(4, pReversalFlag);
        vCallStmt.execute();	     
        nRetCode = vCallStmt.getInt(1);	        
       	if (nRetCode!=0){
       		vCallStmt.close();
       		throw myExceptions.new GeneralException("CALL EPS_INTERFACE_TOOLS_1.INC_INTERFACE_COUNTER FAILED ["+nRetCode+"]");	         
       	}	       	
	    vCallStmt.close();
    }		  		   
    catch(SQLSyntaxErrorException e){
        Tracer.PutError("IncInterfaceCounter :: SQLSyntaxErrorException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	throw  new  SQLSyntaxErrorException(e.getMessage());
       }
    catch(SQLException e){
    	Tracer.PutError("IncInterfaceCounter :: SQLException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	 throw  new  SQLException(e.getMessage());
    	}	      
    finally{
    	if (vCallStmt != null) vCallStmt.close();
    }
  	Tracer.PutInfo("<== IncInterfaceCounter");    	
}


/**
 * Output 2 is read as CHAR only after a zero result. A failure throws before any value is read,
 * and a success with an unset output returns null.
 */
public static String GetSTAN(Connection pConn)throws Exception{
	String vStan = null;
    CallableStatement vCallStmt	= null;
    int nRetCode =	-2;		    
  	Tracer.PutInfo("==> GetSTAN ()");	  	
    try{ 	    	    		       	   	    	    	
    	vCallStmt=pConn.prepareCall("{call ? := EPS_AUTH_GENERAL_TOOLS.GET_STAN(?)}");	 
        vCallStmt.registerOutParameter(1,Types.INTEGER);	               
        vCallStmt.registerOutParameter(2,Types.CHAR);	       
        vCallStmt.execute();	     
        nRetCode = vCallStmt.getInt(1);	        
       	if (nRetCode!=0){
       		vCallStmt.close();
       		throw myExceptions.new GeneralException("CALL EPS_AUTH_GENERAL_TOOLS.GET_STAN FAILED ["+nRetCode+"]");	         
       	}
       	vStan = vCallStmt.getString(2);
	    vCallStmt.close();
    }		  		   
    catch(SQLSyntaxErrorException e){
        Tracer.PutError("GetSTAN :: SQLSyntaxErrorException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	throw  new  SQLSyntaxErrorException(e.getMessage());
       }
    catch(SQLException e){
    	Tracer.PutError("GetSTAN :: SQLException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	 throw  new  SQLException(e.getMessage());
    	}	      
    finally{
    	if (vCallStmt != null) vCallStmt.close();
    }
  	Tracer.PutInfo("<== GetSTAN");    
  	return vStan;
}


/**
 * Uses the interface code from pSafRec as input and fills the same object in place from outputs 3
 * to 5. A nonzero result returns false without throwing and leaves pSafRec unchanged, so only SQL
 * errors raise exceptions here. This method writes no entry or exit trace lines.
 */
public static boolean GetSAF(Connection pConn,epsSafRecord pSafRec)throws Exception{
    CallableStatement vCallStmt	= null;
    int nRetCode =	-2;		      	  	
    try{ 	    	    		       	   	    	    	
    	vCallStmt=pConn.prepareCall("{call ? := EPS_SAF_MANAGEMENT.GET_SAF(?,?,?,?)}");	 
        vCallStmt.registerOutParameter(1,Types.INTEGER);	               
        vCallStmt.setString(2, pSafRec.getIFCode());
        vCallStmt.registerOutParameter(3,Types.CHAR);
        vCallStmt.registerOutParameter(4,Types.CHAR);
        vCallStmt.registerOutParameter(5,Types.INTEGER);
        vCallStmt.execute();	     
        nRetCode = vCallStmt.getInt(1);	        
       	if (nRetCode!=0){
       		vCallStmt.close();
       		return false;
       	}
       	pSafRec.setMessageIso(vCallStmt.getString(3));
       	pSafRec.setTlvMessage(vCallStmt.getString(4));
       	// getInt returns 0 when the output is SQL NULL, so a null count arrives as 0.
       	pSafRec.setSendCount(vCallStmt.getInt(5));
	    vCallStmt.close();
    } 		   
    catch(SQLSyntaxErrorException e){
        Tracer.PutError("GetSAF :: SQLSyntaxErrorException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	throw  new  SQLSyntaxErrorException(e.getMessage());
       }
    catch(SQLException e){
    	Tracer.PutError("GetSAF :: SQLException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	 throw  new  SQLException(e.getMessage());
    	}	         	
    finally{
    	if (vCallStmt != null) vCallStmt.close();
    }
  	return true;
}

/**
 * The eight inputs bind in declaration order to positions 2 to 9. pMsgType is sent as its decimal
 * text, and a null pMsgType throws NullPointerException at toString before the call.
 */
public static void DeleteSAF(Connection pConn,Integer pMsgType,String pRef, String pCardNumber,String pStan,String pSourceInt,
		String pRoutingInt,String pRespCode ,int nMaxSendSaf)throws Exception{
    CallableStatement vCallStmt	= null;
    int nRetCode =	-2;		      	  	
  	Tracer.PutInfo("==> DeleteSAF ()");	  		    
    try{ 	    	    		       	   	    	    	
    	vCallStmt=pConn.prepareCall("{call ? := EPS_SAF_MANAGEMENT.DELETE_SAF(?,?,?,?,?,?,?,?)}");	 
        vCallStmt.registerOutParameter(1,Types.INTEGER);	               
        vCallStmt.setString(2, pMsgType.toString());
        vCallStmt.setString(3, pRef);
        vCallStmt.setString(4, pCardNumber);
        vCallStmt.setString(5, pStan);      	        	       
        vCallStmt.setString(6, pSourceInt);
        vCallStmt.setString(7, pRoutingInt);
        vCallStmt.setString(8, pRespCode);  
        // nMaxSendSaf is passed through as given. Any comparison with the send count happens
        // inside DELETE_SAF.
        vCallStmt.setInt(9, nMaxSendSaf);          
        vCallStmt.execute();	     
        nRetCode = vCallStmt.getInt(1);	        
       	if (nRetCode!=0){
       		vCallStmt.close();
       		throw myExceptions.new GeneralException("CALL EPS_SAF_MANAGEMENT.DELETE_SAF FAILED ["+nRetCode+"]");	         
       	}       	
	    vCallStmt.close();
    } 		   
    catch(SQLSyntaxErrorException e){
        Tracer.PutError("DeleteSAF :: SQLSyntaxErrorException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	throw  new  SQLSyntaxErrorException(e.getMessage());
       }
    catch(SQLException e){
    	Tracer.PutError("DeleteSAF :: SQLException ");
    	Tracer.PutError(Tracer.getStackTrace(e));
    	 throw  new  SQLException(e.getMessage());
    	}	         	
    finally{
    	if (vCallStmt != null) vCallStmt.close();
    }
  	Tracer.PutInfo("<== DeleteSAF");    
}


/**
 * Calls INIT_SAF_DATA for one interface and throws GeneralException on a nonzero result. Like
 * GetSAF, it writes no entry or exit trace lines.
 */
public static void InitSafData(Connection pConn, String pInterfaceCode)throws Exception{
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;		      	  	
	try{	    	    		       	   	    	    	
		vCallStmt=pConn.prepareCall("{call ? := EPS_SAF_MANAGEMENT.INIT_SAF_DATA(?)}");	 
		vCallStmt.registerOutParameter(1,Types.INTEGER);	               		
		vCallStmt.setString(2, pInterfaceCode);		     
		vCallStmt.execute();	     
		nRetCode = vCallStmt.getInt(1);	        
		if (nRetCode!=0){
			vCallStmt.close();
			throw myExceptions.new GeneralException("CALL EPS_SAF_MANAGEMENT.INIT_SAF_DATA ["+nRetCode+"]");	         
		       	}	       			
		vCallStmt.close();
		} 		   
		catch(SQLSyntaxErrorException e){
			Tracer.PutError("InitSafData :: SQLSyntaxErrorException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw  new  SQLSyntaxErrorException(e.getMessage());
		}
		catch(SQLException e){
			Tracer.PutError("InitSafData :: SQLException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			 throw  new  SQLException(e.getMessage());
	}	          	
		finally{
			if (vCallStmt != null) vCallStmt.close();
		}
}


/**
 * Turns the caller's message into a reversal advice and hands it to REVERSAL_PROCESSING as one
 * string, made by packing the message and passing the bytes through ISOUtil.dumpString.
 */
public static void GenereatReversal(Connection vConn, ISOMsg pISOMsg)throws Exception{	
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;		    
	String	vISOReqBuffer =null;	
  	Tracer.PutInfo("==> GenereatReversal()");		  	
	try{
		// The MTI must be set before pack() so that the packed buffer carries the reversal type.
		// The change stays on the caller's ISOMsg after the method returns.
		pISOMsg.setMTI(epsCst.EPS_REVERSAL_REQ_ADV);
		vISOReqBuffer=ISOUtil.dumpString(pISOMsg.pack());
		vCallStmt=vConn.prepareCall("{call ? := EPS_AUTHOR_PROCESSING.REVERSAL_PROCESSING(?)}");
		vCallStmt.registerOutParameter(1,Types.INTEGER);
		vCallStmt.setString(2, vISOReqBuffer);
		vCallStmt.execute();
		nRetCode = vCallStmt.getInt(1);	    
		if (nRetCode!=0){
			vCallStmt.close();
			throw myExceptions.new GeneralException("CALL EPS_AUTHOR_PROCESSING.REVERSAL_PROCESSING FAILED ["+nRetCode+"]");
		  		}
		
		vCallStmt.close();    
	   	Tracer.PutInfo("<== GenereatReversal(OK)");    	
	 }
	catch(SQLSyntaxErrorException e){
		pISOMsg.set(39,epsSwitch.SYSTEM_MALFUNCTION);
	    Tracer.PutError("GenereatReversal :: SQLSyntaxErrorException ");
		Tracer.PutError(Tracer.getStackTrace(e));		
	}  
	catch(SQLException e){	  		
		pISOMsg.set(39,epsSwitch.SYSTEM_MALFUNCTION);
		Tracer.PutError("GenereatReversal :: SQLException ");
		Tracer.PutError(Tracer.getStackTrace(e));
	}
	finally{
		if (vCallStmt != null) vCallStmt.close();
	}
}


/**
 * Looks up the response code configured for this interface that matches sRespCodeFrom, passing the
 * literal "A" as the first argument of GET_RESPONSE_CODE. Both branches below replace the initial
 * "05".
 */
public static String GetActionTranslation(Connection pConn, String pInterfaceCode,String sRespCodeFrom)throws Exception{	
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;	
	String vRespCodeTo="05";  	
	Tracer.PutInfo("==> GetActionTranslation ("+sRespCodeFrom+")");	  	
	try{			
		vCallStmt=pConn.prepareCall("{call ? := EPS_GET_AUTHORZATION_PARAM.GET_RESPONSE_CODE(?,?,?,?)}");
		vCallStmt.registerOutParameter(1,Types.INTEGER);
		vCallStmt.setString(2, "A");
		vCallStmt.setString(3, pInterfaceCode);
		vCallStmt.setString(4, sRespCodeFrom);
		vCallStmt.registerOutParameter(5,Types.CHAR);
		vCallStmt.execute();	    
		nRetCode = vCallStmt.getInt(1);	    
		// A nonzero result is traced and answered with SYSTEM_MALFUNCTION instead of an exception,
		// so callers receive a usable code either way.
		if (nRetCode!=0){
			vCallStmt.close();
			vRespCodeTo=epsSwitch.SYSTEM_MALFUNCTION;
			Tracer.PutError("CALL EPS_GET_AUTHORZATION_PARAM.GET_RESPONSE_CODE FAILED ["+nRetCode+"]");
			vCallStmt.close();

		}
		else{
			// On success, output 5 is returned as given, including null if the function leaves it
			// unset.
			vRespCodeTo=vCallStmt.getString(5);
			vCallStmt.close();    
		}
		Tracer.PutInfo("<== GetActionTranslation");    	
		// Returning from inside the try still runs the finally block. That block closes the
		// statement again, which has no further effect.
		return 	vRespCodeTo;		
	 }
	catch(SQLSyntaxErrorException e){	    
		Tracer.PutError("<== GetActionTranslation :: SQLSyntaxErrorException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		throw  new  SQLSyntaxErrorException(e.getMessage());
	}  
	catch(SQLException e){
		Tracer.PutError("<== GetActionTranslation :: SQLException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		 throw  new  SQLException(e.getMessage());
	}	  
	finally{
		if (vCallStmt != null) vCallStmt.close();
	}
}


/**
 * Flattens an ISO message into a packed TLV string. Each present field from 2 to 127 is stored
 * under its number padded to three digits: field 4 becomes tag "004" and field 41 becomes "041".
 * Field 1 and field 128 are never copied.
 */
private static String BuildTLVFromISORep(ISOMsg vISOMsg)throws Exception{	
	TlvMng vTlvMng=new TlvMng();
 	try{              	
        for (int nFld=2; nFld<128;nFld++){
            if (vISOMsg.hasField(nFld)) {
                vTlvMng.SetValue(ISOUtil.padleft(String.valueOf(nFld),3,'0'),vISOMsg.getString(nFld));
            }
         // substring(13,19) throws StringIndexOutOfBoundsException if field 53 is shorter than 19
         // characters. The handler below traces that exception and rethrows it.
         if (vISOMsg.hasField(nFld)){
           // tag 401 carries positions 13..19 of field 53
           if (nFld==53)
            	vTlvMng.SetValue(TlvTags.INTERFACE_ORIGINE,vISOMsg.getString(53).substring(13,19));
         }
        }
        return vTlvMng.pack();
	}
 	catch(Exception e){	 		
 		Tracer.PutError("<== BuildTLVFromISORep :: Exception ");
 		Tracer.PutError(Tracer.getStackTrace(e));
 		throw e;
 	}
}


/**
 * Returns one FieldChecker per cursor row, pairing a message type with the character array of
 * FIELD_VERIFICATION. An empty cursor gives an empty list, not an error.
 */
public static List<FieldChecker> GetMsgCtrlParams(Connection pConn, String pBankCode,String pInterfaceCode)throws Exception {	
	ResultSet vRCursor = null;
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;	
	List<FieldChecker> LFieldChecker=new ArrayList <FieldChecker>();
	Tracer.PutInfo("==> GetMsgCtrlParams ("+pInterfaceCode+")("+pBankCode+")");	  	
	try{ 			
		vCallStmt=pConn.prepareCall("{call ? := EPS_INTERFACE_TOOLS_1.GET_MSG_CTRL_PARAMETERS(?,?,?)}");
		vCallStmt.registerOutParameter(1,Types.INTEGER);
		vCallStmt.registerOutParameter(4, OracleTypes.CURSOR);
		vCallStmt.setString(2, pBankCode);
		vCallStmt.setString(3, pInterfaceCode);
		vCallStmt.execute();
		nRetCode = vCallStmt.getInt(1);
		// The cursor is fetched before the return code check so that the failure branch can close
		// it explicitly.
		vRCursor = ((OracleCallableStatement) vCallStmt).getCursor(4);
		if (nRetCode!=0){
			vRCursor.close();
			vCallStmt.close();
			throw myExceptions.new GeneralException("CALL EPS_INTERFACE_TOOLS_1.GET_MSG_CTRL_PARAMETERS FAILED ["+nRetCode+"]");
		  		}
	    while (vRCursor.next()) {
	    	FieldChecker vFieldChecker = new FieldChecker();
	    	vFieldChecker.setMti(vRCursor.getString("MESSAGE_TYPE"));
	    	// A null FIELD_VERIFICATION throws NullPointerException at toCharArray. No handler
	    	// here catches it, and the finally block still closes the cursor and statement.
	    	vFieldChecker.setFldPresence(vRCursor.getString("FIELD_VERIFICATION").toCharArray());
	        LFieldChecker.add(vFieldChecker);
	   }
	    vRCursor.close();
	    vCallStmt.close();	    
	    return LFieldChecker;
	}
	catch(SQLSyntaxErrorException e){
		Tracer.PutError("<== GetMsgCtrlParams :: SQLSyntaxErrorException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		throw  new  SQLSyntaxErrorException(e.getMessage());
	}  
	catch(SQLException e){
		Tracer.PutError("<== GetMsgCtrlParams :: SQLException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		throw  new  SQLException(e.getMessage());
	}	  
	finally{
		if (vRCursor != null) vRCursor.close();
		if (vCallStmt != null) vCallStmt.close();
	}
}


/**
 * Sends the interface code and the packed message, converted with ISOUtil.dumpString, to
 * NETWORK_SETTLEMENT_MNG. Unlike the other methods, a nonzero result raises a plain Exception
 * rather than a GeneralException, so a handler written for GeneralException will not see it.
 */
public static void ReconciliationProcesing(Connection pConn, String pInterfaceCode,ISOMsg pIsoBuffer)throws Exception{	
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;		    
  	Tracer.PutInfo("==> ReconciliationProcesing("+pInterfaceCode+")");		  	
	try{
		vCallStmt=pConn.prepareCall("{call ? := EPS_NETWORK_SETTLEMENT.NETWORK_SETTLEMENT_MNG (?,?)}");
		vCallStmt.registerOutParameter(1,Types.INTEGER);
		vCallStmt.setString(2, pInterfaceCode);
		// pack() runs inside the try, but an ISOException from it matches neither SQL handler and
		// propagates unchanged.
		vCallStmt.setString(3, ISOUtil.dumpString(pIsoBuffer.pack()));
		vCallStmt.execute();
		nRetCode = vCallStmt.getInt(1);	    
		if (nRetCode!=0){
			vCallStmt.close();
			throw new Exception("CALL EPS_NETWORK_SETTLEMENT.NETWORK_SETTLEMENT_MNG   FAILED ["+nRetCode+"]");
		  		}
		
		vCallStmt.close();    
	   
	 }
	catch(SQLSyntaxErrorException e){	    
		Tracer.PutError("ReconciliationProcesing :: SQLSyntaxErrorException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		throw  new  SQLSyntaxErrorException(e.getMessage());
	}  
	catch(SQLException e){
		Tracer.PutError("ReconciliationProcesing :: SQLException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		 throw  new  SQLException(e.getMessage());
	}	  
	finally{
		if (vCallStmt != null) vCallStmt.close();
	}
}


/**
 * Takes the bank code from the record that epsInterface.gettInterface() returns, not from a
 * parameter. That record must be set before this call: if the getter returns null, the trace line
 * throws NullPointerException before any database work.
 */
public static String GetClearingBin( Connection pConn)throws Exception{
	String vClearingBin =null;
	CallableStatement vCallStmt	= null;
	int nRetCode =	-2;		    
  	Tracer.PutInfo("==> GetClearingBin ("+epsInterface.gettInterface().getBankCode()+")");	  	
	try{ 	    	    		       	   	    	    	
		vCallStmt=pConn.prepareCall("{call ? := EPS_AUTH_GENERAL_TOOLS.GET_CLEARING_BIN(?,?)}");
		vCallStmt.registerOutParameter(1,Types.INTEGER);
		vCallStmt.registerOutParameter(3,Types.CHAR);
		// The bank code is read a second time here, so the code traced above and the code bound
		// here come from two separate getter calls.
		vCallStmt.setString(2, epsInterface.gettInterface().getBankCode());	        
		vCallStmt.execute();	     
		nRetCode = vCallStmt.getInt(1);	        
		if (nRetCode!=0){
			vCallStmt.close();
			throw myExceptions.new GeneralException("CALL EPS_AUTH_GENERAL_TOOLS.GET_CLEARING_BIN FAILED ["+nRetCode+"]");
		  	
		  	}
		// The BIN is read from output 3 only after a zero result. Success with an unset output
		// returns null.
		vClearingBin = vCallStmt.getString(3);
		vCallStmt.close();
	}		  		   
	catch(SQLSyntaxErrorException e){
		Tracer.PutError("GetClearingBin :: SQLSyntaxErrorException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		throw  new  SQLSyntaxErrorException(e.getMessage());
	}
	catch(SQLException e){
		Tracer.PutError("GetClearingBin :: SQLException ");
		Tracer.PutError(Tracer.getStackTrace(e));
		 throw  new  SQLException(e.getMessage());
	}	      
	finally{
		if (vCallStmt != null) vCallStmt.close();
	}
  	Tracer.PutInfo("<== GetClearingBin");    	  	
	return vClearingBin;
}

}
