/*
 * Compares the tags of a decoded license with the current database and throws an Exception with a
 * failure message on the first mismatch. checkAll runs six row-count limits, then the expiry,
 * licensee and database identity checks, in that order. Each query opens its own Statement, which
 * is closed on the pass, empty-result and mismatch paths.
 */
package fennoRex.util.licensing;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LicDbTools {

	Connection con;
	TagsRepository tagRepo;

	public LicDbTools(Connection con, TagsRepository tagRepo) {
		this.con = con;
		this.tagRepo = tagRepo;
	}

	/**
	 * Passes when the first column of the first row is at most the licensed count; with a tag
	 * value of "500", 500 rows pass and 501 fail.
	 */
	void CheckCountByQuery(String tag, String sqlQuery) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        String SQL=sqlQuery;
        stmt = con.createStatement();
        rs = stmt.executeQuery(SQL);
        if (!rs.next()) {
        	rs.close();
        	stmt.close();
        	throw new Exception("DATA SET FOR ["+tag+"] IS NULL");
        }
        int nCountCur=rs.getInt(1);	
        // A missing tag throws NullPointerException in getTagValue, and a non-numeric value throws
        // NumberFormatException.
        int nCountLic=Integer.parseInt(tagRepo.getTagValue(tag));
        if(nCountCur>nCountLic) {
        	rs.close();
        	stmt.close();
        	throw new Exception("LICENSE CHECK FAILED - "+tag+" Curr["+nCountCur+"] Lic["+nCountLic+"]");
        }
        rs.close();
        stmt.close();
	}
	/**
	 * The license holds the expiry as a 14-digit timestamp string, and the check fails once the
	 * current time is after it; a value not matching the pattern throws ParseException.
	 */
	void CheckLicExpiry() throws Exception {
        String licExpiry=tagRepo.getTagValue(TlvTools.TAG_LIC_EXP);
        Date currDate=new Date();
        DateFormat myDateFormat=new SimpleDateFormat("yyyyMMddhhmmss");
        java.util.Date licDate=  myDateFormat.parse( licExpiry);
        if(currDate.after(licDate))
        	throw new Exception("LICENSE CHECK FAILED - EXPIRED");
	}
	/**
	 * The EPS_CLIENT_INST_NAME profile value must equal the licensed client name exactly,
	 * including case and whitespace.
	 */
	void CheckLicClient() throws Exception {
		Statement stmt = null;
        ResultSet rs = null;
        String tag=TlvTools.TAG_CLIENT_NAME;
        String SQL="SELECT VALUE FROM EPS_PROFILE WHERE CODE = 'EPS_CLIENT_INST_NAME'";
        stmt = con.createStatement();
        rs = stmt.executeQuery(SQL);
        if (!rs.next()) {
        	rs.close();
        	stmt.close();
        	throw new Exception("DATA SET FOR ["+tag+"] IS NULL");
        }
        String strCur=rs.getString(1);
        String strLic=tagRepo.getTagValue(tag);
        if(!strCur.equals(strLic)) {
        	rs.close();
        	stmt.close();
        	throw new Exception("LICENSE CHECK FAILED - WRONG LICENSEE");
        }
        rs.close();
        stmt.close();
	}
	
	/**
	 * Compares the first row of V_DATABASE_VIEW with three license tags. SQL formats the creation
	 * time into the same 14-digit form the license uses, so the two strings can be compared
	 * directly.
	 */
	void CheckLicDb() throws Exception {
		Statement stmt = null;
        ResultSet rs = null;
        String SQL="SELECT DB_ID, DB_NAME, TO_CHAR(DB_CREATED,'YYYYMMDDHH24MISS')"
        		+" FROM V_DATABASE_VIEW";
        stmt = con.createStatement();
        rs = stmt.executeQuery(SQL);
        if (!rs.next()) {
        	rs.close();
        	stmt.close();
        	throw new Exception("DATA SET FOR V_DATABASE_VIEW IS NULL");
        }
        // The id is compared as a double, so both "42" and "42.0" in the license match an id of
        // 42.
        double idCur=rs.getDouble(1);
        double idlic=Double.parseDouble(tagRepo.getTagValue(TlvTools.TAG_DB_ID));
        if(idCur!=idlic) {
        	rs.close();
        	stmt.close();
        	throw new Exception("LICENSE CHECK FAILED - DB ID");
        }
        String nameCur=rs.getString(2);
        String namelic=tagRepo.getTagValue(TlvTools.TAG_DB_NAME);
        if(!nameCur.equals(namelic)) {
        	rs.close();
        	stmt.close();
        	throw new Exception("LICENSE CHECK FAILED - DB NAME");
        }
        String createdCur=rs.getString(3);
        String createdLic=tagRepo.getTagValue(TlvTools.TAG_DB_CREATED);
        if(!createdCur.equals(createdLic)) {
        	rs.close();
        	stmt.close();
        	throw new Exception("LICENSE CHECK FAILED - DB CREATED");
        }
        rs.close();
        stmt.close();
	}
	/**
	 * Any failing check stops the rest, so a count overrun is reported even on an expired license.
	 */
	public void checkAll() throws Exception {
		CheckCountByQuery(TlvTools.TAG_NUM_CARDS,
				"SELECT COUNT(1) FROM CARD_DATA");
		CheckCountByQuery(TlvTools.TAG_NUM_ATMS,
				"SELECT COUNT(1) FROM ATM_TERMINAL");
		CheckCountByQuery(TlvTools.TAG_NUM_POSZ,
				"SELECT COUNT(1) FROM POS_TERMINAL");
		CheckCountByQuery(TlvTools.TAG_NUM_USERS,
				"SELECT COUNT(1) FROM USER_MANAGEMENT");
		CheckCountByQuery(TlvTools.TAG_NUM_MERCHANTS,
				"SELECT COUNT(1) FROM MERCHANT_DATA");
		CheckCountByQuery(TlvTools.TAG_NUM_ACCOUNTS,
				"SELECT COUNT(1) FROM CREDIT_ACCOUNT");
		CheckLicExpiry();
		CheckLicClient();
		CheckLicDb();
	}
}
