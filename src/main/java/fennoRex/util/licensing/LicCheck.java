/*
 * Verifies a license by getting a public-key modulus, exponent and hex data block, either from the
 * BITS_LICENSE table or as constructor arguments. It decrypts the data block by block, parses the
 * text as TLV tags into a TagsRepository, and hands those tags to LicDbTools to compare against
 * the live database. The key and data must be set before check runs; the no-argument constructor
 * leaves them null, so check(Connection) is the entry point for such an instance.
 */
package fennoRex.util.licensing;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class LicCheck {

	String pubKeyModulus;
	String pubKeyExponent;
	String data;
	CryptoTools myCryptoTools;
	TagsRepository myTagsRepository;
	
	Connection connection;
	
	public LicCheck() {
		myCryptoTools=new CryptoTools();
		myTagsRepository=new TagsRepository();
	}

	public LicCheck(Connection connection) throws Exception {
		this.connection=connection;
		myCryptoTools=new CryptoTools();
		myTagsRepository=new TagsRepository();
		initLic();
	}
	/**
	 * Only the first row is read; any further rows are ignored.
	 */
	void initLic(Connection connection) throws Exception {
		Statement stmt = null;
        ResultSet rs = null;
        String SQL="SELECT X,Y,LICENSE_ARRAY FROM BITS_LICENSE";
        stmt = connection.createStatement();
        rs = stmt.executeQuery(SQL);
        if (!rs.next())
        	throw new Exception("BITS_LICENSE SET IS NULL");
        pubKeyModulus=rs.getString(1);
        pubKeyExponent=rs.getString(2);
        data=rs.getString(3);
	}
	void initLic() throws Exception {
		initLic(connection);
	}
	
	public LicCheck(Connection connection, String pubKeyModulus, String pubKeyExponent, String data) {
		this.connection=connection;
		this.pubKeyModulus=pubKeyModulus;
		this.pubKeyExponent=pubKeyExponent;
		this.data=data;
		myCryptoTools=new CryptoTools();
		myTagsRepository=new TagsRepository();
	}
	
    public void check() throws Exception {
    	String strOutput="";
    	String strInput="";
    	try {
	    	// decrypt the license data block by block, each block as long as the modulus
	    	for (int i=0; i<data.length(); i+=pubKeyModulus.length())  {
	    		
	    		// The data length must be a multiple of the modulus length, otherwise the last
	    		// substring throws StringIndexOutOfBoundsException.
	    		strInput=data.substring(i,i+pubKeyModulus.length());
	    		strOutput+=myCryptoTools.RSAEncrypt(pubKeyModulus, pubKeyExponent, strInput);
	    	}
	    	// compactHex turns each pair of hex digits back into one character, giving the text
	    	// TLV buffer that LicGen padded and signed.
	    	myTagsRepository.parseTlvBuffer(StringTools.compactHex(strOutput));
			LicDbTools myLicDbTools=new LicDbTools(connection, myTagsRepository);
			myLicDbTools.checkAll();
    	}catch(Exception e) {
    		// The stack trace is printed before rethrowing, so callers still get the failure.
    		e.printStackTrace();
    		throw e;
    	}
    }

    public void check(Connection connection) throws Exception {
		this.connection=connection;
		initLic(connection);
    	check();
    }

	public TagsRepository getMyTagsRepository() {
		return myTagsRepository;
	}
	public void setMyTagsRepository(TagsRepository myTagsRepository) {
		this.myTagsRepository = myTagsRepository;
	}	
}
