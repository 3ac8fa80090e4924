package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 *	Common Struct
 *
 *	For logging the all parameters by AutoLogger
 */
public class CommonStruct {

   /**
	*	Returns all parameter setting status.
	*	It returns the value of all properties and their name in String type.
	*
	*	Composition example:
	*	 - {PrinterName1=Printer,
	*     WriteTimeout=30000,}
	*	 - "=" is separator of Property name and their value.
	*	 - "," is separator of other Properties.
	*	    * The tail of the return value is also ",".
	*
	* @return property names and their values
	*/
	public String toString() {
		// Only getters returning a primitive or String are listed, so getClass() and object or
		// array getters are skipped.
		StringBuffer strRet = new StringBuffer("{");

		Method[] objMethods = this.getClass().getMethods();		// gets Method of own Class
		try {
			for (int i = 0; i < objMethods.length; i++) {
				if (objMethods[i].getParameterTypes().length == 0  &&
				    objMethods[i].getName().startsWith("get")) {
					Class clsRet = objMethods[i].getReturnType();
					if (clsRet.getClass().isArray() ||
						(!clsRet.isPrimitive() &&
						 (!clsRet.equals(String.class)  ||
						  clsRet.equals(Void.class)))) {
						continue;
					}
					Object objRet = objMethods[i].invoke(this, (Object[]) null);
					strRet.append(objMethods[i].getName().substring(3));
					strRet.append('=');
					// Any exception, e.g. a getter returning null, ends the listing early. The
					// text gathered so far is still closed with '}'.
					strRet.append(objRet.toString());
					strRet.append(',');
				}
			}
		} catch (Throwable e) {
		}
		strRet.append('}');
		return strRet.toString();
	}

   /**
	*	Override.
	*	hashCode method of the Object class
	* @return value calculated from the property values
	*/
	public int hashCode(){
		long lHashCode = 0;
		Method objMethods[] = this.getClass().getMethods();		// gets Method of own Class
		try {
			for (int i = 0; i < objMethods.length; i++) {
				if (objMethods[i].getParameterTypes().length == 0  &&
				    objMethods[i].getName().startsWith("get")) {
					Class clsRet = objMethods[i].getReturnType();
					if (clsRet.getClass().isArray() ||
						(!clsRet.isPrimitive() &&
						 !clsRet.equals(String.class))) {
						continue;
					}
					Object objRet = objMethods[i].invoke(this, (Object[]) null);
					lHashCode += (long) objRet.hashCode();
					// Masking after each addition keeps the sum within 31 bits, so the result is
					// never negative.
					lHashCode &= 0x7fffffff;
				}
			}
		} catch (Throwable e) {
		}
		return (int)lHashCode;
	}

   /**
	*	Override.
	*	Equal method of the Object class
	* @param Object which you want comparing	
	* @return The result which all values are the same
	*/
	public boolean equals(Object object) {
		return this.equals(object, (String[]) null);
	}

	/**
	*	Compares all property values except the ignored ones
	* @param Object which you want comparing	
	* @param names of the properties to ignore	
	* @return The result which all values are the same
	*/
	protected boolean equals(Object object, String[] astrIgnore) {
		if (object == null) {
			return false;
		}
		// Instances of different classes, even subclasses, are never equal.
		if (!this.getClass().equals(object.getClass())) {
			return false;
		}
		Method objMethods[] = object.getClass().getMethods();		// gets Method of own Class
		try {
			for (int i = 0; i < objMethods.length; i++) {
				if (objMethods[i].getParameterTypes().length == 0  &&
				    objMethods[i].getName().startsWith("get")) {
					// Ignore names are property names without the "get" prefix, e.g.
					// "WriteTimeout".
					if ((astrIgnore != null) && (astrIgnore.length != 0)) {
						boolean bIgnore = false;
						for (int j=0; j<astrIgnore.length; ++j) {
							if (objMethods[i].getName().equals("get" + astrIgnore[j])) {
								bIgnore = true;
								break;
							}
						}
						if (bIgnore) {
							continue ;
						}
					}
					Object ret_object = objMethods[i].invoke(object, (Object[]) null);
					Object ret_this = objMethods[i].invoke(this, (Object[]) null);
					if (ret_object == null && ret_this == null) {
						continue;
					} else if (ret_object == null || ret_this == null) {
						return false;
					}
					if (ret_object.getClass().isArray()) {
						if (ret_object instanceof Object[]) {
							if (!Arrays.equals((Object[]) ret_object, (Object[]) ret_this)) {
								return false;
							}
						} else {
							// Primitive arrays use the matching Arrays.equals overload, found from
							// the array's runtime class, e.g. equals(int[], int[]).
							Class[] p1 = {ret_object.getClass(), ret_object.getClass()};
							Method method = Arrays.class.getMethod("equals", p1);
							Object[] p2 = {ret_object, ret_this};
							Boolean ret = (Boolean)method.invoke(null, p2);
							if (!ret.booleanValue()) {
								return false;
							}
						}
						continue ;
					}
					if (!ret_this.equals(ret_object)) {
						return false;
					}
				}
			}
		} catch(java.lang.Throwable e) {
			// Any exception thrown by a getter or during comparison makes the objects unequal.
			return false;
		}
		return true;
	}

	public Object clone() {

		Object objRet = null;
		try {
			// A public no-argument constructor is required, otherwise clone returns null.
			objRet = this.getClass().newInstance();
		} catch (Exception ex) {
			// I do not account for this way because this way doesn't happen
			return null;
		}
		Method objMethods[] = this.getClass().getMethods();		// gets Method of own Class
		Method setterMethod = null;
		try {
			for (int i = 0; i < objMethods.length; i++) {
				if (objMethods[i].getParameterTypes().length == 0  &&
				    objMethods[i].getName().startsWith("get")) {
					Object ret_object = null;
					try {
						ret_object = objMethods[i].invoke(this, (Object[]) null);
					} catch (Exception ex) {
						// I do not account for this way because this way doesn't happen
						continue;
					}

					// Generates a Method of the Setter method corresponding to Getter method.
					Class[] p1 = {objMethods[i].getReturnType()};
					try {
						// Only getters with a setter taking exactly the return type are copied;
						// others, such as getClass(), are skipped.
						setterMethod = this.getClass().getMethod("set" + objMethods[i].getName().substring(3), p1);
					} catch (Exception ex) {
						// I do not account for this way because this way doesn't happen
						continue;
					}
					Object[] p2 = new Object[1];
					// The top-level array is copied so the clone does not share it, but its
					// elements are shared.
					if ((ret_object != null) && (ret_object.getClass().isArray())) {
						int iArrayLength = Array.getLength(ret_object);
						Class orgClass = ret_object.getClass().getComponentType();
						Object aObject = Array.newInstance(orgClass, iArrayLength);
						System.arraycopy(ret_object, 0, aObject, 0, iArrayLength);
						p2[0] = aObject;
					} else {
						p2[0] = ret_object;
					}

					// performs Setter method 
					setterMethod.invoke(objRet, p2);
				}
			}
		} catch (Throwable e) {
		}
		return objRet;
	}
}
