/*
 * Stand-in for the system registry that the installer host program hands out as its
 * SimpleRegistryManager service. A plain registry kept in a properties file: a line "KEY=" for
 * each key, "KEY::NAME=s:TEXT" or "KEY::NAME=i:NUMBER" for each value. Written for this project
 * from the calls of its installer custom code. A new registry holds what the system's registry
 * holds before any install: the Session Manager key and the user's Volatile Environment, whose
 * LOCALAPPDATA is the environment's LOCALAPPDATA (the XDG data folder, ~/.local/share, when unset).
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class FileRegistry implements SimpleRegistryManager {
    private static final String VALUE = "::";
    private final File file;

    public FileRegistry(File file) {
        this.file = file;
    }

    /** Creates the key and any missing parents above it. */
    public synchronized boolean createRegistryKey(String key) {
        Properties p = load();
        String path = "";
        for (String part : norm(key).split("\\\\")) {
            path = path.isEmpty() ? part : path + "\\" + part;
            p.putIfAbsent(path, "");
        }
        save(p);
        return true;
    }

    /** Removes a key and its values; a key that has subkeys, or is not there, stays and gives false. */
    public synchronized boolean deleteRegistryKey(String key) {
        Properties p = load();
        String k = norm(key);
        if (!p.containsKey(k)) {
            return false;
        }
        for (Object o : p.keySet()) {
            if (((String) o).startsWith(k + "\\")) {
                return false;
            }
        }
        p.keySet().removeIf(o -> o.equals(k) || ((String) o).startsWith(k + VALUE));
        save(p);
        return true;
    }

    public synchronized Object getRegistryKeyValue(String key, String name) {
        // Key and value names match exactly, case included, in this stub, unlike the Windows
        // registry, where both are case-insensitive; a lookup must spell them as they were set.
        String v = load().getProperty(norm(key) + VALUE + name);
        if (v == null) {
            return null;
        }
        return v.startsWith("i:") ? (Object) Integer.valueOf(v.substring(2)) : v.substring(2);
    }

    /** Sets a String or Integer value on a key that is there; false when the key is not. */
    public synchronized boolean setRegistryKeyValue(String key, String name, Object value) {
        Properties p = load();
        String k = norm(key);
        if (!p.containsKey(k)) {
            return false;
        }
        p.setProperty(k + VALUE + name, (value instanceof Integer ? "i:" : "s:") + value);
        save(p);
        return true;
    }

    public synchronized boolean deleteRegistryKeyValue(String key, String name) {
        Properties p = load();
        boolean there = p.remove(norm(key) + VALUE + name) != null;
        save(p);
        return there;
    }

    private static String norm(String key) {
        String k = key;
        while (k.endsWith("\\")) {
            k = k.substring(0, k.length() - 1);
        }
        return k;
    }

    private Properties load() {
        Properties p = new Properties();
        if (!file.exists()) {
            String local = System.getenv("LOCALAPPDATA") != null ? System.getenv("LOCALAPPDATA")
                    : System.getenv("XDG_DATA_HOME") != null ? System.getenv("XDG_DATA_HOME")
                    : System.getProperty("user.home") + File.separator + ".local" + File.separator + "share";
            for (String key : new String[] {"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager",
                    "HKEY_CURRENT_USER\\Volatile Environment"}) {
                String path = "";
                for (String part : key.split("\\\\")) {
                    path = path.isEmpty() ? part : path + "\\" + part;
                    p.setProperty(path, "");
                }
            }
            p.setProperty("HKEY_CURRENT_USER\\Volatile Environment" + VALUE + "LOCALAPPDATA", "s:" + local);
        } else {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return p;
    }

    private void save(Properties p) {
        Properties sorted = new Properties() {
            public Set<Map.Entry<Object, Object>> entrySet() {
                return new TreeMap<Object, Object>(p).entrySet();
            }
        };
        try (OutputStream out = new FileOutputStream(file)) {
            sorted.store(out, "installer host registry");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
