/*
 * On web-application shutdown, closes the connection pools through GetDBConnection.shutdown first,
 * then calls deRegisterDrivers on a new OjdbcDriverRegistrationListener. Startup does nothing.
 */
package com.welbetra.db;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class HikariPoolShutdownListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		GetDBConnection.shutdown();
		new OjdbcDriverRegistrationListener().deRegisterDrivers();
	}
}
