/*
 * Keeps one UnicodeToEscPosConverter per device name in a shared static Hashtable. The converter
 * is created on the first request, under g_objConverterObjectLock, so two threads cannot both
 * create one for the same name.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.util.Hashtable;

public class UnicodeConvManager{
	public static Hashtable m_objConverterObj= new Hashtable(); 

	/*
	 * Guards creation of one converter per device name
	 */
	protected static Object g_objConverterObjectLock = new Object();

	public static UnicodeToEscPosConverter getConverter(String strDeviceName){
		synchronized(g_objConverterObjectLock){
			if(!m_objConverterObj.containsKey(strDeviceName)){
				// With null page arrays, isConvertTargetCodePage treats every code page as a
				// conversion target.
				UnicodeToEscPosConverter objConverterObj = new UnicodeToEscPosConverter(strDeviceName,null,null);
				m_objConverterObj.put(strDeviceName,objConverterObj);
			}
		}

		return (UnicodeToEscPosConverter)m_objConverterObj.get(strDeviceName);
	}
	/**
	 * The page arrays are used only when this call creates the converter. If one already exists
	 * for the name, it is returned unchanged and these arguments are ignored.
	 */
	public static UnicodeToEscPosConverter getConverter(String strDeviceName, int[] iaUnicodeSupportBlankPage, int[] iaOutOfTargetPage){
		synchronized(g_objConverterObjectLock){
			if(!m_objConverterObj.containsKey(strDeviceName)){
				UnicodeToEscPosConverter objConverterObj = new UnicodeToEscPosConverter(strDeviceName,iaUnicodeSupportBlankPage,iaOutOfTargetPage);
				m_objConverterObj.put(strDeviceName,objConverterObj);
			}
		}

		return (UnicodeToEscPosConverter)m_objConverterObj.get(strDeviceName);
	}
}
