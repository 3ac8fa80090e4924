/*
 * Holds the symbology table of ID and type pairs that ScanDataDecoder walks in order. Entries sit
 * in a synchronized list kept in non-increasing ID length, so prefix matching tries longer IDs
 * first. A repeated ID keeps a single entry, the one with the lower type. cloneObject deep-copies
 * every SymbologyValue through the protected copy constructor.
 */
package jp.co.calvanor.upos.scan.decode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SymbologyInfo implements BaseSymbologyInfo {

	protected List	m_objValueList = null;

    public SymbologyInfo() {
        m_objValueList = Collections.synchronizedList(new ArrayList());
    }

	protected SymbologyInfo(SymbologyInfo objSource) throws ScanDataDecoderException{
		this();

		if(objSource == null){
			// 引数が不正です
			throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
		}

		Iterator objIterator = objSource.iterator();
		while(objIterator.hasNext()){
			m_objValueList.add(
				((SymbologyValue)objIterator.next()).cloneObject()
				);
		}
	}

	protected void finalize() throws Throwable{
		super.finalize();

		m_objValueList.clear();

    }

	/**
	 * Inserts after the last entry whose ID is at least as long, so equal lengths keep insertion
	 * order: with [AB, C], adding D gives [AB, C, D], while XYZ finds no such entry and goes to
	 * index 0.
	 */
	public void add(String strSymbologyID, int iType) throws ScanDataDecoderException{
        if((strSymbologyID == null) || strSymbologyID.equals("")){
			// 引数が不正です
			throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
        }
        
        int iLength = strSymbologyID.length();
        SymbologyValue objNewValue = new SymbologyValue(strSymbologyID, iType);

        if(checkSymbologyList(objNewValue)){
            return;
        }

        String strValue = null;
        int iMax = m_objValueList.size() - 1;
        for(int iCount=iMax; iCount>=0; iCount--){
            strValue = ((SymbologyValue)m_objValueList.get(iCount)).getSymbologyID();
            if(strValue.length() >= iLength){
                m_objValueList.add(iCount + 1, objNewValue);
                objNewValue = null;
                break;
            }
        }

        if(objNewValue != null){
            m_objValueList.add(0, objNewValue);
            objNewValue = null;
        }
	}

    protected boolean checkSymbologyList(SymbologyValue objValue){
        boolean bRet = false;

        String strValue = null;
        SymbologyValue objTemp = null;
        int iMax = m_objValueList.size();
        for(int iCount=0; iCount<iMax; iCount++){
            objTemp = (SymbologyValue)m_objValueList.get(iCount);
            strValue = objTemp.getSymbologyID();
            if(strValue.equals(objValue.getSymbologyID())){
                // Only a lower type replaces the stored entry, in the same position; either way
                // the ID is not added a second time.
                if(objValue.getType() < objTemp.getType()){
                    m_objValueList.set(iCount, objValue);
                }
                bRet = true;
                break;
            }
        }

        return bRet;
    }

	/**
	 * The iterator runs over the live list, not a copy.
	 */
	public Iterator iterator(){
		return m_objValueList.listIterator();
	}

	/**
	 * Returns null instead of throwing when the copy fails.
	 */
	public BaseSymbologyInfo cloneObject(){
		BaseSymbologyInfo baseRet = null;
		
		try{
			baseRet = new SymbologyInfo(this);
		}
		catch(Exception e){
		}
	
		return baseRet;
    }

}
