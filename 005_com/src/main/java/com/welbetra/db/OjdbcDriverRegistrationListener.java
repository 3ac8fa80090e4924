/*
 * Deregisters every driver known to DriverManager whose class came from the current thread's
 * context class loader, and leaves drivers from other loaders in place. It must run on a thread
 * whose context loader is the web application's.
 */
package com.welbetra.db;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

/**
 * Deregisters the JDBC drivers that this web application's class loader registered, so a stopped
 * or redeployed application leaves none behind in DriverManager. Called by
 * HikariPoolShutdownListener after the pools are closed.
 */
public class OjdbcDriverRegistrationListener {

	public void deRegisterDrivers() {
		ClassLoader webappLoader = Thread.currentThread().getContextClassLoader();
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		while (drivers.hasMoreElements()) {
			Driver driver = drivers.nextElement();
			if (driver.getClass().getClassLoader() == webappLoader) {
				try {
					DriverManager.deregisterDriver(driver);
				} catch (SQLException e) {
					// A failure for one driver is printed, and the loop goes on to the rest.
					e.printStackTrace();
				}
			}
		}
	}
}
