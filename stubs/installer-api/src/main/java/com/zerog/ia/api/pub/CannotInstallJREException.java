/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** Thrown by InstallerResources.installBundledJRE when the host cannot lay down a bundled JRE. */
public class CannotInstallJREException extends Exception {
    public CannotInstallJREException(String message) {
        super(message);
    }
}
