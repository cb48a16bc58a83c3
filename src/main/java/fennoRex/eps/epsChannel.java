package fennoRex.eps;

import java.sql.Connection;

/**************************************************************************
 * DEFINE AN INTERFACE THAT WILL BE IMPLEMENTED BY COMMUNICATION CHANNELS.
 **************************************************************************/
public interface epsChannel {
	/**
	 * Every method may throw any Exception, so implementers are not limited to a narrower failure
	 * type.
	 */
	void startCommsService() throws Exception;
	void startCommsBackupService() throws Exception;
	/**
	 * The caller supplies the JDBC connection used for the initial sign-on.
	 */
	void SendInitSignOn(Connection connection) throws Exception;
}
