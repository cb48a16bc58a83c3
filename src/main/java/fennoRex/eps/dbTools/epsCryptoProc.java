package fennoRex.eps.dbTools;

import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOUtil;
import fennoRex.toolbox.ExceptionsMng;
import fennoRex.toolbox.Tracer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Types;

public class epsCryptoProc 
{
	/**
	 * GeneralException is built as myExceptions.new GeneralException, so an enclosing
	 * ExceptionsMng instance is required. This one static instance serves every method.
	 */
	static ExceptionsMng myExceptions = new ExceptionsMng();
	
	/*
	 * SetZPK Procedure
	 * Eps_Access SAVE_ZPK_KEY(	pInterface IN TB_EX_INTERFACE.if_code%TYPE
							  ,pKey 		IN VARCHAR2 -- Encrypted Key by VK
							  ) 
		Return number;        
	 * */
	public static void SetZPK(Connection pConn, String pInterfaceCode, String pZpk) throws ExceptionsMng.GeneralException, SQLException
	{
		// Local Declaration
		CallableStatement vCallStmt = null;
		int nRetCode = -2;
		
		Tracer.PutInfo("Start SetZPK [" + pInterfaceCode +"]");
		
		try
		{
			 // Index 1 is the function's return value, and the procedure arguments start at index
			 // 2.
			 vCallStmt = pConn.prepareCall("{call ? := EPS_HSM_TOOLS.SAVE_ZPK_KEY(?,?)}");
			 vCallStmt.registerOutParameter(1, Types.INTEGER);
			 vCallStmt.setString(2, pInterfaceCode);
			 vCallStmt.setString(3, pZpk);
			 vCallStmt.execute();
			 nRetCode = vCallStmt.getInt(1);
			 
			 // Only 0 counts as success. Any other code ends up in the exception text.
			 if (nRetCode != 0)
			 {
				 vCallStmt.close();
				 throw myExceptions.new GeneralException("CALL EPS_HSM_TOOLS.SAVE_ZPK_KEY FAILED ["+nRetCode+"]");
			 }
			 
			 vCallStmt.close();
			 
			 
		}
		// SQL Syntax Exception
		catch(SQLSyntaxErrorException e)
		{
			Tracer.PutError("SetZPK :: SQLSyntaxErrorException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			// Only the message is carried into the new exception, so SQLState, vendor code and
			// cause are dropped. The full stack trace survives only in the log line above.
			throw new SQLSyntaxErrorException(e.getMessage());
		}
		// Other SQL Exceptions
		catch(SQLException e)
		{
			Tracer.PutError("SetZPK :: SQLException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (vCallStmt != null) vCallStmt.close();
		}

		//Exit Function
		Tracer.PutInfo("<==SetZPK");
		
		
	}
	
	
	/*
	 * SetMAK Procedure
	 * Eps_Access SAVE_MAC_KEY(	pInterface IN TB_EX_INTERFACE.if_code%TYPE
								  ,pKey 		IN VARCHAR2 -- Encrypted Key by VK
						) 
		Return number;        
	 * */
	public static void SetMAK(Connection pConn, String pInterfaceCode, String pZpk) throws SQLException, ExceptionsMng.GeneralException
		{
			// Local Declaration
			CallableStatement vCallStmt = null;
			int nRetCode = -2;
			
			Tracer.PutInfo("Start SetMAK ["+pInterfaceCode+"]");
			
			try
			{
				 // pZpk holds the key passed to SAVE_MAC_KEY. The call follows the same
				 // return-code rule as SetZPK.
				 vCallStmt = pConn.prepareCall("{call ? := EPS_HSM_TOOLS.SAVE_MAC_KEY(?,?)}");
				 vCallStmt.registerOutParameter(1, Types.INTEGER);
				 vCallStmt.setString(2, pInterfaceCode);
				 vCallStmt.setString(3, pZpk);
				 vCallStmt.execute();
				 nRetCode = vCallStmt.getInt(1);
				 
				 if (nRetCode != 0)
				 {
					 vCallStmt.close();
					 throw myExceptions.new GeneralException("CALL EPS_HSM_TOOLS.SAVE_MAC_KEY FAILED ["+nRetCode+"]");
				 }
				 
				 vCallStmt.close();
				 
				 
			}
			// SQL Syntax Exception
			catch(SQLSyntaxErrorException e)
			{
				Tracer.PutError("SetMAK :: SQLSyntaxErrorException ");
				Tracer.PutError(Tracer.getStackTrace(e));
				throw new SQLSyntaxErrorException(e.getMessage());
			}
			// Other SQL Exceptions
			catch(SQLException e)
			{
				Tracer.PutError("SetMAK :: SQLException ");
				Tracer.PutError(Tracer.getStackTrace(e));
				throw new SQLException(e.getMessage());
			}
			finally
			{
				if (vCallStmt != null) vCallStmt.close();
			}
			
			
			//Exit Function
			Tracer.PutInfo("<==SetMAK");
		
			
		}
			
	
	/*
	 * Procedure TranslatePinMng
	* Eps_Access EPS_CRYPTO_MNG.TRANSLATE_PIN_MNG(	pCodeInterface  IN TB_EX_INTERFACE.if_code%TYPE, -- Interface Code
													pMsgIso 	    IN VARCHAR2,                     -- ISO MSG encoded in GlobalPlatform Section
													pInterFaceType  IN VARCHAR2,                     -- Interface Type
													pPinTranslated  OUT VARCHAR2,                    -- PIN Translated to specific interface ZPK
													pResultMsg      OUT VARCHAR2                     -- Description of the encountered error
											      ) 
		Return number;
	* */
	public static String TranslatePinMng(Connection pConn, String pInterfaceCode, ISOMsg pISOMsg) throws SQLException, ExceptionsMng.GeneralException, ISOException
	{
		// Local Declarations
		CallableStatement vCallStmt = null;
		int nRetCode = -2;
		String vPinTranslated = null;
		String vErrMsg = null;
		
		// Log Trace	
		Tracer.PutInfo("==> TranslatePinMng [" + pInterfaceCode +"]");
		
		try
		{
			vCallStmt = pConn.prepareCall("{call ? := EPS_CRYPTO_MNG.TRANSLATE_PIN_MNG(?,?,?,?,?)}");
			vCallStmt.registerOutParameter(1, Types.INTEGER);
			// Out parameters 5 and 6 must be registered before execute. They receive the
			// translated PIN and the error text.
			vCallStmt.registerOutParameter(5,Types.VARCHAR);
			vCallStmt.registerOutParameter(6,Types.VARCHAR);
			
			vCallStmt.setString(2, pInterfaceCode);
			// pack() can throw ISOException, which is not caught here and reaches the caller.
			// dumpString turns the packed bytes into the string argument.
			vCallStmt.setString(3, ISOUtil.dumpString(pISOMsg.pack()));
			// The interface type argument is always "01" in this call.
			vCallStmt.setString(4, "01");
			
			vCallStmt.execute();
			
			// Get OutPutted parameters
			nRetCode = vCallStmt.getInt(1);
			vPinTranslated = vCallStmt.getString(5);
			vErrMsg = vCallStmt.getString(6);
			
			if (nRetCode != 0)
			{
				vCallStmt.close();
				// The text from parameter 6 is appended so the procedure's own error message
				// reaches the log.
				throw myExceptions.new GeneralException("CALL EPS_CRYPTO_MNG.TRANSLATE_PIN_MNG FAILED ["+nRetCode+"]["+vErrMsg+"]");
			}
			
			vCallStmt.close();
			
			// This is null when the procedure leaves the out value as SQL NULL.
			return(vPinTranslated);
			
		}
		// SQL Syntax Exception
		catch(SQLSyntaxErrorException e)
		{
			Tracer.PutError("TranslatePinMng :: SQLSyntaxErrorException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLSyntaxErrorException(e.getMessage());
		}
		// Other SQL Exceptions
		catch(SQLException e)
		{
			Tracer.PutError("TranslatePinMng :: SQLException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (vCallStmt != null) vCallStmt.close();
		}
		
	}
	
	/*
	 *Procedure VerifyMacData
	 * 
	 *  Eps_Access function EPS_CRYPTO_MNG.VERIFY_MAC( pCodeInterface 	IN TB_EX_INTERFACE.if_code%TYPE, -- Interface Code
													 pHrData  			IN VARCHAR2,        -- Data encoded in global platform section (hexadecimal sent data)
													 pMacData           IN VARCHAR2,        -- Received calculated MAC data
													 pResultMsg			OUT VARCHAR2    	-- Verify MAC error message
										               )  
		Return number 

	 * */
	public static void VerifyMacData(Connection pConn, String pInterfaceCode, String pMsgData, String pMsgMac) throws SQLException, ExceptionsMng.GeneralException, ISOException
	{
		// Local Declarations
		CallableStatement vCallStmt = null;
		int nRetCode = -2;
		String vErrMsg = null;
		
		// Log Trace	
		Tracer.PutInfo("==> VerifyMacData [" + pInterfaceCode +"] MAC ["+pMsgMac+"]");
			
		
		try
		{
			// Nothing is returned. A failed check or any non-zero code is reported only by
			// throwing GeneralException.
			vCallStmt = pConn.prepareCall("{call ? := EPS_CRYPTO_MNG.VERIFY_MAC(?,?,?,?)}");
			vCallStmt.registerOutParameter(1, Types.INTEGER);
			vCallStmt.registerOutParameter(5, Types.VARCHAR);
			vCallStmt.setString(2, pInterfaceCode);
			vCallStmt.setString(3, pMsgData);
			vCallStmt.setString(4, pMsgMac);
			vCallStmt.execute();
			
			nRetCode=vCallStmt.getInt(1);
			vErrMsg=vCallStmt.getString(5);
			
			if (nRetCode != 0)
			{
				vCallStmt.close();
				throw myExceptions.new GeneralException("CALL EPS_CRYPTO_MNG.VERIFY_MAC FAILED ["+nRetCode+"]["+vErrMsg+"]");
			}
			
			vCallStmt.close();
			
		}
		// SQL Syntax Exception
		catch(SQLSyntaxErrorException e)
		{
			Tracer.PutError("VerifyMacData :: SQLSyntaxErrorException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLSyntaxErrorException(e.getMessage());
		}
		catch(SQLException e)
		{
			Tracer.PutError("VerifyMacData :: SQLException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (vCallStmt != null) vCallStmt.close();
		}
		
	}
	
	/*
	 *Procedure CalculeMacData
	 * 
	 *  Eps_Access function EPS_CRYPTO_MNG.CALCULE_MAC( pCodeInterface 	IN TB_EX_INTERFACE.if_code%TYPE, -- Interface Code
													 pHrData  			IN VARCHAR2,        -- Data to be calculated
													 pMacData           OUT VARCHAR2,       -- Calculated MAC used
													 pResultMsg			OUT VARCHAR2    	-- Calculate MAC error message
										               )  
		Return number 

	 * */
	public static String CalculeMacData(Connection pConn, String pInterfaceCode, String pMsgData) throws SQLException, ExceptionsMng.GeneralException, ISOException
	{
		// Local Declarations
		CallableStatement vCallStmt = null;
		int nRetCode = -2;
		String vMacData = null;
		String vErrMsg = null;
		
		// Log Trace	
		Tracer.PutInfo("==> CalculeMacData [" + pInterfaceCode +"]");
			
		
		try
		{
			vCallStmt = pConn.prepareCall("{call ? := EPS_CRYPTO_MNG.CALCULE_MAC(?,?,?,?)}");
			vCallStmt.registerOutParameter(1, Types.INTEGER);
			// Parameter 4 receives the computed MAC, and parameter 5 receives the error text.
			vCallStmt.registerOutParameter(4, Types.VARCHAR);
			vCallStmt.registerOutParameter(5, Types.VARCHAR);
			vCallStmt.setString(2, pInterfaceCode);
			vCallStmt.setString(3, pMsgData);
			vCallStmt.execute();
			
			nRetCode=vCallStmt.getInt(1);
			// The MAC is read before the code check but is returned only when the code is 0.
			vMacData = vCallStmt.getString(4);
			vErrMsg=vCallStmt.getString(5);
			
			if (nRetCode != 0)
			{
				vCallStmt.close();
				throw myExceptions.new GeneralException("CALL EPS_CRYPTO_MNG.CALCULE_MAC FAILED ["+nRetCode+"]["+vErrMsg+"]");
			}
			
			vCallStmt.close();
			
		}
		// SQL Syntax Exception
		catch(SQLSyntaxErrorException e)
		{
			Tracer.PutError("CalculeMacData :: SQLSyntaxErrorException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLSyntaxErrorException(e.getMessage());
		}
		catch(SQLException e)
		{
			Tracer.PutError("CalculeMacData :: SQLException ");
			Tracer.PutError(Tracer.getStackTrace(e));
			throw new SQLException(e.getMessage());
		}
		finally
		{
			if (vCallStmt != null) vCallStmt.close();
		}
		
		// Return MAC DATA
		return (vMacData);
		
		
	}
	
}
