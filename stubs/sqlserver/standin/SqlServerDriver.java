// Stand-in for a Microsoft SQL Server JDBC driver: takes jdbc:standin:<rest> and opens H2 in MSSQLServer mode,
// with the system views the DAOs read and a rewrite of the T-SQL that H2 does not take.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class SqlServerDriver implements Driver {

	private static final String PREFIX = "jdbc:standin:";
	/** the databases whose system views are made: once each, not on every connection */
	private static final Set<String> READY = ConcurrentHashMap.newKeySet();

	static {
		try {
			DriverManager.registerDriver(new SqlServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String h2 = "jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
		Connection con = org.h2.Driver.load().connect(h2, info);
		if (!READY.contains(h2)) {
			makeSystemViews(con);
			READY.add(h2);
		}
		return (Connection) wrap(con, Connection.class);
	}

	private static void makeSystemViews(Connection con) throws SQLException {
		try (Statement st = con.createStatement()) {
			st.execute("create schema if not exists sys");
			st.execute("create view if not exists sys.dm_tran_session_transactions as select session_id"
					+ " from information_schema.sessions where contains_uncommitted");
			st.execute("create view if not exists sys.dm_tran_locks as select 'OBJECT' resource_type,"
					+ " l.table_name resource_associated_entity_id, l.session_id request_session_id,"
					+ " case when s.contains_uncommitted then 'IX' else 'IS' end request_mode"
					+ " from information_schema.locks l join information_schema.sessions s on l.session_id = s.session_id");
			st.execute("create alias if not exists object_name for 'standin.SqlServerDriver.objectName'");
		}
	}

	/** object_name(): the views name each table itself */
	public static String objectName(String name) {
		// Returns its argument unchanged because the sys views here already hold table names; SQL
		// Server's OBJECT_NAME instead takes an object id and looks the name up.
		return name;
	}

	/** The T-SQL that H2 does not take, in H2's words. */
	static String rewrite(String sql) {
		// SQL Server runs this T-SQL as written, whereas here every prepared or executed statement
		// is rewritten by regex: a conditional commit on @@TRANCOUNT becomes an unconditional
		// commit, and implicit transactions on becomes autocommit off.
		return sql.replaceAll("(?i),\\s*120\\s*\\)", ")")
				.replaceAll("(?i)(convert\\(\\s*\\w+(?:\\(\\d+\\))?\\s*,|dateadd\\(\\s*\\w+\\s*,\\s*-?\\d+\\s*,)\\s*\\?\\s*\\)",
						"$1cast(? as varchar))")
				.replaceAll("(?i)if\\s+@@trancount\\s*>\\s*0\\s+commit\\s+tran", "commit;")
				.replaceAll("(?i)set\\s+implicit_transactions\\s+on", "set autocommit false")
				.replaceAll("(?i)set\\s+implicit_transactions\\s+off", "");
	}

	private static Object wrap(Object target, Class<?> type) {
		InvocationHandler handler = (proxy, method, args) -> {
			String name = method.getName();
			if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare")
					|| name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
				args[0] = rewrite((String) args[0]);
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Class<?> returned = method.getReturnType();
			return Statement.class.isAssignableFrom(returned) ? wrap(result, returned) : result;
		};
		return Proxy.newProxyInstance(SqlServerDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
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

	public Logger getParentLogger() {
		return Logger.getLogger("standin");
	}
}
