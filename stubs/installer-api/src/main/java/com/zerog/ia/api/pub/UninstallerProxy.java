/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** What an action reaches of the host during an uninstall. */
public interface UninstallerProxy {
    String substitute(String text);

    Object getService(Class type);
}
