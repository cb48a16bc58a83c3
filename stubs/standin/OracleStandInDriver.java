/*
 * STAND-IN for the Oracle database of the interface: a JDBC driver for
 * jdbc:oracle:thin:@host:port:sid URLs that connects to the PostgreSQL database sid at
 * host:port instead (schema, PL/pgSQL functions and sample data in stubs/db/schema.sql).
 * A call of the Oracle form "{call ? := PACKAGE.FUNCTION(?,...)}" runs as
 * "select * from package.function(in parameters in order)"; the columns of its row fill
 * the registered OUT parameters in order, the return code first. Each call commits its
 * own work. Every other call goes to the PostgreSQL connection as it is.
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;

public class OracleStandInDriver implements Driver {
	private static final Pattern URL = Pattern.compile("jdbc:oracle:thin:@([^:]+):(\\d+):(\\w+)");
	private static final Pattern CALL = Pattern.compile("\\{\\s*call\\s*\\?\\s*:=\\s*([\\w.]+)\\s*\\(.*\\)\\s*\\}");

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = URL.matcher(url);
		if (!m.matches())
			return null;
		Connection pg = new org.postgresql.Driver().connect(
				"jdbc:postgresql://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3), info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
				(proxy, method, args) -> {
					if (method.getName().equals("prepareCall") && CALL.matcher((String) args[0]).matches())
						return call(pg, (String) args[0]);
					return forward(method, pg, args);
				});
	}

	private static Object forward(java.lang.reflect.Method method, Object target, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** A callable statement over a PostgreSQL function call. */
	private static OracleCallableStatement call(Connection pg, String sql) {
		Matcher m = CALL.matcher(sql);
		m.matches();
		String function = m.group(1);
		Map<Integer, Object> inValues = new TreeMap<>();
		TreeSet<Integer> outIndexes = new TreeSet<>();
		Map<Integer, Object> outValues = new HashMap<>();
		return (OracleCallableStatement) Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(),
				new Class[] {OracleCallableStatement.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("registerOutParameter")) {
				// The SQL type argument is ignored here; the Oracle driver uses it to convert the
				// OUT value.
				outIndexes.add((Integer) args[0]);
				return null;
			}
			if (name.startsWith("set") && args != null && args.length == 2 && args[0] instanceof Integer) {
				inValues.put((Integer) args[0], args[1]);
				return null;
			}
			switch (name) {
			case "execute":
				inValues.keySet().removeAll(outIndexes);
				String marks = String.join(",", java.util.Collections.nCopies(inValues.size(), "?"));
				try (PreparedStatement ps = pg.prepareStatement("select * from " + function + "(" + marks + ")")) {
					int i = 1;
					for (Object value : inValues.values())
						ps.setObject(i++, value);
					ResultSet rs = ps.executeQuery();
					rs.next();
					i = 1;
					for (Integer out : outIndexes)
						outValues.put(out, rs.getObject(i++));
					// Commits each call on its own when auto-commit is off, unlike the Oracle
					// driver, which leaves a call's work in the caller's transaction; a failure
					// rolls back all open work.
					if (!pg.getAutoCommit())
						pg.commit();
				} catch (SQLException e) {
					if (!pg.getAutoCommit())
						pg.rollback();
					throw e;
				}
				return true;
			case "getInt":
				Object n = outValues.get(args[0]);
				return n == null ? 0 : ((Number) n).intValue();
			case "getString":
				Object s = outValues.get(args[0]);
				return s == null ? null : s.toString();
			case "getCursor":
				return outValues.get(args[0]);
			case "close":
				return null;
			default:
				// Any statement method not handled above throws here, unlike the Oracle driver,
				// which supports them.
				throw new SQLFeatureNotSupportedException(name);
			}
		});
	}

	public boolean acceptsURL(String url) {
		return URL.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
