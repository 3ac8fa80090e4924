package jp.co.calvanor.upos.micr;

import jpos.JposConst;
import jpos.MICRConst;

/**
 *   This class provides the methods that control the MICR reader.
 */
public class U950Service extends AbstractSimpleDevice
{
	/**
	 *   Constructor
	 */
	public U950Service()
	{
		super();
		m_strDeviceServiceDescription = "TM-U950 MICR Service Driver,Copyright(c) EXAMPLE VENDOR 1999-2005";
		m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-U950 MICR";
		m_strPhysicalDeviceName = "TM-U950";
	}

	/**
	 * Initializes the properties.
	 */
	protected void initializeProperties()
	{
		// Forced to true after the superclass, whatever the printer reports.
		super.initializeProperties();

		// Deals as if it has a validation device
		((MICRProperties)m_objProperties).setCapValidationDevice(true);
	}

	/**
	 * Sets the MICR read and cancel commands.
	 */
	protected void initializeCommand()
	{
		// The superclass runs first. The read and cancel commands below then replace any it set.
		super.initializeCommand();

		// Start MICR read command
		byte byCheckType = (byte)(0x30 | (byte)(m_iCheckType & 0xff));
		// The check type fills the low bits of the last byte. For example, m_iCheckType 1 gives
		// 0x30 | 0x01 = 0x31. The command is built once here, so later changes to m_iCheckType
		// take effect only when this method runs again.
		byte[] abyCommand = {0x1b, 0x4a, 0x00, 0x1c, 0x61, 0x30, byCheckType};
		m_abyMICRRead = abyCommand;

		// MICR cancellation command
		byte[] abyCancel = {0x10, 0x05, 0x03};
		m_abyCancelMICR = abyCancel;
	}

	/************************************************************************/
	/*                                                                      */
	/*                                                                      */
	/* Interface :                                                          */
	/*   checkMICRResponse(byte[] abyResponseData)                              */
	/*                                                                      */
	/* Description :                                                        */
	/*   Format of the MICR response is judged.                           */
	/*                                                                      */
	/* Parameters :                                                         */
	/*   abyResponseData  MICR data response                                */
	/*                                                                      */
	/* Return Values :                                                      */
	/*   true    : Valid format                                             */
	/*   false     : Invalid format                                         */
	/*                                                                      */
	/************************************************************************/
	protected boolean checkMICRResponse(byte[] abyResponseData)
	{
		if(abyResponseData == null)
		{
			return false;
		}

		// This is the index of the last byte, so at least 3 bytes are required.
		int iLength = abyResponseData.length - 1;			// Response data length

		// Response data check
		if( iLength < 2 )
		{
			// When 2 bytes or more is not received
			return false;
		}

		// The first byte must be the 0x5F header. It is masked to avoid sign extension.
		if((abyResponseData[0] & 0x00ff) != 0x5F)
		{
			// If MICR header information is invalid
			return false;
		}

		return true;
	}

	/************************************************************************/
	/*                                                                      */
	/*                                                                      */
	/* Interface :                                                          */
	/*   analyzeMICRDataResponse(byte[] abyResponseData)                        */
	/*                                                                      */
	/* Description :                                                        */
	/*   Data returned from a printer is analyzed in case of                */
	/*   a MICR reading result.                                             */
	/*                                                                      */
	/*   MICR reading information                                           */
	/*       Header byte      0x5F                                          */
	/*       Response data                                                  */
	/*           MICR reading data                                          */
	/*                                                                      */
	/* Parameters :                                                         */
	/*   aybyResponseData  MICR data response                               */
	/*                                                                      */
	/* Return Values :                                                      */
	/*   extended error code queued, or 0                                   */
	/*                                                                      */
	/************************************************************************/
	protected int analyzeMICRDataResponse(byte[] abyResponseData)
	{
		// If MICR response format is invalid, it ends.
		if(!checkMICRResponse(abyResponseData) )
		{
			return 0;
		}

		// Example: 8 bytes gives iSize 7, so the data is indexes 2 to 6 (5 bytes). A 3-byte
		// response yields no data and reports 204.
		int iSize = abyResponseData.length - 1;
		int iStartPos = 2;
		// Always 0, because this response format carries no error code.
		int iErrorData = 0;

		// Extract the MICR data that follows the header.
		String strMICRData = null;
		if (iStartPos < iSize)
		{
			strMICRData = new String(abyResponseData, iStartPos, iSize - iStartPos);
		}

		if(strMICRData != null)
		{
			// Reading data of MICR is stored
			setMICRData(strMICRData, iErrorData);
		}
		else
		{
			//  Unknown error
			queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
			return 204;
		}
		return 0;
	}
}
