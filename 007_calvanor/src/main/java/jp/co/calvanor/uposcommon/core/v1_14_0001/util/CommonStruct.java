/*
 * Gives struct subclasses reflection-based toString, hashCode, equals and clone that treat every
 * public no-argument get method as a field. toString and hashCode use only getters returning
 * primitives or String. equals compares all getters, including arrays and objects. clone copies
 * each getter value into the matching set method of a new instance. getMethods returns methods in
 * no fixed order, so field order in toString can vary.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

public class CommonStruct {

    /**
     * Builds text such as {Key=value,Key2=3,} with a trailing comma before the brace. Any
     * exception, such as a getter returning a null String, ends the listing early, but the brace
     * is still closed.
     */
    public String toString() {
        StringBuffer strRet = new StringBuffer("{");

        Method[] objMethods = this.getClass().getMethods();

        try {
            for (int i = 0; i < objMethods.length; i++) {
                if (objMethods[i].getParameterTypes().length != 0) {
                    continue;
                }
                if (!objMethods[i].getName().startsWith("get")) {
                    continue;
                }

                Class clsRet = objMethods[i].getReturnType();
                if (clsRet.getClass().isArray()) {
                    continue;
                }

                boolean instance = clsRet.equals(String.class);
                if (!clsRet.isPrimitive() && !(instance && !clsRet.equals(java.lang.Void.class))) {
                    continue;
                }

                Object objRet = objMethods[i].invoke(this, (Object[]) null);
                strRet.append(objMethods[i].getName().substring(3));
                strRet.append('=');
                strRet.append(objRet.toString());
                strRet.append(',');
            }
        } catch (Throwable th) {
        }

        strRet.append('}');
        return strRet.toString();
    }

    public int hashCode() {

        // Each getter's hash is added and the sum is masked to 31 bits after every addition, so
        // the result is never negative. An exception stops the summing and returns what was
        // accumulated.
        long lHashCode = 0;
        Method[] objMethods = this.getClass().getMethods();

        try {
            for (int i = 0; i < objMethods.length; i++) {
                if (objMethods[i].getParameterTypes().length != 0) {
                    continue;
                }
                if (!objMethods[i].getName().startsWith("get")) {
                    continue;
                }

                Class clsRet = objMethods[i].getReturnType();
                if (clsRet.getClass().isArray()) {
                    continue;
                }

                boolean instance = clsRet.equals(String.class);
                if (!clsRet.isPrimitive() && !instance) {
                    continue;
                }

                Object objRet = objMethods[i].invoke(this, (Object[]) null);
                lHashCode += objRet.hashCode();
                lHashCode &= 0x7fffffffL;
            }
        } catch (Throwable th) {
        }

        return (int) lHashCode;
    }

    public boolean equals(Object object) {
        return equals(object, null);
    }

    /**
     * Two objects are equal when they are of exactly the same class and every getter not named in
     * astrIgnore (given without its get prefix) returns equal values. Null matches only null, and
     * any exception yields false.
     */
    protected boolean equals(Object object, String[] astrIgnore) {
        if (object == null) {
            return false;
        }

        // getClass itself passes the name filter below and compares equal, because the classes
        // already match here.
        if (!this.getClass().equals(object.getClass())) {
            return false;
        }

        Method[] objMethods = object.getClass().getMethods();
        try {
            for (int i = 0; i < objMethods.length; i++) {
                if (objMethods[i].getParameterTypes().length != 0) {
                    continue;
                }
                if (!objMethods[i].getName().startsWith("get")) {
                    continue;
                }

                if (astrIgnore != null && astrIgnore.length != 0) {
                    boolean bIgnore = false;
                    for (int j = 0; j < astrIgnore.length; j++) {
                        if (objMethods[i].getName().equals("get" + astrIgnore[j])) {
                            bIgnore = true;
                            break;
                        }
                    }
                    if (bIgnore) {
                        continue;
                    }
                }

                Object ret_object = objMethods[i].invoke(object, (Object[]) null);
                Object ret_this = objMethods[i].invoke(this, (Object[]) null);

                if (ret_object == null && ret_this == null) {
                    continue;
                } else if (ret_object != null && ret_this != null) {
                    if (ret_object.getClass().isArray()) {
                        if (ret_object instanceof Object[]) {
                            if (!Arrays.equals((Object[]) ret_object, (Object[]) ret_this)) {
                                return false;
                            }
                        } else {
                            // Primitive arrays: call the matching Arrays.equals overload
                            Class p1[] = { ret_object.getClass(), ret_object.getClass() };
                            // The overload is looked up with the array class as both parameter
                            // types; for example, int[] selects Arrays.equals(int[], int[]).
                            Method method = Arrays.class.getMethod("equals", p1);

                            Object p2[] = { ret_object, ret_this };
                            Boolean ret = (Boolean) method.invoke(null, p2);

                            if (!ret.booleanValue()) {
                                return false;
                            }
                        }
                    } else {
                        if (!ret_this.equals(ret_object)) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        } catch (Throwable th) {
            return false;
        }

        return true;
    }

    /**
     * Needs a public no-argument constructor, else null is returned. A getter is copied only when
     * a set method takes exactly its return type. Arrays are copied one level deep; all other
     * values are shared with the original.
     */
    public Object clone() {
        Object objRet;
        try {
            objRet = this.getClass().newInstance();
        } catch (Exception ex) {
            return null;
        }

        Method[] objMethods = this.getClass().getMethods();
        Method setterMethod = null;
        try {
            for (int i = 0; i < objMethods.length; i++) {
                if (objMethods[i].getParameterTypes().length != 0) {
                    continue;
                }
                if (!objMethods[i].getName().startsWith("get")) {
                    continue;
                }

                Object ret_object = null;

                try {
                    ret_object = objMethods[i].invoke(this, (Object[]) null);
                } catch (Exception ex1) {
                    continue;
                }

                Class p1[] = { objMethods[i].getReturnType() };
                try {
                    // Getters without a matching setter, such as getClass, are skipped.
                    setterMethod = this.getClass().getMethod("set" + objMethods[i].getName().substring(3), p1);
                } catch (Exception ex2) {
                    continue;
                }

                Object p2[] = new Object[1];
                if (ret_object != null && ret_object.getClass().isArray()) {
                    int iArrayLength = Array.getLength(ret_object);
                    Class orgClass = ret_object.getClass().getComponentType();
                    Object aObject = Array.newInstance(orgClass, iArrayLength);
                    System.arraycopy(ret_object, 0, aObject, 0, iArrayLength);
                    p2[0] = aObject;
                } else {
                    p2[0] = ret_object;
                }

                // An exception from a setter ends copying, and the partly filled copy is returned.
                setterMethod.invoke(objRet, p2);
            }
        } catch (Throwable th) {
        }

        return objRet;

    }
}
