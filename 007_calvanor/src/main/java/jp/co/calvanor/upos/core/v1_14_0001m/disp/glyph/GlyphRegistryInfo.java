/*
 * Stores converted glyph data by code, with a cap on how many distinct codes may be held.
 * initializeInstance must run before any other method, since it creates the map, and
 * deleteInstance empties the map and drops it. DisplayGlyph calls checkRegistrationCode before
 * converting and add on save, and getAllRegistryCode returns the codes in ascending order so that
 * consecutive codes can be grouped.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph;

import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class GlyphRegistryInfo
{


    protected HashMap m_objMap = null;

    protected int m_iMaxCount = 0;


    public synchronized void initializeInstance(int iMaxCount)
    {

        m_objMap = new HashMap();

        m_iMaxCount = iMaxCount;

    }

    public synchronized void deleteInstance()
    {

        m_objMap.clear();

        m_objMap = null;

    }

    public synchronized void add(int iCode, byte[] abyData)
            throws DisplayGlyphException
    {
        Integer objInt = new Integer(iCode);

        if(! checkRegistrationCode(iCode)){
            throw new DisplayGlyphException(
                    DispGlyphConst.GLYPH_E_TOOMANY,
                    DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);

        }

        m_objMap.put(objInt, abyData);

    }

    public synchronized void remove(int iCode)
    {

        Integer objInt = new Integer(iCode);

        m_objMap.remove(objInt);

    }

    /**
     * Allows a code while fewer than m_iMaxCount codes are held, or when the code is already
     * present, since storing it again only replaces the data: with a cap of 2 holding codes 1 and
     * 2, code 2 passes and code 3 fails.
     */
    public synchronized boolean checkRegistrationCode(int iCode)
    {
        boolean bRet = true;
        Integer objInt = new Integer(iCode);

        if(m_objMap.size() >= m_iMaxCount){
            if(! m_objMap.containsKey(objInt)){
                bRet = false;
            }
        }

        return bRet;
    }

    public synchronized byte[] getGlyphData(int iCode)
            throws IllegalParameterException
    {
       Integer objInt = new Integer(iCode);

        // An absent code raises IllegalParameterException 1004 instead of returning null.
        if(! m_objMap.containsKey(objInt)){

        throw new IllegalParameterException(1004, "iCode");

        }

        return (byte[])m_objMap.get(objInt);
    }

    public synchronized int[] getAllRegistryCode()
    {
        int iArraySize = 0;
        int[] aiCode = null;
        Object[] aobjKeys = null;

        iArraySize = m_objMap.size();
        aiCode = new int[iArraySize];

        aobjKeys = m_objMap.keySet().toArray();

        for(int iCount = 0; iCount < iArraySize; iCount++){
            aiCode[iCount] = ((Integer)aobjKeys[iCount]).intValue();
        }

        Arrays.sort(aiCode);

        return aiCode;

    }

}
