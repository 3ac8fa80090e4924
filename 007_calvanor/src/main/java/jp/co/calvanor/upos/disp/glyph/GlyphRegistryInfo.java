/*
 * Stores glyph bitmaps by integer code in a HashMap, capped at a count set by initializeInstance,
 * which must run before any other call. A new code is refused once the map holds the maximum, but
 * a code already present can be overwritten. getAllRegistryCode returns the codes sorted in
 * ascending order, which DisplayGlyph uses to merge runs.
 */
package jp.co.calvanor.upos.disp.glyph;

import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class GlyphRegistryInfo
{
	/** 登録されている文字情報保持オブジェクト */
	protected HashMap					m_objMap = null;
	
	/** 登録される文字の最大数	*/
	protected int						m_iMaxCount = 0;
	
	public synchronized void initializeInstance(int iMaxCount)
	{
		this.m_objMap = new HashMap();
		this.m_iMaxCount = iMaxCount;
	}
	
	public synchronized void deleteInstance()
	{
		m_objMap.clear();
		m_objMap = null;
	}
	
	public synchronized void add(int iCode, byte[] abyData)
				throws DisplayGlyphException
	{
		// 登録する文字をオブジェクトとして保持
		Integer objInt = new Integer(iCode);
		
		if (!checkRegistrationCode(iCode)) {
			throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_TOOMANY, "Cannot register Glyphs any more.");
		}
		
		// The array is stored as passed; HashMap does not copy it.
		m_objMap.put(objInt, abyData);
	}
	
	public synchronized void remove(int iCode)
	{
		// 削除する文字をオブジェクトとして保持
		Integer objInt = new Integer(iCode);
		
		m_objMap.remove(objInt);
	}
	
	public synchronized boolean checkRegistrationCode(int iCode)
	{
		boolean bRet = true;
		
		Integer objInt = new Integer(iCode);
		// With a maximum of 0 the map starts full, so every code is refused. With a maximum of 2
		// and codes 1 and 2 stored, code 2 passes and code 3 fails.
		if (m_objMap.size() >= m_iMaxCount) {
			// 登録済みマップに指定された数と同じだが、同じコードを発見できない場合のみ
			// エラーとする。（上書き可能）
			if (!m_objMap.containsKey(objInt)) {
				bRet = false;
			}
		}
		
		return bRet;
		
	}
	
	public synchronized byte[] getGlyphData(int iCode)
			throws IllegalParameterException
	{
		Integer objInt = new Integer(iCode);
		
		if (!m_objMap.containsKey(objInt)) {
			throw new IllegalParameterException(1004, "iCode");
		}
		
		return (byte[]) m_objMap.get(objInt);
	}
	
	public synchronized int[] getAllRegistryCode()
	{
		int iArraySize = m_objMap.size();
		int[] aiCode = new int[iArraySize];
		
		Object[] aobjKeys = m_objMap.keySet().toArray();
		
		for (int iCount = 0; iCount < iArraySize; iCount++) {
			aiCode[iCount] = (Integer) aobjKeys[iCount];
		}
		
		// コードを昇順に並べ変え
		Arrays.sort(aiCode);
		
		return aiCode;
	}
}
