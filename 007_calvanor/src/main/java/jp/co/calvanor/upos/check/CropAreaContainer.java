package jp.co.calvanor.upos.check;

import java.awt.Rectangle;

import jpos.JposConst;
import jpos.JposException;

/**
 * CropArea Container class
 */
public class CropAreaContainer {

	protected Rectangle[] m_aobjDefineAreas = null;

	public CropAreaContainer() {
	}

	/*
	 *	@brief	Instance Initialization
	 *	@param	iMaxCount : Size of allocated array
	 */
	public void initializeInstance(int iMaxCount) {
		// Crop area IDs 1..iMaxCount map to slots 0..iMaxCount-1. Until this is called, or after
		// deleteInstance(), every other method throws a NullPointerException.
		m_aobjDefineAreas = new Rectangle[iMaxCount];
	}

	/*
	 *	@brief	Release an instance
	 */
	public void deleteInstance() {
		m_aobjDefineAreas = null;
	}

	/*
	 *	@brief	Define the clipping area
	 *	@param	iCropAreaID : Numbers of Clipping area specified(1～)
	 *	@param	iX : LEFT coordinate of clipping area (0～) *Origin is the upper left.
	 *	@param	iY : UPPER coordinate of clipping area (0～) *Origin is the upper left.
	 *	@param	iCX : WIDTH of the clipping area (1～) or (-1)
	 *	@param	iCY : HEIGHT of the clipping area (1～) or (-1)
	 *	@throws	JposException
	 */
	public synchronized void defineCropArea(int iCropAreaID, int iX, int iY, int iCX, int iCY)
		throws JposException {

		int iWidth = iCX;
		int iHeight = iCY;

		// *Use an index
		int iCropAreaIndex = getCropAreaIndex(iCropAreaID);
		// The ID is turned into an index before the check, so ID 0 and IDs above the array size
		// are both rejected.
		if (!checkCropAreaIndex(iCropAreaIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 1st parameter is illegal.");
		}
		// Parameter Check
		if (iX < 0) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 2nd parameter is illegal.");
		}
		if (iY < 0) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 3rd parameter is illegal.");
		}
		if (iCX <= 0) {
			// -1 means the maximum width
			if (iCX != -1) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 4th parameter is illegal.");
			}
			// -1 becomes Integer.MAX_VALUE so that getCropArea() cuts it to the scan size, e.g.
			// define(1, 100, 50, -1, -1) with an 800x400 scan gives (100, 50, 700, 350).
			iWidth = Integer.MAX_VALUE;
		}
		if (iCY <= 0) {
			// -1 means the maximum height
			if (iCY != -1) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 5th parameter is illegal.");
			}
			iHeight = Integer.MAX_VALUE;
		}
		// Store the real vale 
		m_aobjDefineAreas[iCropAreaIndex] = new Rectangle(iX, iY, iWidth, iHeight);
	}

	/*
	 *	@brief	Get Crop Area Information
	 *	@param	iCropAreaID : Nurbers of the clipping area for which information is called.
	 *	@param	iWidth : WIDTH of scanning area
	 *	@param	iHeight : HEIGHT of scanning area
	 *	@return	Clipping area information.
	 *	@throws	JposException
	 */
	public synchronized Rectangle getCropArea(int iCropAreaID, int iWidth, int iHeight)
		throws JposException {

		// *Index is used
		int iCropAreaIndex = getCropAreaIndex(iCropAreaID);
		if (!checkCropAreaIndex(iCropAreaIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}
		if (m_aobjDefineAreas[iCropAreaIndex] == null) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}

		// The scan area always has its origin at 0,0.
		Rectangle objTarget = new Rectangle(iWidth, iHeight);
		Rectangle objReturn = null;

		// Overlapping part of the defined area and the scanning area
		if (m_aobjDefineAreas[iCropAreaIndex].intersects(objTarget)) {
			objReturn = m_aobjDefineAreas[iCropAreaIndex].intersection(objTarget);
		} else {
			// No overlap: clamp the origin so it does not exceed the scanning area
			int iX = m_aobjDefineAreas[iCropAreaIndex].x;
			int iY = m_aobjDefineAreas[iCropAreaIndex].y;
			if (iX >= iWidth)
				iX = iWidth - 1;
			if (iY >= iHeight)
				iY = iHeight - 1;

			objReturn = new Rectangle(iX, iY, iWidth - iX, iHeight - iY);
		}

		return objReturn;
	}

	/*
	 *	@brief	Delete all clipping areas definitions
	 */
	public synchronized void removeAll() {
		// Only the slots are cleared; the array size set by initializeInstance() stays.
		int iSize = m_aobjDefineAreas.length;
		for (int iCount = 0; iCount < iSize; iCount++) {
			m_aobjDefineAreas[iCount] = null;
		}
	}

	/*
	 *	@brief	Delete clipping area definition
	 *	@param	iCropAreaID : Numbers of Clipping area specified(1～)
	 *	@throws	JposException
	 */
	public synchronized void removeAt(int iCropAreaID) throws JposException {
		// *Index is used
		int iCropAreaIndex = getCropAreaIndex(iCropAreaID);
		if (!checkCropAreaIndex(iCropAreaIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}
		m_aobjDefineAreas[iCropAreaIndex] = null;
	}

	/*
	 *	@brief -Retrieves the number of defined clipping area
	 *	@return	Number of defined clipping area
	 */
	public synchronized int getDefineCropCount() {
		// This counts non-null slots, not the highest defined ID; IDs 1 and 5 give 2.
		int iDefineCropCount = 0; // Return value

		int iSize = m_aobjDefineAreas.length;
		for (int iCount = 0; iCount < iSize; iCount++) {
			if (m_aobjDefineAreas[iCount] != null) {
				iDefineCropCount++;
			}
		}

		return iDefineCropCount;
	}

	/*
	 *	@brief	Check the array index
	 *	@param	iCropAreaIndex : array index
	 *	@return	Checkresult
	 */
	protected boolean checkCropAreaIndex(int iCropAreaIndex) {
		boolean bRet = false;
		if (0 <= iCropAreaIndex && iCropAreaIndex < m_aobjDefineAreas.length) {
			bRet = true;
		}
		return bRet;
	}

	/*
	 *	@brief	Get the array index of Numbers of Clipping area
	 *	@param	iCropAreaID : Numbers of Clipping area specified(1～)
	 *	@return	array index
	 */
	protected int getCropAreaIndex(int iCropAreaID) {
		// IDs are 1-based; ID 1 is slot 0.
		return iCropAreaID - 1;
	}
}
