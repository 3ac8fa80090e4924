/*
 * Holds the keylock's property values (key position, position count, capability type and
 * electronic key value) behind plain getters and setters.
 */
package jp.co.calvanor.upos.keylock;

import jp.co.calvanor.upos.CommonProperties;

import jpos.JposException;

public class KeylockProperties extends CommonProperties
{
	//////////////////////////////////////////////////////////////////////////////////////////
	/* field  */

	/** KeyPosition */
	protected int m_iKeyPosition;

	/** PositionCount */
	protected int m_iPositionCount;

	/** CapkeylockType */
	protected int m_iCapKeylocktype;

	/** ElectronicKeyValue */
	protected byte[] m_abyElectronicKeyValue;


	//////////////////////////////////////////////////////////////////////////////////////////
	/* constructor */
	/**
	 * Create an instance of this class.
	 */
	public KeylockProperties
	()
	{
		// -1 marks the key position as unknown until the service reads it from the hook or the
		// device.
		m_iKeyPosition			= -1;
		m_iPositionCount		= 0;
		m_iCapKeylocktype		= 1;
		m_abyElectronicKeyValue	= new byte[0];
	}


	//////////////////////////////////////////////////////////////////////////////////////////
	/* method */
	/**
	 * reset properties when close this service.
	 */
	public void reset
	()
	{
		super.reset();
		// Only the position and the count are reset. CapkeylockType and ElectronicKeyValue keep
		// the values set during initialization.
		m_iKeyPosition	= -1;
		m_iPositionCount= 0;
	}

	/**
	 * Get value for KeyPosition propertie.
	 *
	 * @return KeyPosition.
	 */
	public int getKeyPosition
	()
	{
		return m_iKeyPosition;
	}

	/**
	 * Set value for KeyPosition property.
	 *
	 * @param iPosition - key Position.
	 */
	public void setKeyPosition
	(
		int iPosition
	)
	{
		m_iKeyPosition = iPosition;
	}

	public int getPositionCount
	(
	)
	{
		return m_iPositionCount;
	}

	public void setPositionCount
	(
		int iPositionCount
	)
	{
		m_iPositionCount = iPositionCount;
	}

	public int getCapkeylockType
	(
	)
	{
		return m_iCapKeylocktype;
	}

	public void setCapkeylockType
	(
		int KeylockType
	)
	{
		m_iCapKeylocktype = KeylockType;
	}

	public byte[] getElectronicKeyValue
	(
	)
	{
		return m_abyElectronicKeyValue;
	}

	public void setElectronicKeyValue
	(
		byte[] ElectronicKeyValue
	) 	throws JposException

	{
		// The caller's array reference is stored as is, so later changes to that array show
		// through the getter.
		m_abyElectronicKeyValue = ElectronicKeyValue;
	}
}
