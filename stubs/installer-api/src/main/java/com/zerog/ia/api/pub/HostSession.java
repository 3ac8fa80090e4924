/*
 * Stand-in for the installer host program's side of one install or uninstall run: the proxies it
 * hands to panels, rules and actions, its install variables and its Java VM handling. Written for
 * this project from the calls of its installer custom code. The variables are kept in a map that
 * the run fills (InstallerHost takes them from its command line); the registry is a FileRegistry.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HostSession implements InstallerProxy, UninstallerProxy, CustomCodePanelProxy, InstallerResources {
    private final Map<String, Object> variables = new TreeMap<>();
    private final SimpleRegistryManager registry;
    private GUIAccess gui;
    private String javaVM;

    public HostSession(SimpleRegistryManager registry) {
        this.registry = registry;
    }

    /** The host window's navigation, handed out as the GUIAccess service. */
    public void setGUI(GUIAccess gui) {
        this.gui = gui;
    }

    /** A variable is named NAME; "$NAME$" names it too. */
    private static String name(String name) {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    public synchronized Object getVariable(String name) {
        return variables.get(name(name));
    }

    public synchronized void setVariable(String name, Object value) {
        if (value == null) {
            variables.remove(name(name));
        } else {
            variables.put(name(name), value);
        }
    }

    public synchronized Map<String, Object> variables() {
        return new TreeMap<>(variables);
    }

    /**
     * Replaces each $NAME$ by the value of variable NAME ("" when it has none); $/$ is the file
     * separator and $prop.KEY$ the Java system property KEY.
     */
    public synchronized String substitute(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf('$', i);
            int end = start < 0 ? -1 : text.indexOf('$', start + 1);
            if (end < 0) {
                out.append(text.substring(i));
                break;
            }
            out.append(text, i, start);
            String n = text.substring(start + 1, end);
            if (n.equals("/")) {
                out.append(File.separator);
            } else if (n.startsWith("prop.")) {
                out.append(System.getProperty(n.substring(5), ""));
            } else {
                Object v = variables.get(n);
                out.append(v == null ? "" : v.toString());
            }
            i = end + 1;
        }
        return out.toString();
    }

    public Object getService(Class type) {
        if (type == SimpleRegistryManager.class) {
            return registry;
        }
        if (type == InstallerResources.class) {
            return this;
        }
        if (type == GUIAccess.class) {
            return gui;
        }
        return null;
    }

    /** The text of the variable of that name; null when there is none. */
    public synchronized String getValue(String key) {
        Object v = variables.get(name(key));
        return v == null ? null : v.toString();
    }

    public void abortInstallation(int exitCode) {
        System.out.println("HOST: installation aborted with exit code " + exitCode);
        System.exit(exitCode);
    }

    /** This host carries no bundled JRE. */
    public int getBundledJREStatus() {
        return 0;
    }

    public void installBundledJRE(boolean overwrite) throws CannotInstallJREException {
        throw new CannotInstallJREException("This installer carries no bundled JRE.");
    }

    /**
     * The java executables found on this machine: the one this host runs on, the one under
     * JAVA_HOME and those under /usr/lib/jvm. The flags are not told apart.
     */
    public Vector getJavaVMList(boolean jres, boolean jdks, boolean bundled) {
        String exe = "bin" + File.separator + (System.getProperty("os.name").startsWith("Windows") ? "java.exe" : "java");
        Vector<String> homes = new Vector<>();
        homes.add(System.getProperty("java.home"));
        if (System.getenv("JAVA_HOME") != null) {
            homes.add(System.getenv("JAVA_HOME"));
        }
        File[] jvms = new File("/usr/lib/jvm").listFiles();
        if (jvms != null) {
            java.util.Arrays.sort(jvms);
            for (File f : jvms) {
                homes.add(f.getPath());
            }
        }
        Vector<String> list = new Vector<>();
        Vector<String> seen = new Vector<>();
        for (String home : homes) {
            File java = new File(home, exe);
            try {
                if (java.isFile() && !seen.contains(java.getCanonicalPath())) {
                    seen.add(java.getCanonicalPath());
                    list.add(java.getPath());
                }
            } catch (IOException e) {
                // a path that cannot be resolved is left out
            }
        }
        return list;
    }

    public synchronized void setJavaVM(String javaExecutable) {
        javaVM = javaExecutable;
    }

    public synchronized String getJavaVM() {
        return javaVM;
    }
}
