/*
 * Drives the login, logout and session-guard actions through StrutsRun against a test shop that
 * TestShop.reset rebuilds before each test and TestShop.remove drops after them all. Each case
 * uses a fresh StrutsRun, so its session starts empty and shows only what that login attempt left
 * behind.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Log in and out, and the session guard in front of the other actions. */
class LoginTest {

	@AfterAll
	static void removeShop() throws Exception {
		TestShop.remove();
	}

	@BeforeEach
	void shop() throws Exception {
		// The argument sets the shop's validity in days from today: -1, as in the expired-shop
		// test, makes the validity end yesterday.
		TestShop.reset(30);
	}

	@Test
	void goodPasswordLogsInWrongOneAndWrongCodeDoNot() throws Exception {
		StrutsRun run = new StrutsRun();
		// A good login returns success, sets the session flag "login" to the string "true", stores
		// the shop id and forwards to the home page.
		assertEquals("success", run.login(TestShop.USER, TestShop.PASSWORD));
		assertEquals("true", run.session.getAttribute("login"));
		assertEquals(TestShop.SHOP_ID, run.session.getAttribute("shopId"));
		assertEquals("/home.jsp", run.response.getForwardedUrl());

		// Each failing case gets its own run, so finding no login flag proves that this attempt
		// set none.
		StrutsRun wrong = new StrutsRun();
		assertEquals("error", wrong.login(TestShop.USER, "bad-pass"));
		assertTrue(((ActionSupport) wrong.action).getActionMessages().contains("Invalid Username and Password !!!"));
		assertNull(wrong.session.getAttribute("login"));

		StrutsRun wrongCode = new StrutsRun();
		wrongCode.session.setAttribute("", "1111");
		// The right user name and password with captcha 2222 still end in error and set no login
		// flag.
		assertEquals("error", wrongCode.run("loginAction", "username", TestShop.USER, "password", TestShop.PASSWORD, "captcha", "2222"));
		assertNull(wrongCode.session.getAttribute("login"));
	}

	@Test
	void expiredShopCannotLogIn() throws Exception {
		TestShop.reset(-1);
		StrutsRun run = new StrutsRun();
		assertEquals("error", run.login(TestShop.USER, TestShop.PASSWORD));
		// Only the first action message is read, and it must carry yesterday's date in dd-MM-yyyy.
		assertTrue(((ActionSupport) run.action).getActionMessages().iterator().next().contains("validity ended on "
				+ java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
		assertNull(run.session.getAttribute("login"));
	}

	@Test
	void guardSendsToLoginUntilLoggedInAndAfterLogout() throws Exception {
		StrutsRun run = new StrutsRun();
		// Without a login this page action returns "session" and forwards to the login page.
		assertEquals("session", run.run("godownManagementJsp"));
		assertEquals("/login.jsp", run.response.getForwardedUrl());
		run.session.setAttribute("", "4242");
		// The search action answers an unlogged session with "login" rather than "session".
		assertEquals("login", run.run("searchEmployeeInfo", "searchOption", "BYNAME", "key", "a"));

		run.login(TestShop.USER, TestShop.PASSWORD);
		assertEquals("success", run.run("godownManagementJsp"));

		// Logging out invalidates the whole session, not just the flag.
		assertEquals("success", run.run("logOutAction"));
		assertTrue(run.session.isInvalid());
	}

	@Test
	void loginGivesTheSessionANewId() throws Exception {
		StrutsRun run = new StrutsRun();
		String before = run.session.getId();
		assertEquals("success", run.login(TestShop.USER, TestShop.PASSWORD));
		// A successful login replaces the session id, and the flag is found on the session that
		// follows.
		assertNotEquals(before, run.session.getId());
		assertEquals("true", run.session.getAttribute("login"));
	}
}
