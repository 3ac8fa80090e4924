/*
 * Runs PrintJobHandler.main once per test against a loopback address and checks the text it
 * prints. The billing.url system property carries the address, and System.out is swapped for a
 * buffer during the run. restore puts both back after each test, so no run leaks its address or
 * output into the next.
 */
package com.welbetra.printjob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client's fetch of the bill's PDF from the address its setting names, on loopback. */
class PrintJobHandlerTest {

	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private String run(String argument, int port) throws Exception {
		System.setProperty("billing.url", "http://127.0.0.1:" + port);
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		PrintJobHandler.main(new String[] { argument });
		return printed.toString("UTF-8");
	}

	@AfterEach
	void restore() {
		System.setOut(out);
		System.clearProperty("billing.url");
	}

	@Test
	void theWholeKeyReachesBillPrintOnlyAndAPageThatIsNoPdfIsReported() throws Exception {
		AtomicReference<String> key = new AtomicReference<String>();
		HttpServer app = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		app.createContext("/billPrintOnly", exchange -> {
			// Keeps the decoded query value after key=, so the test can check that the whole key,
			// with its #, - and _, arrives unchanged.
			key.set(URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("key=".length()), StandardCharsets.UTF_8));
			// An HTML page with status 200 stands for a reply that is not a PDF, and the client
			// must report an IOException for it.
			byte[] page = "<html><body>Login</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		app.start();
		try {
			// The text before # is what the client prints as the bill number 12.
			String output = run("billprint:12#AbC-_x9", app.getAddress().getPort());
			assertEquals("12#AbC-_x9", key.get());
			assertTrue(output.contains("Bill Number : 12"), output);
			assertTrue(output.contains("Bill not printed: java.io.IOException"), output);
		} finally {
			app.stop(0);
		}
	}

	@Test
	void anAddressThatRefusesIsReported() throws Exception {
		// the port is held by a bound socket that never listens
		try (Socket held = new Socket()) {
			held.bind(new InetSocketAddress("127.0.0.1", 0));
			String output = run("billprint:12#AbC", held.getLocalPort());
			assertTrue(output.contains("Bill not printed: java.net.ConnectException"), output);
		}
	}
}
