/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

import java.util.Vector;

/** The host's Java VM handling: the VMs it knows, a bundled JRE, the VM chosen for the install. */
public interface InstallerResources {
    /** 0 when the host carries no bundled JRE. */
    int getBundledJREStatus();

    void installBundledJRE(boolean overwrite) throws CannotInstallJREException;

    /** Paths of the java executables the host found on this machine. */
    Vector getJavaVMList(boolean jres, boolean jdks, boolean bundled);

    /** The java executable the installed product is to run on. */
    void setJavaVM(String javaExecutable);
}
