/*
 * Lends out pooled MySQL connections through HikariCP, with at most one pool per schema name,
 * built on first request. Only "reallinkshop" gets a pool, and any other name returns null. Each
 * connection is handed out behind a proxy, and CHECKED_OUT records when and where it was borrowed
 * until the proxy is closed. A daemon reaper checks that map every 15 seconds and closes
 * connections held longer than MAX_BORROW_MS. shutdown clears the flag that stops the reaper loop,
 * releases outstanding connections and closes every pool.
 */
package com.welbetra.db;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetDBConnection {

	/**
	 * Each target bundles a pool-name suffix, JDBC URL and credentials, but createPool reads only
	 * the one assigned to ACTIVE_CONNECTION.
	 */
	private static final ConnectionTarget LOCAL_SPENCA =
			new ConnectionTarget(
					"local-reallinkshop",
					"jdbc:mysql://localhost:3306/shopdb?useSSL=false&useUnicode=true&characterEncoding=UTF-8",
					"root",
					"CHANGE_ME");

	private static final ConnectionTarget REMOTE_SEPNCA =
			new ConnectionTarget(
					"remote-easysbill",
					"jdbc:mysql://203.0.113.10:3306/billingdb_original?useSSL=false&useUnicode=true&characterEncoding=UTF-8",
					"app_admin",
					"CHANGE_ME");

	private static final ConnectionTarget LOCAL_SEPNCA_ORIGINAL =
			new ConnectionTarget(
					"local-easysbill-original",
					"jdbc:mysql://localhost:3306/billingdb_original?useSSL=false&useUnicode=true&characterEncoding=UTF-8",
					"app_admin",
					"CHANGE_ME");

	// Switch this reference only when the active database needs to change.
	private static final ConnectionTarget ACTIVE_CONNECTION = LOCAL_SEPNCA_ORIGINAL;

	/**
	 * With MINIMUM_IDLE at zero, the pool can drop to no open connections once they sit idle past
	 * IDLE_TIMEOUT_MS.
	 */
	private static final int MAXIMUM_POOL_SIZE = 30;
	private static final int MINIMUM_IDLE = 0;
	private static final long CONNECTION_TIMEOUT_MS = 30_000;
	private static final long IDLE_TIMEOUT_MS = 60_000;
	private static final long MAX_LIFETIME_MS = 240_000;
	private static final long KEEPALIVE_TIME_MS = 30_000;
	/**
	 * Hikari's leak threshold only logs a warning. MAX_BORROW_MS is this class's own limit, after
	 * which the reaper force-closes the connection.
	 */
	private static final long LEAK_DETECTION_MS = 20_000;
	private static final long MAX_BORROW_MS = 120_000;

	/**
	 * Maps a schema name to its pool and is only filled for "reallinkshop", because a null result
	 * from createPool is never stored.
	 */
	private static final ConcurrentHashMap<String, HikariDataSource> POOLS = new ConcurrentHashMap<>();
	/**
	 * Keys are the real pooled connections, not the proxies that callers hold.
	 */
	private static final ConcurrentHashMap<Connection, Borrow> CHECKED_OUT = new ConcurrentHashMap<>();
	/**
	 * volatile, so the reaper thread sees the false written by shutdown.
	 */
	private static volatile boolean reaperRunning = true;

	static {
		Thread reaper = new Thread(new Runnable() {
			@Override
			public void run() {
				while (reaperRunning) {
					try {
						// The sleep comes before the check, so a borrowed connection can stay open
						// up to about 135 seconds (120 plus 15) before it is reclaimed.
						Thread.sleep(15_000);
					} catch (InterruptedException e) {
						return;
					}
					long now = System.currentTimeMillis();
					// Loops over a snapshot, so connections borrowed or released during the pass
					// don't affect it.
					for (Map.Entry<Connection, Borrow> entry : new ArrayList<>(CHECKED_OUT.entrySet())) {
						Borrow borrow = entry.getValue();
						// Borrowed at 0 s, a connection is not reclaimed at the 120 s check
						// (120000 is not > 120000), but it is at 135 s, which logs 135 seconds.
						if (borrow != null && now - borrow.at > MAX_BORROW_MS) {
							System.err.println("Returning abandoned database connection checked out for "
									+ ((now - borrow.at) / 1000)
									+ " seconds");
							borrow.stack.printStackTrace();
							// After this, calls through the borrower's proxy reach an
							// already-closed connection.
							release(entry.getKey());
						}
					}
				}
			}
		}, "easysbill-connection-reaper");
		// Daemon, so the reaper never keeps the JVM alive on its own.
		reaper.setDaemon(true);
		reaper.start();
	}

	/**
	 * Returns null for a null schema, for any schema other than "reallinkshop", or when the pool
	 * throws SQLException, for example after the 30 s connection timeout. That exception is
	 * printed rather than thrown, so callers must null-check.
	 */
	@SuppressWarnings("resource")
	public static Connection getDBConnection(String schema) throws SQLException, IOException
	{
		Connection databaseConnection = null;

		if(schema != null)
		{
			try
			{
				HikariDataSource dataSource = getOrCreatePool(schema);
				if (dataSource != null)
				{
					databaseConnection = track(dataSource.getConnection());
				}

			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}

		return databaseConnection;
	}

	public static void shutdown() {
		reaperRunning = false;
		// Closes connections that borrowers may still be using.
		for (Connection connection : new ArrayList<>(CHECKED_OUT.keySet())) {
			release(connection);
		}
		for (HikariDataSource dataSource : POOLS.values()) {
			if (dataSource != null && !dataSource.isClosed()) {
				dataSource.close();
			}
		}
		POOLS.clear();
	}

	/**
	 * The lock-free get serves the common case. The second get inside the lock keeps two threads
	 * that arrive together from building two pools for one schema.
	 */
	private static HikariDataSource getOrCreatePool(String schema) {
		HikariDataSource dataSource = POOLS.get(schema);
		if (dataSource != null) {
			return dataSource;
		}

		synchronized (GetDBConnection.class) {
			dataSource = POOLS.get(schema);
			if (dataSource == null) {
				dataSource = createPool(schema);
				if (dataSource != null) {
					POOLS.put(schema, dataSource);
				}
			}
			return dataSource;
		}
	}

	private static HikariDataSource createPool(String schema) {
		if (!schema.equals("reallinkshop")) {
			return null;
		}

		HikariConfig config = new HikariConfig();
		// The pool name always comes from the active target, even when settings override its URL
		// or credentials.
		config.setPoolName("easysbill-" + ACTIVE_CONNECTION.name);
		config.setDriverClassName("com.mysql.jdbc.Driver");
		// Settings (system property, else environment) override the active target's values.
		config.setJdbcUrl(setting("billing.db.url", "BILLING_DB_URL", ACTIVE_CONNECTION.jdbcUrl));
		config.setUsername(setting("billing.db.user", "BILLING_DB_USER", ACTIVE_CONNECTION.username));
		config.setPassword(setting("billing.db.password", "BILLING_DB_PASSWORD", ACTIVE_CONNECTION.password));
		config.setMaximumPoolSize(MAXIMUM_POOL_SIZE);
		config.setMinimumIdle(MINIMUM_IDLE);
		config.setConnectionTimeout(CONNECTION_TIMEOUT_MS);
		config.setIdleTimeout(IDLE_TIMEOUT_MS);
		config.setMaxLifetime(MAX_LIFETIME_MS);
		config.setAutoCommit(true);
		config.setKeepaliveTime(KEEPALIVE_TIME_MS);
		config.setLeakDetectionThreshold(LEAK_DETECTION_MS);
		config.setConnectionTestQuery("SELECT 1");
		return new HikariDataSource(config);
	}

	private static String setting(String property, String environment, String fallback) {
		// A system property wins over the environment variable, and an empty value counts as
		// unset. For example, with no property and BILLING_DB_URL="", the active target's URL is
		// used.
		String value = System.getProperty(property, System.getenv(environment));
		return value == null || value.isEmpty() ? fallback : value;
	}

	private static Connection track(final Connection connection) {
		// Registered before wrapping, so Borrow captures this moment's time and call stack.
		CHECKED_OUT.put(connection, new Borrow());
		return (Connection) Proxy.newProxyInstance(
				GetDBConnection.class.getClassLoader(),
				new Class[] { Connection.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Matched by name only. A second close finds no entry in release and does
						// nothing.
						if ("close".equals(method.getName())) {
							release(connection);
							return null;
						}
						try {
							return method.invoke(connection, args);
						} catch (InvocationTargetException e) {
							// Unwraps reflection's wrapper, so callers get the driver's own
							// SQLException.
							throw e.getCause();
						}
					}
				});
	}

	private static void release(Connection connection) {
		// remove gives non-null to one caller only, so a borrower and the reaper racing to close
		// the same connection close it once.
		if (CHECKED_OUT.remove(connection) != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private static final class Borrow {
		private final long at = System.currentTimeMillis();
		/**
		 * Created but never thrown, only to keep the borrower's stack trace for the reaper's
		 * report.
		 */
		private final Exception stack = new Exception("Connection borrowed here and not closed");
	}

	private static final class ConnectionTarget {
		private final String name;
		private final String jdbcUrl;
		private final String username;
		private final String password;

		private ConnectionTarget(String name, String jdbcUrl, String username, String password) {
			this.name = name;
			this.jdbcUrl = jdbcUrl;
			this.username = username;
			this.password = password;
		}
	}


}
