package fennoRex.eps;

import java.util.Random;

//=================================================================================================
// Contenu du fichier de parametre
//=================================================================================================
/**<INT_PARAMS>
 * 		<INT_CODE>XXX</INT_CODE>			this tag contain the interface code set in database
 * 		*<BANK_CODE>XXXXX</BANK_CODE>     this tag contain the bank code set in database
 * 		<LOG4J_CFG>D:\Tools\eps\dev\interfaces\config\xxx_int_log4j.cfg</LOG4J_CFG>		this tag contain the log4j configuration path
 * 		<DB_CFG>D:\Tools\eps\dev\interfaces\config\xxx_int_db.cfg</DB_CFG>				this tag contain the database parameters path
 * 		<TIMEOUT_WORKER>10</TIMEOUT_WORKER>       this tag contain the number of time out worker to run
 * 		<SAF_WORKER>10</SAF_WORKER>               this tag contain the number of SAF worker to run
 * 		<ADM_WORKER>1</ADM_WORKER>                this tag contain the number of admin worker to run
 * 		<SEND_INIT_SIGNON>N</SEND_INIT_SIGNON>    this tag indicate if the interface must send signon message at startup
 * 		<LMK_PATH>D:\Tools\eps\LMK\dea\eps.lmk</LMK_PATH>    this tag contain the path of LMK KEY
 * 		<CHECK_ISO>Y</CHECK_ISO>		this tag indicate if it is necessary to check all character upon the ISO transactions containing alphanum fields
 * 		<PCI_PROTECT_FIELDS>35,43</PCI_PROTECT_FIELDS>		PCI protected fields for the log
 * 		<PCI_WIPPED_FIELDS>22</PCI_WIPPED_FIELDS>         PCI wiped fields for the log
 * 		<PACKAGER>path/to/my_packager.xml</PACKAGER>
 * 		<ISS_CFG>path/to/my_Iss_Cfg.xml</ISS_CFG>
 * 		<ACQ_CFG>path/to/my_Acq_Cfg.xml</ACQ_CFG>
 * 		<DB_IP>XXX.XXX.XXX.XXX</DB_IP>					this tag contain the database server address
 * 		<DB_PORT>XXXX</DB_PORT>							this tag contain the database port
 * 		<DB_SID>XXXX</DB_SID>							this tag contain the database SID
 * 		<DB_USER>XXXX</DB_USER>							this tag contain the database login
 * 		<DB_PASSWORD>XXXX</DB_PASSWORD>					this tag contain the database password
 * 		<DB_CONN_POOL_SIZE>X</DB_CONN_POOL_SIZE>
 * 		<DB_CONN_POOL_TIMEOUT>X</DB_CONN_POOL_TIMEOUT>
 *		</INT_PARAMS>
 */

//=================================================================================================
// This class regroup all epsXMLReader reference (named by the corresponding tag in the xml file).
//=================================================================================================
public abstract class epsCst {
	//Lecture depuis le fichier de parametrage XML
	public static final String CFG_XML_INTERFACE_CODE	        = "INT_CODE";
	/**
	 * These values are the literal XML tag names. Changing a value means configuration files must
	 * use the new tag.
	 */
	public static final String CFG_XML_BANK_CODE	            = "BANK_CODE";
	public static final String CFG_XML_MAIN_NODE	            = "INT_PARAMS";
	public static final String CFG_XML_LOG4J_TAG		        = "LOG4J_CFG";
	public static final String CFG_XML_DB_TAG			        = "DB_CFG";
	public static final String CFG_XML_TIMEOUT_TAG		        = "TIMEOUT_WORKER";
	public static final String CFG_XML_SAF_TAG			        = "SAF_WORKER";
	public static final String CFG_XML_ADM_TAG			        = "ADM_WORKER";
	public static final String CFG_XML_LEVEL		            = "LOGGER_LEVEL";
	public static final String CFG_XML_SEND_INIT_SIGNON 		= "SEND_INIT_SIGNON";
	public static final String CFG_XML_LMK_PATH 				= "LMK_PATH";
	public static final String CFG_XML_CHECK_ISO 				= "CHECK_ISO";
	public static final String CFG_XML_PCI_PROTECTED_FIELDS		= "PCI_PROTECT_FIELDS";
	public static final String CFG_XML_PCI_WIPPED_FIELDS		= "PCI_WIPPED_FIELDS";
	public static final String CFG_XML_PACKAGER			        = "PACKAGER";
	public static final String CFG_XML_ISS_CFG			        = "ISS_CFG";
	public static final String CFG_XML_ACQ_CFG			        = "ACQ_CFG";
	/**
	 * The DB_* tags are read from the separate DB file under this node. DB_CONN_POOL_SIZE is the
	 * exception: epsConnector reads it from the main file.
	 */
	public static final String CFG_XML_DB_NODE			        ="DB_PARAMS";
	public static final String CFG_XML_DB_IP			        ="DB_IP";
	public static final String CFG_XML_DB_PORT			        ="DB_PORT";
	public static final String CFG_XML_DB_SID			        ="DB_SID";
	public static final String CFG_XML_DB_USER			        ="DB_USER";
	public static final String CFG_XML_DB_PASSWORD		        ="DB_PASSWORD";
	public static final String CFG_XML_DB_POOL_SIZE		        ="DB_CONN_POOL_SIZE";
	public static final String CFG_XML_DB_POOL_TIMEOUT	        ="DB_CONN_POOL_TIMEOUT";


	//Tableaux des codes transactions a traiter
	public static final String TRX_REQ_0200	           = "0200";
	public static final String TRX_REQ_REPE_0210	   = "0201";
	public static final String TRX_REP_0210	           = "0210";
	public static final String TRX_REQ_ADV_0220	       = "0220";
	public static final String TRX_REQ_ADV_REPE_0221   = "0221";
	public static final String TRX_REP_ADV_REPE_0231   = "0231";
	public static final String TRX_REP_ADV_0230	       = "0230";
	/**
	 * Each EPS code matches a FLEX code that differs only in the first digit. For example, 1400
	 * pairs with 0400 and 1800 with 0800.
	 */
	public static final String EPS_REVERSAL_REQ        = "1400";
	public static final String EPS_REVERSAL_REQ_RESP   = "1410";
	public static final String EPS_REVERSAL_REQ_ADV    = "1420";
	public static final String EPS_ACQ_REVERSAL_ADV    = "1421";
	public static final String EPS_ISS_REVERSAL_ADVISE_CHG = "1422";
	public static final String EPS_REVERSAL_REP_ADV	   = "1430";
	public static final String EPS_ACQ_REVERSAL_ADV_REP= "1431";
	public static final String EPS_NET_MNG_REQ		   = "1800";
	public static final String EPS_NET_MNG_REP		   = "1810";
	public static final String EPS_INTERNAL_ADMIN_MSG_REQ		   = "1900";
	public static final String EPS_FIL_UPDATE_REQ		= "1300";
	public static final String FLEX_REVERSAL_REQ        = "0400";
	public static final String FLEX_REVERSAL_REQ_RESP   = "0410";
	public static final String FLEX_REVERSAL_REQ_ADV    = "0420";
	public static final String FLEX_ACQ_REVERSAL_ADV    = "0421";
	public static final String FLEX_ISS_REVERSAL_ADVISE_CHG = "0422";
	public static final String FLEX_REVERSAL_REP_ADV	   = "0430";
	public static final String FLEX_ACQ_REVERSAL_ADV_REP= "0431";
	public static final String FLEX_NET_MNG_REQ		   = "0800";
	public static final String FLEX_NET_MNG_REP		   = "0810";
	public static final String FLEX_INTERNAL_ADMIN_MSG_REQ		   = "0900";
    public static final String FLEX_FIL_UPDATE_REQ		= "0300";


    public static final String ISSUER_TIME_OUT = "1002";

	//Tableaux des codes messages network management info
	public static final String SIGN_ON         = "001";
	public static final String SIGN_OFF        = "002";
	public static final String ECHO_TEST       = "301";
	public static final String SIGNON_SAF      = "501";
	public static final String SIGNOFF_SAF     = "502";
	public static final String KEY_TRANSPORT_CHANGE = "811";
	public static final String KEY_MAC_CHANGE       = "899";


	//Types de messages
	public static final String STAND_IN = "STD-IN";
	public static final String ONLINE   = "ONL";
	public static final String OFFLINE  = "OFL";
	public static final String SIGON    = "SON";
	public static final String SIGOFF   = "SOF";
	
	/**
	 * One Random instance is shared. genRandNumber is synchronized, so concurrent callers take
	 * turns using it.
	 */
	private static Random myRandom = new Random();
	/**
	 * The output alphabet. Adding or removing characters changes the range of generated values.
	 */
	private static char[] myChars = {'0','1','2','3','4','5','6','7','8','9'};
	
	/**
	 * Returns exactly 6 decimal digits and keeps leading zeros, e.g. "004917". There are only 10^6
	 * possible values, so repeats can occur. The shown body never throws InterruptedException.
	 */
	public static synchronized String genRandNumber() throws InterruptedException{
		char[] vTmpCharArr = new char[6];
		for(int i = 0; i< vTmpCharArr.length; i++){
			vTmpCharArr[i] = myChars[myRandom.nextInt(myChars.length)];
		}
		return new String(vTmpCharArr);
	}
}
