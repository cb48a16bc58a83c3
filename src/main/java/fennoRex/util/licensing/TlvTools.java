/*
 * Holds the three-character tag ids of the license TLV fields, shared as TagsRepository keys and
 * by the LicDbTools checks.
 */
package fennoRex.util.licensing;

public class TlvTools {

	//LIC-KEY
	public static final String TAG_NUM_CARDS="L00";
	/**
	 * Each id must be exactly three characters, the fixed tag width that parseTlvBuffer reads.
	 */
	public static final String TAG_NUM_ATMS="L01";
	public static final String TAG_NUM_POSZ="L02";
	public static final String TAG_NUM_USERS="L03";
	public static final String TAG_NUM_MERCHANTS="L04";
	public static final String TAG_NUM_ACCOUNTS="L05";
	public static final String TAG_LIC_EXP="L06";
	public static final String TAG_CLIENT_NAME="L07";
	public static final String TAG_DB_ID="L08";
	public static final String TAG_DB_NAME="L09";
	public static final String TAG_DB_CREATED="L0A";

	
}
