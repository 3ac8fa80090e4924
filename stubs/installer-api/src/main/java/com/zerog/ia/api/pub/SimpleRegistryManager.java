/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/**
 * The system registry: keys named by their path ("HKEY_LOCAL_MACHINE\\SOFTWARE\\X"), each holding
 * named values (String or Integer).
 */
public interface SimpleRegistryManager {
    boolean createRegistryKey(String key);

    boolean deleteRegistryKey(String key);

    /** The value, or null when the key or the value is not there. */
    Object getRegistryKeyValue(String key, String name);

    boolean setRegistryKeyValue(String key, String name, Object value);

    boolean deleteRegistryKeyValue(String key, String name);
}
