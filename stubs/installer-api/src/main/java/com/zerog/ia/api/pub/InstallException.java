/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code (the default-package panels, rules and actions): only the
 * members they call.
 */
package com.zerog.ia.api.pub;

/** A failure of a custom code action; the host stops the install on it. */
public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
