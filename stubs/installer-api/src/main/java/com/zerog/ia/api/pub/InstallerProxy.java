/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** What an action (and a rule, through ruleProxy) reaches of the host during an install. */
public interface InstallerProxy {
    /** The text with each $NAME$ replaced by the value of install variable NAME. */
    String substitute(String text);

    Object getVariable(String name);

    void setVariable(String name, Object value);

    /** The host service of the given type (InstallerResources, SimpleRegistryManager, ...). */
    Object getService(Class type);
}
