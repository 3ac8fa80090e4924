/*
 * Holds saved glyph data keyed by character code and limits how many distinct codes may be stored.
 * initializeInstance must run before any other call. It sets the limit that checkRegistrationCode
 * enforces for both add and DisplayGlyph. getAllRegistryCode returns the codes sorted, which
 * DisplayGlyph needs in order to merge consecutive codes.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.glyph;

import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;

public class GlyphRegistryInfo
{
	/**
	 * Maps Integer codes to glyph byte arrays; the array reference passed to add is stored as
	 * given.
	 */
	protected HashMap m_objMap = null;
	protected int m_iMaxCount = 0;
	
	public GlyphRegistryInfo()
	{
	}
	
	synchronized public void initializeInstance(int iMaxCount)
	{
		m_objMap = new HashMap();
		m_iMaxCount = iMaxCount;
	}
	
	synchronized public void deleteInstance()
	{
		m_objMap.clear();
		m_objMap = null;
	}
	
	synchronized public void add(int iCode, byte[] abyData)
							throws DisplayGlyphException
	{
		// Adding a code that is already present replaces its data even when the registry is full.
		Integer objInt = new Integer(iCode);
		
		if (checkRegistrationCode(iCode) == false)
		{
			throw new DisplayGlyphException(
						2,
						"Cannot register Glyphs any more.");
		}
		
		m_objMap.put(objInt, abyData);
	}
	
	synchronized public void remove(int iCode)
	{
		Integer objInt = new Integer(iCode);
		
		m_objMap.remove(objInt);
	}
	
	synchronized public boolean checkRegistrationCode(int iCode)
	{
		boolean bRet = true;
		
		Integer objInt = new Integer(iCode);
		
		// Example with limit 2 holding codes 1 and 2: code 2 passes and code 3 fails. With limit
		// 0, every code fails.
		if (m_objMap.size() >= m_iMaxCount)
		{
			if (m_objMap.containsKey(objInt) == false)
			{
				bRet = false;
			}
		}
		
		return bRet;
	}
	
	synchronized public byte[] getGlyphData(int iCode)
									throws IllegalParameterException
	{
		Integer objInt = new Integer(iCode);
		
		if (m_objMap.containsKey(objInt) == false)
		{
			// An unknown code gives error 1004 rather than a null result.
			throw new IllegalParameterException(
							1004, "iCode");
		}
		
		return (byte[])m_objMap.get(objInt);
	}
	
	synchronized public int[] getAllRegistryCode()
	{
		int iArraySize = m_objMap.size();
		
		int[] aiCode = new int[iArraySize];
		
		Object[] aobjKeys = m_objMap.keySet().toArray();
		
		for (int iCount = 0; iCount < iArraySize; iCount ++)
		{
			aiCode[iCount] = ((Integer)aobjKeys[iCount]).intValue();
		}
		
		// Key order from the HashMap is not defined, so the codes are sorted ascending before they
		// are returned.
		Arrays.sort(aiCode);
		
		return aiCode;
	}
}
