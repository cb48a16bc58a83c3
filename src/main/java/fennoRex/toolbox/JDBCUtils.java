/*
 * Keeps the pool settings in static fields set by the constructor, so one construction configures
 * the pool for the whole process, and a later one replaces the settings and the permit count.
 * getConnection takes a permit, reuses an idle connection or opens a new one, and wraps it in a
 * proxy. close on the proxy puts the raw connection back on the idle list and releases the permit.
 */
package fennoRex.toolbox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Database connection pool of the interface on jdbc:oracle:thin:@ip:port:sid. At most
 * poolSize connections are handed out at once; a caller waits up to poolTimeout seconds
 * for one. close() on a handed-out connection gives it back to the pool.
 */
public class JDBCUtils {
	private static String vUrl;
	private static String vUser;
	private static String vPassword;
	private static int nPoolTimeout;
	/**
	 * Each permit stands for one handed-out connection; the semaphore is fair, so waiters are
	 * served in arrival order.
	 */
	private static Semaphore vFreeSlots;
	private static final LinkedList<Connection> vIdleConns = new LinkedList<Connection>();

	public JDBCUtils(String pIp, String pPort, String pSid, String pUser, String pPassword,
			String pPoolSize, String pPoolTimeout) {
		vUrl = "jdbc:oracle:thin:@" + pIp + ":" + pPort + ":" + pSid;
		vUser = pUser;
		vPassword = pPassword;
		nPoolTimeout = Integer.parseInt(pPoolTimeout);
		// getConnection relies on these fields being set, so the constructor must run before the
		// first call.
		vFreeSlots = new Semaphore(Integer.parseInt(pPoolSize), true);
	}

	public static Connection getConnection() throws SQLException {
		return getConnection("DBConn");
	}

	public static Connection getConnection(String pName) throws SQLException {
		try {
			// With pool size 1 and timeout 5, a second caller waits 5 s and then gets an
			// SQLException while the first still holds its connection.
			if (!vFreeSlots.tryAcquire(nPoolTimeout, TimeUnit.SECONDS))
				throw new SQLException("NO DB CONNECTION FREE FOR [" + pName + "] AFTER " + nPoolTimeout + " s");
		} catch (InterruptedException e) {
			throw new SQLException(e);
		}
		try {
			Connection vConn;
			synchronized (vIdleConns) {
				vConn = vIdleConns.poll();
			}
			if (vConn == null)
				vConn = DriverManager.getConnection(vUrl, vUser, vPassword);
			// Auto-commit is turned off on every hand-out, reused connections included, so callers
			// must commit themselves.
			vConn.setAutoCommit(false);
			return PoolConnection(vConn);
		} catch (SQLException e) {
			// Gives the permit back when opening or setting up the connection fails, so a failed
			// attempt does not shrink the pool.
			vFreeSlots.release();
			throw e;
		}
	}

	private static Connection PoolConnection(final Connection pConn) {
		// A one-element array lets the lambda change the closed flag, and it also serves as that
		// flag's lock.
		final boolean[] isClosed = {false};
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[] {Connection.class}, (proxy, method, args) -> {
			if (method.getName().equals("isClosed"))
				return isClosed[0];
			if (method.getName().equals("close")) {
				synchronized (isClosed) {
					// A second close is ignored, so a connection is never queued twice and its
					// permit is never released twice.
					if (isClosed[0])
						return null;
					isClosed[0] = true;
				}
				synchronized (vIdleConns) {
					vIdleConns.add(pConn);
				}
				vFreeSlots.release();
				return null;
			}
			if (isClosed[0])
				throw new SQLException("CONNECTION ALREADY CLOSED");
			try {
				return method.invoke(pConn, args);
			} catch (InvocationTargetException e) {
				// Unwraps the target's exception so callers see the SQLException itself rather
				// than an InvocationTargetException.
				throw e.getCause();
			}
		});
	}
}
