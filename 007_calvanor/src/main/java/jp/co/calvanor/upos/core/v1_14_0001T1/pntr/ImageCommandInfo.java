/*
 * Holds one image command with flags saying whether it may be used for normal or sideways output
 * and for printing or setting a bitmap. Each flag getter returns false while no command struct is
 * attached, so ImageCommandControl never chooses such an entry.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;

public class ImageCommandInfo {
	protected boolean			m_bNormal					= false;
	protected boolean			m_bSideway					= false;
	protected boolean			m_bPrintBitmap				= false;
	protected boolean			m_bSetBitmap				= false;
	protected ImageCommandStruct		m_objImageCommandStruct		= null;


	public void setNormal( boolean bCan )	{
		m_bNormal = bCan;
		if ( m_objImageCommandStruct != null )
			m_objImageCommandStruct.setNormal( m_bNormal );
	}

	public boolean getNormal()	{
		if ( m_objImageCommandStruct == null )	return false;
		return m_bNormal;
	}
	public void setSideway( boolean bCan )	{
		m_bSideway = bCan;
		if ( m_objImageCommandStruct != null )
			m_objImageCommandStruct.setPageMode( m_bSideway );
	}

	public boolean getSideway()	{
		if ( m_objImageCommandStruct == null )	return false;
		return m_bSideway;
	}

	public void setPrintBitmap( boolean bCan )	{
		m_bPrintBitmap = bCan;
	}

	public boolean getPrintBitmap()	{
		if ( m_objImageCommandStruct == null )	return false;
		return m_bPrintBitmap;
	}

	public void setSetBitmap( boolean bCan )	{
		m_bSetBitmap = bCan;
	}

	public boolean getSetBitmap()	{
		if ( m_objImageCommandStruct == null )	return false;
		return m_bSetBitmap;
	}

	/**
	 * Pushes the current normal flag, and the sideways flag as page mode, into the new struct, so
	 * flags set before or after attaching end up the same; the two bitmap flags stay only in this
	 * object.
	 */
	public void setImageCommandStruct( ImageCommandStruct objImageCommandStruct )	{
		m_objImageCommandStruct = objImageCommandStruct;
		if ( m_objImageCommandStruct != null ) {
			m_objImageCommandStruct.setNormal( m_bNormal );
			m_objImageCommandStruct.setPageMode( m_bSideway );
		}
	}

	public ImageCommandStruct getImageCommandStruct()	{
		return m_objImageCommandStruct;
	}
}
