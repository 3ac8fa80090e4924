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

    /** The text the host holds under that key (its variable of that name), or null. */
    String getValue(String key);

    /** Ends the installer with the given exit code. */
    void abortInstallation(int exitCode);
}
