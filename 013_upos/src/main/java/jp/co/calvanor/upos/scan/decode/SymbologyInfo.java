package jp.co.calvanor.upos.scan.decode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Symbology IDs ordered by length, longest first, so prefix matching tries the longer IDs before
 * the shorter ones.
 */
public class SymbologyInfo implements BaseSymbologyInfo {
	
	public SymbologyInfo(){
		m_objValueList = Collections.synchronizedList(new ArrayList());
	}
	
	/**
	 * Deep copy in which each value is cloned. A null source throws ScanDataDecoderException(2).
	 */
	protected SymbologyInfo(SymbologyInfo objSource) throws ScanDataDecoderException
	{
		this();
		if( objSource == null )
		{
			throw new ScanDataDecoderException(2);
		}
		
		Iterator objIterator = objSource.iterator();
		while(objIterator.hasNext())
		{
			m_objValueList.add(((SymbologyValue)objIterator.next()).cloneObject());
		}
	}
	
	protected void finalize() throws Throwable
	{
		//Release all element object
		super.finalize();
		m_objValueList.clear();
	}
	
	/**
	 * A null or empty ID throws 2. A duplicate ID is not added again.
	 */
	public void add(String strSymbologyID, int iType) throws ScanDataDecoderException
	{
		if( (strSymbologyID == null) || (strSymbologyID.equals("")))
		{
			throw new ScanDataDecoderException(2);
		}
		
		int iLength , iCount, iMax;
		String strValue = null;
		
		iLength = strSymbologyID.length();
		SymbologyValue objNewValue = new SymbologyValue( strSymbologyID, iType );
		
		//Check whether SymbologyID exists
		//return when it exists.
		if(checkSymbologyList( objNewValue ))
		{
			return;
		}
		
		iMax = m_objValueList.size() - 1;
	
		//SymbologyID add to a fixed position
		//(The Symbology whose ID is length is high becomes first position)
		for ( iCount = iMax  ; iCount >= 0 ; iCount-- )
		{
			strValue = ((SymbologyValue)m_objValueList.get(iCount)).getSymbologyID();
			if (strValue.length() >= iLength ) 
			{
				m_objValueList.add(iCount + 1 , objNewValue );
				objNewValue = null;
				break;
			}
		}
		//Longest ID so far: register at the front
		if(objNewValue != null)
		{
			m_objValueList.add(0 , objNewValue );
			objNewValue = null;
		}
			
		return;
	}
	
	/**
	 * Returns true when the ID is already listed. A smaller type replaces the stored entry; a
	 * larger one is ignored.
	 */
	protected boolean checkSymbologyList( SymbologyValue objValue )
	{
		boolean bRet = false;
		String strValue = null;
		SymbologyValue objTemp = null;
		int iCount, iMax ;
		
		iMax = m_objValueList.size();
		
		//Check whether SymbologyID exists
		for( iCount = 0; iCount < iMax; iCount++)
		{
			objTemp = (SymbologyValue)m_objValueList.get(iCount);
			strValue = objTemp.getSymbologyID();
			if( strValue.equals(objValue.getSymbologyID()) )
			{	//SymbologyID existing is checked
				//If Type added is smaller than Type of internal information,
				//Internal information is rewritten.
				if(objValue.getType() < objTemp.getType())
				{
					m_objValueList.set(iCount,objValue);
				}
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
	

	//return Symbology List Iterator
	public Iterator iterator()
	{
		// Returns an iterator over the live list, not a copy.
		return m_objValueList.listIterator();
	}
	
	/**
	 * Returns null if the copy fails.
	 */
	public BaseSymbologyInfo cloneObject()
	{
		BaseSymbologyInfo baseRet = null;
		
		try
		{
			baseRet = new SymbologyInfo(this);
		}
		catch(Exception e)
		{
		}
		return baseRet;
	}
	
	protected List m_objValueList = null;
	
	
}
