/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** What a panel reaches of the host. */
public interface CustomCodePanelProxy {
    String substitute(String text);

    Object getVariable(String name);

    void setVariable(String name, Object value);

    Object getService(Class type);

    /** The host's text resource of that key, or null when the host has none. */
    String getValue(String key);

    /** Ends the installer with the given exit code. */
    void abortInstallation(int exitCode);
}
