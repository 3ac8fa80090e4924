package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The superclass of "Struct-type" classes.
 * [Functions]
 * Implements "toString," "hashCode," "equals," and "clone" by reflection
 * over the public "get**" and "set**" methods of the class.
 */
public class CommonStruct {

	/** 
	 * Method to get instance field values as a string  */
	public String toString() {

		// Appends name=value for each public no-argument get method that returns a primitive or a
		// String, keeping the trailing comma. For example, a getFlowType returning 1 adds
		// "FlowType=1,". The order follows getMethods. Any exception, such as a null String, ends
		// the listing with what was gathered so far.
		StringBuffer strRet = new StringBuffer("{");

		Method[] objMethods = this.getClass().getMethods();
		try {
			for (int i = 0; i < objMethods.length; i++) {
				//Only getter is processed.
				if ((objMethods[i].getParameterTypes().length == 0)
					&& (objMethods[i].getName().startsWith("get"))) {
					//Only a single type is processed. The array is excluded.
					Class clsRet = objMethods[i].getReturnType();
					if ((!clsRet.getClass().isArray())
						&& (clsRet.isPrimitive()
							|| (clsRet.equals(java.lang.String.class) && !clsRet.equals(Void.class)))) {
						Object objRet = objMethods[i].invoke(this, (Object[]) null);
						strRet.append(objMethods[i].getName().substring(3));
						strRet.append('=');
						strRet.append(objRet.toString());
						strRet.append(',');
					}
				}
			}
		} catch (Throwable e) {
		}

		strRet.append('}');
		return strRet.toString();
	}

	/** 
	 * Method to get instance field values as the hash code  */
	public int hashCode() {

		// Sums the hashes of the same getters that toString lists. It masks to 31 bits after each
		// addition, so the result is never negative. An exception ends the sum early.
		long lHashCode = 0;
		Method[] objMethods = this.getClass().getMethods();
		try {
			for (int i = 0; i < objMethods.length; i++) {
				//Only getter is processed.
				if ((objMethods[i].getParameterTypes().length == 0)
					&& (objMethods[i].getName().startsWith("get"))) {
					//Only a single type is processed. The array is excluded.
					Class clsRet = objMethods[i].getReturnType();
					if ((!clsRet.getClass().isArray())
						&& (clsRet.isPrimitive() || clsRet.equals(java.lang.String.class))) {
						Object objRet = objMethods[i].invoke(this, (Object[]) null);
						lHashCode += objRet.hashCode();
						lHashCode &= 0x7FFFFFFF; //keeps the value non-negative
			}
		}
			}
		} catch (Throwable e) {
		}

		return (int) lHashCode;
	}

	/**
	 * Method to determine if it's the same object field group as the object */
	public boolean equals(Object object) {
		return equals(object, null);
	}

	/***
	 * The method to check the sameness of the object field group, skipping the fields named in the array
	 * @param object
	 * @param astrIgnore */
	protected boolean equals(Object object, String[] astrIgnore) {

		// Objects are equal only if they are exactly the same class and every getter returns equal
		// values. Getters named in astrIgnore are skipped, with names given without "get". Any
		// exception counts as unequal.
		boolean bRet = true;

		//Core class determination
		if (object == null) {
			bRet = false;
		} else {
			//Determine the sameness.
			if (!this.getClass().equals(object.getClass())) {
				bRet = false;
			} else {
				Method[] objMethods = object.getClass().getMethods();
				try {

					boolean bIgnore;
					Object ret_object;
					int j;
					Object ret_this;

					Object[] p2;

					for (int i = 0; i < objMethods.length; i++) {

						// This loop runs once per method, and each break acts as a continue.
						while (true) {
							if (!((objMethods[i].getParameterTypes().length == 0))) {
								break;
							}

							if (objMethods[i].getName().startsWith("get") == true) { 
								// Execute only getter

								//All member fields are subject of search if there is no specification of exclusion.
								if (astrIgnore != null && astrIgnore.length != 0) {
									//Elements to be excluded 
									bIgnore = false;
									for (j = 0; j < astrIgnore.length; j++) {
										if (objMethods[i].getName().equals("get" + astrIgnore[j])) {
											bIgnore = true;
											break;
										}
									}
									if (bIgnore) {
										break;
									}
								}

								ret_object = objMethods[i].invoke(object, (Object[]) null);
								ret_this = objMethods[i].invoke(this, (Object[]) null);

								// Contents check.
								if (ret_object == null && ret_this == null) {
									break;
								} else if (ret_object == null || ret_this == null) {
									bRet = false;
									break;
								} else if (ret_object.getClass().isArray()) {
									//an array 
									if (ret_object instanceof Object[]) {
										
										if (!Arrays.equals((Object[]) ret_object, (Object[]) ret_this)) {
											
											bRet = false;
										}
									}
									else {
										//Compare the same primitive presented through objects
										//"==" is performed in the actual elements of the array.
										Class[] p1 = new Class[] {
											ret_object.getClass(),
											ret_object.getClass()};
										// Primitive arrays use the Arrays.equals overload that
										// matches the array's own type. Both values must therefore
										// share that type, or invoke fails and the objects compare
										// unequal.
										Method method = Arrays.class.getMethod("equals", p1);
										p2 = new Object[] {
											ret_object,
											ret_this};
										Boolean ret = (Boolean) method.invoke(null, p2);
										if (!(ret.booleanValue())) {
											bRet = false;
										}
									}
								} else {
									//Normal 
									if (!ret_this.equals(ret_object)) {
										bRet = false;
									}
								}
								break;
							} else {
								break;
							}
						}
					}
				} catch (Throwable t) {
					bRet = false;
				}
			}
		}
		return bRet;
	}

	/** Method to copy the same field configuration. */
	public Object clone() {

		// Needs an accessible no-argument constructor; otherwise the method returns null.
		Object objRet;
		try {
			// The following creation instance also calls the constructor without arguments of the sub-class.
			objRet = this.getClass().newInstance();
		}
		catch (Exception ex) {
			return null;
		}
		
		/*
		 * Copies each value through its getter and the matching setter.
		 */
		Method[] objMethods;
		objMethods = this.getClass().getMethods();
		Method setterMethod = null;
		try {
		for (int i = 0; i < objMethods.length; i++) {
			while (true) {
				if (!((objMethods[i].getParameterTypes().length == 0))) {
					break;
				}

				if (objMethods[i].getName().startsWith("get") == true) { 
					// Execute only getter

					Object ret_object = null;
						try {
						ret_object = objMethods[i].invoke(this, (Object[]) null);
					} catch (Exception ex) {
						//Unable to acquire the field.
						break;
					}
					//Looks up the matching setter.
					Class[] p1 = new Class[] { objMethods[i].getReturnType() };
					try {
						// A value is copied only when a setter takes the getter's exact return
						// type; other getters are skipped.
						setterMethod = this.getClass().getMethod("set" + objMethods[i].getName().substring(3), p1);
					} catch (Exception ex) {
						break;
					}

					Object[] p2 = new Object[1];
					if ((ret_object != null) && ret_object.getClass().isArray() )
					{ // Arrays are copied into a new array.
						int iArrayLength = Array.getLength(ret_object);
						Class orgClass = ret_object.getClass().getComponentType();
						Object aObject = Array.newInstance(orgClass,iArrayLength);
						// This is a shallow copy: the new array holds the same element references.
						System.arraycopy(ret_object, 0, aObject, 0, iArrayLength);
						p2[0] = aObject;
					}
					else
					{	// for the original process
						p2[0] = ret_object;
				}
					setterMethod.invoke(objRet, p2);
				}
				break;
			}
		}
		} catch(Throwable e) {}
		return objRet;
	}

}
