package com.welbetra.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether E-Way Bill is enabled, driven by {@code enable_eway_bill}
 * in {@code session.shop_settings}.
 */
public final class EWayBillAccess {

    private EWayBillAccess() {
    }

    /**
     * True only for enable_eway_bill equal to "Y" in any case; a null map, missing settings or any
     * other value gives false.
     */
    public static boolean isEnabled(Map<String, Object> sessionMap) {
        if (sessionMap == null) {
            return false;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, String> settings = (HashMap<String, String>) sessionMap.get("shop_settings");
        if (settings == null) {
            return false;
        }
        String flag = settings.get("enable_eway_bill");
        // missing or non-"Y" → disabled
        if (flag != null && flag.equalsIgnoreCase("Y")) {
            return true;
        }
        return false;
    }
}
