/*
 * Defines the tag strings used as keys in TlvMng lists. Lookups compare with String.equals, so an
 * entry is found only by exactly the same characters. Each value is a compile-time constant, which
 * Java copies into the code of every class that uses it, so changing one means recompiling those
 * classes.
 */
package fennoRex.util.tlv;

public class TlvTags 
{
	/**
	 * Merge stores the message's MTI under this key after copying the numbered fields, so the key
	 * is set whenever Merge returns normally.
	 */
	public static final String MESSAGE_TYPE = "MTI";
	/**
	 * Merge builds keys with String.format("%03d", i), so field 0 of an ISOMsg, when present, is
	 * stored under this same "000" string; "0" or "00" would not match it.
	 */
	public static final String SECONDARY_BITMAP = "000";
	/**
	 * Keys from "002" to "099" follow the same three-digit, zero-padded form, so each matches the
	 * tag Merge writes for the field with that number; "2" or "02" would not match.
	 */
	public static final String PRIMARY_ACCOUNT_NUMBER = "002";
	public static final String PROCESSING_CODE = "003";
	public static final String TRANSACTION_AMOUNT = "004";
	public static final String SETTLEMENT_AMOUNT = "005";
	public static final String CARDHOLDER_BILLING_AMOUNT = "006";
	public static final String TRANSMISSION_DATE_TIME = "007";
	public static final String BILLING_FEES_AMOUNT = "008";
	public static final String SETTLEMENT_EXCHANGE_RATE = "009";
	public static final String BILLING_EXCHANGE_RATE = "010";
	public static final String SYSTEM_TRACE_AUDIT_NUMBER = "011";
	public static final String TRX_LOCAL_DATE_TIME = "012";
	public static final String CARD_EFFECTIVE_DATE = "013";
	public static final String EXPIRY_DATE = "014";
	public static final String SETTLEMENT_DATE = "015";
	public static final String EXCHANGE_DATE = "016";
	public static final String CAPTURE_DATE = "017";
	public static final String MERCHANT_TYPE = "018";
	public static final String ACQUIRER_COUNTRY_CODE = "019";
	public static final String PAN_COUNTRY_CODE = "020";
	public static final String FWD_INST_COUNTRY_CODE = "021";
	public static final String POS_DATA_CODE = "022";
	public static final String CARD_SEQUENCE_NUMBER = "023";
	public static final String FUNCTION_CODE = "024";
	public static final String MESSAGE_REASON_CODE = "025";
	public static final String CARD_ACCEPTOR_ACTIVTY_CODE = "026";
	public static final String AUTHORIZATION_CODE_LENGTH = "027";
	public static final String RECONCILIATION_DATE = "028";
	public static final String RECONCILIATION_INDICATOR = "029";
	public static final String INITIAL_AMOUNTS = "030";
	public static final String ACQUIRER_REFERENCE_DATA = "031";
	public static final String ACQ_INSTITUTION_ID_CODE = "032";
	public static final String FRW_INSTITUTION_ID_CODE = "033";
	public static final String PAN_EXTENDED = "034";
	public static final String TRACK2_DATA = "035";
	public static final String TRACK3_DATA = "036";
	public static final String REFERENCE_NUMBER = "037";
	public static final String AUTHORIZATION_CODE = "038";
	public static final String ACTION_CODE = "039";
	public static final String SERVICE_CODE = "040";
	public static final String ACQUIRER_TERMINAL_NUMBER = "041";
	public static final String ACQUIRER_ID_CODE = "042";
	public static final String ACQUIRER_NAME_ADDRESS = "043";
	public static final String ADDITIONAL_RESPONSE_DATA = "044";
	public static final String TRACK1_DATA = "045";
	public static final String FEES_AMOUNT = "046";
	public static final String ADDITIONAL_DATA_NATIONAL = "047";
	/**
	 * GetPrivateTagValue and SetPrivateTagValue read this entry's value as a nested list of
	 * three-character tags with three-digit lengths and no four-digit header. SetPrivateTagValue
	 * puts the rebuilt entry back at the end of the outer list.
	 */
	public static final String ADDITIONAL_DATA_PRIVATE = "048";
	public static final String TRANSACTION_CURRENCY_CODE = "049";
	public static final String SETTLEMENT_CURRENCY_CODE = "050";
	public static final String BILLING_CURRENCY_CODE = "051";
	public static final String PIN_DATA = "052";
	public static final String SECURITY_CONTROL_DATA = "053";
	public static final String ADDITIONAL_AMOUNTS = "054";
	/**
	 * A value stored under any key must have at most 999 characters to pack, because TlvMng.pack
	 * writes its length with three digits.
	 */
	public static final String ICC_DATA = "055";
	public static final String INITIAL_INFORMATION_DATA = "056";
	public static final String AUTH_LIFESPAN_CODE= "057";
	public static final String AUTHO_INST_ID_CODE= "058";
	public static final String TRANSPORT_DATA = "059";
	public static final String RESERVED_USAGE_NATIONAL1 = "060";
	public static final String RESERVED_USAGE_NATIONAL2 = "061";
	public static final String RESERVED_USAGE_PRIVATE1 = "062";
	public static final String RESERVED_USAGE_PRIVATE2 = "063";
	public static final String MAC1 = "064";
	public static final String RESERVED_USAGE_ISO1 = "065";
	public static final String FEES_INITIAL_AMOUNT = "066";
	public static final String INSTALLMENT_PAYMENT_DATA = "067";
	public static final String DEST_INST_COUNTRY_CODE = "068";
	public static final String PAY_INST_COUNTRY_CODE = "069";
	public static final String AUTHO_INST_COUNTRY_CODE = "070";
	public static final String MESSAGE_NUMBER = "071";
	public static final String DATA_RECORD = "072";
	public static final String ACTION_DATE = "073";
	public static final String CREDITS_NUMBER = "074";
	public static final String CREDIT_REVERSALS_NUMBER = "075";
	public static final String DEBITS_NUMBER = "076";
	public static final String DEBIT_REVERSALS_NUMBER = "077";
	public static final String TRANSFERS_NUMBER = "078";
	public static final String TRANSFER_REVERSALS_NUMBER = "079";
	public static final String INQUIRIES_NUMBER = "080";
	public static final String AUTHORIZATIONS_NUMBER = "081";
	public static final String INQUIRIES_REVERSALS_NUMBER = "082";
	public static final String PAYMENTS_NUMBER = "083";
	public static final String PAYMENT_REVERSALS_NUMBER = "084";
	public static final String FEES_COLLECTIONS_NUMBER = "085";
	public static final String CREDITS_AMOUNT = "086";
	public static final String CREDIT_REVERSALS_AMOUNT = "087";
	public static final String DEBITS_AMOUNT = "088";
	public static final String DEBIT_REVERSALS_AMOUNT = "089";
	public static final String AUTH_REVERSALS_NUMBER = "090";
	public static final String TRX_RCV_COUNTRY_CODE = "091";
	public static final String TRX_ORG_COUNTRY_CODE = "092";
	public static final String TRX_RECEIVER_ID_CODE = "093";
	public static final String TRX_ORIGINATOR_ID_CODE = "094";
	/**
	 * This key is the string "095", while TERM_VERIF_RESULTS is "95"; since lookups compare
	 * strings, the two never match each other and can both be present in one list.
	 */
	public static final String CARD_ISSUER_REFERENCE_DATA = "095";
	public static final String KEY_MANAGEMENT_DATA = "096";
	public static final String NET_SETTLEMENT_AMOUNT = "097";
	public static final String BENEFICIARY = "098";
	public static final String STL_INSTITUTION_ID_CODE = "099";
	/**
	 * From here on the field numbers already have three digits, so each key is the number with no
	 * padding, just as %03d produces for 100 to 128.
	 */
	public static final String RCV_INSTITUTION_ID_CODE = "100";
	public static final String FILENAME = "101";
	public static final String ACCOUNT_ID1 = "102";
	public static final String ACCOUNT_ID2 = "103";
	public static final String TRANSACTION_DESCRIPTION = "104";
	public static final String REJECTED_CREDITS_AMOUNT = "105";
	public static final String REJECTED_DEBITS_AMOUNT = "106";
	public static final String REJECTED_CREDITS_NUMBER = "107";
	public static final String REJECTED_DEBITS_NUMBER = "108";
	public static final String CREDIT_FEES_AMOUNT = "109";
	public static final String DEBIT_FEES_AMOUNT = "110";
	public static final String RESERVED_USAGE_ISO2 = "111";
	public static final String RESERVED_USAGE_ISO3 = "112";
	public static final String RESERVED_USAGE_ISO4 = "113";
	public static final String RESERVED_USAGE_ISO5 = "114";
	public static final String RESERVED_USAGE_ISO6 = "115";
	public static final String INTERNAL_REFERENCE_NUMBER = "116";
	public static final String RESERVED_USAGE_NATIONAL4 = "117";
	public static final String RESERVED_USAGE_NATIONAL5 = "118";
	public static final String RESERVED_USAGE_NATIONAL6 = "119";
	public static final String RESERVED_USAGE_NATIONAL7 = "120";
	public static final String RESERVED_USAGE_NATIONAL8 = "121";
	public static final String RESERVED_USAGE_NATIONAL9 = "122";
	public static final String RESERVED_USAGE_PRIVATE3 = "123";
	public static final String RESERVED_USAGE_PRIVATE4 = "124";
	public static final String RESERVED_USAGE_PRIVATE5 = "125";
	public static final String RESERVED_USAGE_PRIVATE6 = "126";
	public static final String RESERVED_USAGE_PRIVATE7 = "127";
	/**
	 * Merge writes a key for every present field number up to getMaxField, whether or not a
	 * constant names it; this is the highest one named here.
	 */
	public static final String MAC2 = "128";
	
	/**
	 * Keys from "400" to "432" are three-digit strings above the field numbers named earlier, so
	 * Merge's keys reach them only if an ISOMsg holds a field numbered 400 or more.
	 */
	public static final String TABLE_NAME = "400";
	public static final String INTERFACE_ORIGINE = "401";
	public static final String ROUTING_INTERFACE = "402";
	public static final String INTERFACE_ALTERNATIVE = "403";
	public static final String MESSAGE_REQUEST = "404";
	public static final String MAX_PIN_TRY = "405";
	public static final String LOCAL_DATE = "406";
	public static final String BUSINESS_DATE = "407";
	public static final String ONLINE_CONTROLE_INDEX = "408";
	public static final String ONLINE_CONTROLE_PARAM = "409";
	public static final String ONLINE_CONTROLE_RESULT = "410";
	public static final String CARD_LEVEL = "411";
	public static final String ISSUER_BANK = "412";
	public static final String CARD_INDEX_LIMIT = "413";
	public static final String CARD_PERIODE = "414";
	public static final String CARD_PERIODE_VALUE = "415";
	public static final String CARD_PRODUCT_CODE = "416";
	public static final String CARD_TYPE = "417";
	public static final String NETWORK_CARD_TYPE = "418";
	public static final String SERVICE_CODE_DB = "419";
	public static final String FEES_CODE = "420";
	public static final String INDEX_ICC_APP = "421";
	public static final String INDEX_PROD_KEY = "422";
	public static final String CARD_SERVICE = "423";
	public static final String BIN_RANGE = "424";
	public static final String REPLACEMENT_BILLING_AMOUNT = "425";
	public static final String LIMIT_AMOUNT_BEFORE_TRN = "426";
	public static final String CHIP_FLAG = "427";
	public static final String PIN_NUMBER_TRIES = "428";
	public static final String AUTHO_FLAG = "429";
	public static final String ONLINE_CONTROLE_RESPONSES = "430"; 
	public static final String REPLACEMENT_ORIGIN_AMOUNT = "431"; 
	public static final String CARD_OPERATION_FLAG = "432";
	/**
	 * Keys from here to TRX_ORIGINE mix a letter with two digits but are still three characters,
	 * so TlvMng.unpack splits them at the same boundaries pack wrote; for example, pack writes tag
	 * "E02" with value "AB" as "E02002AB".
	 */
	public static final String PrivErrMsg = "E02";
	public static final String PrivOnusMsg = "E03";
	public static final String PrivOnoffFlag = "E04";
	public static final String PrivCvv2Data = "E05";
	public static final String PrivMarketSpecific = "E10";
	public static final String PrivPreauthoDuration = "E11";
	public static final String PrivTranslatedDE39 = "E39";
	/**
	 * The C keys run from "C01" to "C29"; TlvMng treats them like any other key, so setting one
	 * twice with SetValue keeps only the last value.
	 */
	public static final String CHECK_CARD_STATUS_LEVEL = "C01";
	public static final String CHECK_MAX_PIN_LEVEL = "C02";
	public static final String CHECK_CARD_EXPIRY_LEVEL = "C03";
	public static final String CHECK_CARD_START_LEVEL = "C04";
	public static final String CHECK_FALLBACK_LEVEL = "C06";
	public static final String CHECK_CLIENT_LEVEL = "C07";
	public static final String CHECK_TVR_CVR_LEVEL = "C08";
	public static final String CHECK_ISSUER_SERVICE_LEVEL = "C09";
	public static final String CHECK_SERVICE_CODE_LEVEL = "C10";
	public static final String CHECK_CARD_ACCOUNT_LEVEL = "C11";
	public static final String CHECK_CARD_CREDIT_LEVEL = "C12";
	public static final String CHECK_CVV1_LEVEL = "C13";
	public static final String CHECK_CVV2_LEVEL = "C14";
	public static final String CHECK_CVV3_LEVEL = "C15";
	public static final String CHECK_ICVV_LEVEL = "C16";
	public static final String CHECK_PIN_LEVEL = "C17";
	public static final String CHECK_ATC_LEVEL = "C18";
	public static final String CHECK_LIMIT_LEVEL = "C19";
	public static final String CHECK_CRYPTO_LEVEL = "C20";
	public static final String CHECK_LMT_MIN_TRX_LEVEL = "C21"; 
	public static final String CHECK_LMT_MAX_TRX_LEVEL = "C22";
	public static final String CHECK_STOP_LIST_LEVEL = "C23";
	public static final String CHECK_DAC_LEVEL = "C24";
	public static final String CHECK_AUC_LEVEL = "C25";
	public static final String CHECK_PIN_DELIVERY_LEVEL = "C26";
	public static final String CHECK_MERCHANT_LIMIT_LEVEL = "C27";
	public static final String CHECK_CARD_ACTIVATION_LEVEL = "C28";
	public static final String CHECK_CARD_DELIVERY_LEVEL = "C29";
	public static final String TRX_ORIGINE = "P95";
	/**
	 * Keys from here to the end have two or four characters, but TlvMng.unpack reads exactly three
	 * characters of tag. For example, pack writes "95" with value "AB" as "95002AB", which unpack
	 * would read with tag "950". These keys therefore work in lists built with SetValue and read
	 * with GetTagValue, not through a pack and unpack round trip.
	 */
	public static final String TERM_CAPBLTY_PROFILE = "9F33";
	public static final String TERM_VERIF_RESULTS = "95";
	public static final String UNPREDICT_NBR = "9F37";
	public static final String TERM_SERIAL_NBR = "9F1E";
	public static final String CRYPTO_OTHER_AMOUNT = "9F03";
	public static final String ISSUER_APPLI_DATA ="9F10";
	public static final String CRYPTOGRAM = "9F26";
	public static final String APP_TRANS_COUNTER = "9F36";
	public static final String APP_INTCHG_PROFILE = "82";
	/**
	 * Like "95", this differs from the "091" key above only by the leading zero, and String.equals
	 * treats them as separate tags.
	 */
	public static final String ARPC_RESP_CODE = "91";
	public static final String ISSUER_SCRIPT_1 ="71";
	public static final String ISSUER_SCRIPT_2 ="72";
	/**
	 * Letters in keys are upper case and equals is case-sensitive, so "8a" would not find this
	 * entry.
	 */
	public static final String AUTHO_RESP_CODE = "8A";
	public static final String CRYPTO_TRANS_TYPE = "9C";
	public static final String TERM_COUNTRY_CODE = "9F1A";
	public static final String TERM_TRANS_DATE = "9A";
	public static final String CRYPTO_AMOUNT = "9F02";
	public static final String CRYPTO_CRNCY_CODE = "5F2A";
	public static final String CARD_SEQ = "5F34";
	public static final String CRYPTOGRAM_TYPE = "9F27";
	public static final String TERMINAL_TYPE ="9F35";
	public static final String APPLICATION_ID = "9F06";
	/**
	 * "57" and AUTH_LIFESPAN_CODE's "057" are also distinct keys that differ only by a leading
	 * zero.
	 */
	public static final String TRACKII = "57";
	/**
	 * All values in this class are distinct strings, so no two constants overwrite each other
	 * through SetValue's replace-by-tag step.
	 */
	public static final String CARD_NUMBER = "5A";
}
