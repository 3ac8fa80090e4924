/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** An action the host runs: install() during an install, uninstall() during an uninstall. */
public abstract class CustomCodeAction {
    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    /** Text the host shows while install() runs; null or "" shows nothing. */
    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
