/*
 * Runs named Struts actions in-process against mock servlet objects, with one Dispatcher shared by
 * every instance and one session per instance. Each run builds a fresh request and response, sets
 * up the value stack and ActionContext, and executes the action with its results. The response and
 * the action instance are kept for the test to inspect. State one run leaves in the session, such
 * as a login or a list being built, is seen by the next.
 */
package com.welbetra;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.Dispatcher;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * Test helper: one browser session that runs actions by name through Struts' own Dispatcher, with
 * the application's struts.xml (its session guard included) and mock servlet objects.
 */
final class StrutsRun {

	private static final MockServletContext CONTEXT = new MockServletContext();
	private static final Dispatcher DISPATCHER;

	static {
		// Empty init parameters; it is set up once per JVM and registered as the current instance,
		// so code that asks Dispatcher for it finds this one.
		DISPATCHER = new Dispatcher(CONTEXT, new HashMap<String, String>());
		DISPATCHER.init();
		Dispatcher.setInstance(DISPATCHER);
	}

	final MockHttpSession session = new MockHttpSession(CONTEXT);
	MockHttpServletResponse response;
	Object action;

	/** Runs the action with the given name/value pairs and returns its result. */
	String run(String name, String... params) throws Exception {
		// The path is the action name, always sent as POST.
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT, "POST", "/" + name);
		request.setSession(session);
		// params are name, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		ValueStack stack = DISPATCHER.getContainer().getInstance(ValueStackFactory.class).createValueStack();
		// No mapping is passed; the action is chosen by name below.
		Map<String, Object> context = DISPATCHER.createContextMap(request, response, null);
		stack.getContext().putAll(context);
		// Actions and interceptors read the thread's ActionContext, so it is set before the proxy
		// is made and cleared in finally, so that no later run sees it.
		ActionContext.setContext(new ActionContext(stack.getContext()));
		ActionProxy proxy = DISPATCHER.getContainer().getInstance(ActionProxyFactory.class)
				.createActionProxy("/", name, null, stack.getContext(), true, false);
		// Taken before execute, so the instance can be inspected even when execution throws.
		action = proxy.getAction();
		try {
			return proxy.execute();
		} finally {
			ActionContext.setContext(null);
		}
	}

	/** Logs in with the code the login page would have put in the session. */
	String login(String user, String password) throws Exception {
		// The captcha parameter repeats the code placed in the session.
		session.setAttribute("", "4242");
		return run("loginAction", "username", user, "password", password, "captcha", "4242");
	}
}
