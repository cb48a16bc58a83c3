/*
 * Helpers for ISO 8583 messages handled with jPOS: MAC checking, pending-request bookkeeping, DE
 * 53 security data, reflective calls, format conversion and MTI class tests. Outgoing requests are
 * recorded in epsTimer's shared lists with a match key and a purge time from GetIssPurgeTime, and
 * are then sent. A reply is matched by rebuilding the same key and removing the entry, while
 * unmatched entries are left for the timer's expiry scans. Switch traffic is keyed by DE 41 plus
 * DE 37; network-management traffic is keyed by "1804" plus DE 7 and DE 11.
 */
package fennoRex.eps;

import fennoRex.eps.bridge.ISOSwitchConvert;
import fennoRex.eps.dbTools.epsCryptoProc;
import org.jpos.iso.ISOException;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOUtil;
import fennoRex.toolbox.Tracer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.util.Iterator;

public class epsUtils {

	public epsUtils() {
		super();
	}

	/**
	 * Returns true only when no step throws, so a MAC mismatch must surface as an exception from
	 * epsCryptoProc.VerifyMacData. Any exception, including one from packing, is logged and yields
	 * false. The MAC value is read from field 128 of a clone, so the caller's message keeps that
	 * field.
	 */
	public static boolean VerifyMAC (Connection pConn, String pInterfaceCode, ISOMsg pMsgHOST) {

		Tracer.PutInfo("==> VerifyMAC ()");
		try {
			ISOMsg vMsgHOST =(ISOMsg)pMsgHOST.clone();
			// - - - - - - - - - - - - - - - - - - - -
			// Get MAC of Host message and remove it
			// - - - - - - - - - - - - - - - - - - - -
			String vMacData = vMsgHOST.getString(128);
			vMsgHOST.unset(128);

			byte[] vMsgData = pMsgHOST.pack();
			// Sized for the packed message minus 28 bytes, which matches the copy below: it skips
			// the first 20 bytes and the last 8. For a 100-byte message it holds 72 bytes, copied
			// from indices 20 through 91.
			byte[] vMsgDataWithoutHeader = new byte[vMsgData.length - 4 - 8 - 8 - 8] ;
			// - - - - - - - - - - - - - - - - - - - -
			//	           Get message withput HEADER
			// - - - - - - - - - - - - - - - - - - - -
			int i=20 , j=0;

			while (i < vMsgData.length - 8) {
				vMsgDataWithoutHeader[j] = vMsgData[i];
				i++;
				j++;
			}

			// Converts the stripped bytes into the string form passed to the crypto call as MAC
			// input.
			String vMessageMac = ISOUtil.dumpString(vMsgDataWithoutHeader);

			// - - - - - - - - - - - - - - - - - - - -
			// Verify MAC data with message parameters
			// - - - - - - - - - - - - - - - - - - - -
			epsCryptoProc.VerifyMacData (pConn, pInterfaceCode, vMessageMac, vMacData);
			return true;
		}
		catch (Exception e) {
			Tracer.PutError("End VerifyMAC() Exception :: " + Tracer.getStackTrace(e));
			return false;
		}
	}

	/**
	 * Finds the first IssuerMsg entry whose key equals "1804" plus DE 7 and DE 11 of the response,
	 * removes it and returns a clone of its stored message. If none matches, it returns a new
	 * empty ISOMsg, so callers must test the result rather than expect null. For DE 7 "1234567890"
	 * and DE 11 "000123", the key is "18041234567890000123".
	 */
	public static ISOMsg GetNetMngFromQ(ISOMsg pResponseISOMsg) throws Exception {
		epsListData	WorkList = new epsListData();
		ISOMsg vResponseISOMsg = new ISOMsg();
		String vKey1;

		try {
			vKey1 = "1804" + pResponseISOMsg.getString(7) + pResponseISOMsg.getString(11);
			Tracer.PutInfo("Start GetNetMngFromQ("+vKey1+")");
			synchronized (epsTimer.getIssuerMsg()) {
				Iterator myIterator = epsTimer.getIssuerMsg().PIterator();
				while (myIterator.hasNext()) {
					WorkList = (epsListData)myIterator.next();
					Tracer.PutInfo("Key GetNetMngFromQ ("+ WorkList.get_Key1()+")");
					if (WorkList.get_Key1().equals(vKey1)) {
						vResponseISOMsg = (ISOMsg)WorkList.get_AcqMsg().clone();
						myIterator.remove();
						Tracer.PutInfo("FOUND  GetNetMngFromQ("+ WorkList.get_Key1()+")");
						return vResponseISOMsg;
					}
				}
			}
			Tracer.PutInfo("NOT FOUND  GetNetMngFromQ("+ vKey1+")");
			return vResponseISOMsg;

		} catch (Exception e) {
			Tracer.PutError("GetNetMngFromQ Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Records a network-management request in IssuerMsg under the same key that GetNetMngFromQ
	 * rebuilds from the response. It also sets a purge time, so the issuer timeout scan moves the
	 * entry out if no response matches in time.
	 */
	public static void PutNetMngInQ(ISOMsg pRequestISOMsg) throws Exception {

		epsListData	WorkList 	 = new epsListData();
		String vKey1;

		try {
			vKey1 = "1804" + pRequestISOMsg.getString(7) + pRequestISOMsg.getString(11);
			Tracer.PutInfo("Start PutNetMngInQ("+vKey1+")");
			WorkList.set_AcqMsg(pRequestISOMsg);

			WorkList.set_Key1(vKey1);
			WorkList.set_PurgeTime(GetIssPurgeTime());

			synchronized (epsTimer.getIssuerMsg()) {
				epsTimer.getIssuerMsg().put(WorkList);
			}

		} catch (Exception e) {
			Tracer.PutError("PutNetMngInQ Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Returns now plus the interface timeout in seconds, converted to milliseconds, less 5 ms; a
	 * 30-second timeout gives now + 29995.
	 */
	public static long GetIssPurgeTime() throws Exception {
		long vPurgeTime;

		vPurgeTime = System.currentTimeMillis();

		try {
			Tracer.PutInfo("Start GetIssPurgeTime Now ("+vPurgeTime+")");

			vPurgeTime = vPurgeTime + (epsInterface.gettInterface().getInterfaceTimeout()*1000 - 5);
			Tracer.PutInfo("PurgeTime("+vPurgeTime+")");
			return vPurgeTime;

		} catch (Exception e) {
			Tracer.PutError("GetIssPurgeTime Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Loads the class by name and always creates an instance through its no-argument constructor,
	 * even when the method is static. getDeclaredMethod finds only methods declared on that class
	 * itself, not inherited ones. Static methods are invoked with a null target. Exceptions thrown
	 * by the target method reach the caller wrapped in InvocationTargetException.
	 */
	public static Object invokeFct(String pclassName,String pNomMethode, Class[] paramTypes, Object[] paramValues) throws Exception {

		Class c=Class.forName(pclassName);
		Object myClass=c.newInstance();
		Method m=c.getDeclaredMethod(pNomMethode,paramTypes);
		Object retour;
		if (Modifier.isStatic(m.getModifiers())) {
			retour=m.invoke(null,paramValues);
		} else {
			retour=m.invoke(myClass,paramValues);
		}
		return retour;
	}


	/**
	 * Builds DE 53 by concatenating fixed-width parts: "02", "01", the key index left-padded to 3
	 * (or "0" padded when it is null), two "000" groups, the interface code left-padded to 6
	 * twice, the same code right-padded to 15, and the purge time right-padded to 13. When every
	 * part fits, the result is 53 characters long. jPOS padding throws ISOException for any value
	 * longer than its width.
	 */
	public static String GetSecurityData() throws Exception {

		//DE - 53: sl_ISS_SecurityData
		String vSecurityData = null;
		try {

			// SL_HP_SecurityData : Header Privilege
			vSecurityData = "02";

			// HeaderValue
			vSecurityData = vSecurityData + "01";

			// SL_POS_SecurityData : Point-Of-Service
			vSecurityData = vSecurityData + ISOUtil.padleft((epsInterface.gettInterface().getKeyIndex() == null ? "0": epsInterface.gettInterface().getKeyIndex()), 3, '0');

			//******************************************************************************
			//					      J-ISOs  Switch  DE 53  Sub Field
			//******************************************************************************
			// |__|__|__|__|__|__|__|__|__|__|__1__1__1__1__1__2__2__2
			// |0__1__2__3__4__5__6__7__8__9__0__1__2__3__4__5__6__7__8__
			// |--------------|--------------|--------------|--------------
			// | SL_HP_SecurityData| HeaderValue  |POS_SecurityData	| SL_POS_Verification
			// |--------------------------------------------------|--------------
			// |																							   | OPT_SecurityData
			// |--------------------------------------------------------------|
			// | P | IssInst | AcInst	 					    |  Interface Coe
			// |--------------------------------------------------------------|
			// | AcInst									    | INSTITUTION-ID
			// |--------------------------------------------------------------|
			// |	ISS_RoutingData		 |
			// |---------------|----------------------------------------------|


			// SL_POS_Verification : Point-Of-Service
			//- - - - - - - - - - - - - - - - - - - - - - - - - - -
			//   Bit (0)	In Accourancy with ISO Audit record
			//   Bit (1)	In Accourancy with ISO
			//   Bit (2)  In Accourancy with ISO local Audit record
			//   Bit (3)  In Accourancy with ISO Retry Counter
			//	 Bit (4)  In Accourancy with ISO Batch number
			//   Bit (5) Reserved
			//   Bit (6) Reserved
			//   Bit (7) Reserved
			// - - - - - - - - - - - - - - - - - - - - - - - - - - -
			vSecurityData = vSecurityData + "000";


			// SL_ECMC_Verification : Eurocard MasterCard
			//- - - - - - - - - - - - - - - - - - - - - - - - - - -
			//   Bit (0) In Accourancy with ISO PIN Pwprd Generation
			//   Bit (1) Reserved
			//   Bit (2) Reserved
			//   Bit (3) Reserved
			//	 Bit (4) Reserved
			//   Bit (5) Reserved
			//   Bit (6) Reserved
			//   Bit (7) Reserved
			// - - - - - - - - - - - - - - - - - - - - - - - - - - -
			vSecurityData = vSecurityData + "000";

			//Interface Code
			vSecurityData = vSecurityData + ISOUtil.padleft(epsInterface.getInterfaceCode(), 6, '0');

			//Interface Code
			vSecurityData = vSecurityData + ISOUtil.padleft(epsInterface.getInterfaceCode(), 6, '0');

			//Institution-ID
			vSecurityData = vSecurityData + ISOUtil.padright(epsInterface.getInterfaceCode(), 15, '0');

			//Expire Date
			vSecurityData = vSecurityData + ISOUtil.padright(Long.toString(GetIssPurgeTime()), 13, '0').replace(' ', '0');

			return vSecurityData;

		} catch (Exception e) {
			Tracer.PutError("GetSecurityData Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Records the line-side message in AcquirerMsg under DE 41 plus DE 37 of the switch message
	 * before sending, so a reply handled on another thread can already find it through
	 * GetAcqFromSwitch. If sending throws, the entry stays until the acquirer timeout scan removes
	 * it.
	 */
	public static void RequestToSwitch(ISOMsg pSwitchISOMsg, ISOMsg pLineISOMsg) throws Exception {
		epsListData	WorkList 	 = new epsListData();
		String vKey1;
		String vDE041;
		String vDE037;

		try {
			Tracer.PutInfo("Start RequestToSwitch()");
			vDE041 = pSwitchISOMsg.getString(41);
			vDE037 = pSwitchISOMsg.getString(37);
			vKey1  = vDE041 + vDE037;

			WorkList.set_AcqMsg(pLineISOMsg);
			WorkList.set_Key1(vKey1);
			WorkList.set_PurgeTime(GetIssPurgeTime());

			synchronized (epsTimer.getAcquirerMsg()) {
				Tracer.PutInfo("PUT TO SWITCH ("+vKey1+")");
				epsTimer.getAcquirerMsg().put(WorkList);
			}
			epsSwitch.getSwitchChannel().send(pSwitchISOMsg);

		} catch (Exception e) {
			Tracer.PutError("RequestToSwitch Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Rebuilds the DE 41 plus DE 37 key from the switch reply, removes the first matching
	 * AcquirerMsg entry and returns a clone of its stored line message. When nothing matches, it
	 * returns a new empty ISOMsg.
	 */
	public static ISOMsg GetAcqFromSwitch(ISOMsg pSwitchISOMsg) throws Exception {

		epsListData WorkList = new epsListData();
		ISOMsg IsoWorking = new ISOMsg();
		String vKey1;
		String vDE041;
		String vDE037;

		try {
			vDE041 = pSwitchISOMsg.getString(41);
			vDE037 = pSwitchISOMsg.getString(37);
			vKey1  = vDE041+vDE037;
			Tracer.PutInfo("Start GetAcqFromSwitch("+vKey1+")");
			synchronized (epsTimer.getAcquirerMsg()) {
				Iterator AcqIterator = epsTimer.getAcquirerMsg().PIterator();
				while(AcqIterator.hasNext()) {
					WorkList = (epsListData)AcqIterator.next();
					if (WorkList.get_Key1().equals(vKey1)) {
						IsoWorking = (ISOMsg)WorkList.get_AcqMsg().clone();
						AcqIterator.remove();
						Tracer.PutInfo("FOUND  GetFromSwitch("+ WorkList.get_Key1()+")");
						return IsoWorking;
					}
				}
				Tracer.PutInfo("NOT FOUND  GetAcqFromSwitch("+ vKey1+")");
				return IsoWorking;
			}
		} catch (Exception e) {
			Tracer.PutError("GetFromSwitch Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Works like RequestToSwitch, but the entry goes to IssuerMsg and carries pIndicator through
	 * set_BufferRfu. The same message is both stored and sent through epsInterface.SendData.
	 */
	public static void  RequestToNetwork(Connection pConn, ISOMsg pSwitchISOMsg, String pIndicator) throws Exception {
		epsListData	WorkList 	 = new epsListData();
		String vKey1;
		String vDE041;
		String vDE037;

		try {
			Tracer.PutInfo("Start RequestToNetwork()");
			vDE041 = pSwitchISOMsg.getString(41);
			vDE037 = pSwitchISOMsg.getString(37);
			vKey1  = vDE041 + vDE037;

			WorkList.set_AcqMsg(pSwitchISOMsg);
			WorkList.set_Key1(vKey1);
			WorkList.set_BufferRfu(pIndicator);
			WorkList.set_PurgeTime(GetIssPurgeTime());
			synchronized (epsTimer.getIssuerMsg()) {
				epsTimer.getIssuerMsg().put(WorkList);
			}
			epsInterface.SendData(pConn, pSwitchISOMsg);
		} catch (Exception e) {
			Tracer.PutError("RequestToNetwork Exception :: " +e.getMessage());
			Tracer.PutError(Tracer.getStackTrace(e));
			throw e;
		}
	}

	/**
	 * Creates a fresh ISOSwitchConvert for each call and delegates the conversion to it.
	 */
	public static ISOMsg ISSBridge2ISO(Connection pConn, ISOMsg pSwitchISO, ISOMsg vLineISO) throws Exception {

		Tracer.PutInfo("Start ISSBridge2ISO( FROM SWITCH )");
		return new ISOSwitchConvert().ISS_Switch2ISO(pSwitchISO,vLineISO);
	}

	public static ISOMsg ISSISO2Bridge(ISOMsg pISOMsg) throws Exception {

		Tracer.PutInfo("Start ISSISO2Bridge( TO SWITCH )");
		return new ISOSwitchConvert().ISS_ISO2Switch(pISOMsg);
	}

	/**
	 * Each MTI test reads only the second character, the ISO 8583 message class digit. A string
	 * shorter than two characters throws StringIndexOutOfBoundsException, and a null MTI throws
	 * NullPointerException.
	 */
	public static boolean isNetMng (String pMTI) throws ISOException {
		if (pMTI.charAt(1) == '8') {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFileUpdate (String pMTI) throws ISOException {
		if (pMTI.charAt(1) == '3') {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFinancial (String pMTI) throws ISOException {
		if ((pMTI.charAt(1) == '1') || (pMTI.charAt(1) == '2')) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEpsAdmin(String pMTI) throws ISOException {
		if (pMTI.charAt(1) == '9') {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSettement(String pMTI) throws ISOException {
		if (pMTI.charAt(1) == '5') {
			return true;
		} else {
			return false;
		}
	}

}
