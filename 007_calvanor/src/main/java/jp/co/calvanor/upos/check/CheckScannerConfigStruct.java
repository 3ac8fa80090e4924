package jp.co.calvanor.upos.check;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Holds the check scanner configuration values.
 */
public class CheckScannerConfigStruct extends CommonStruct {
	// Pre-scan
	private boolean m_bPreScanEnable = false;				// false : Pre-Scan disable  true : Pre-Scan enable
	// Attached data
	private byte[] m_abyAttached = null;
	// Guide images of scanning
	private Rectangle m_objReadArea = null;
	/**
	 * The array reference is kept as given, with no copy or null check, so later changes the
	 * caller makes to it show through getFilterAreas().
	 */
	private Rectangle[] m_aobjFilterAreas = null;

	// Braking-off guide of a scanned image
	private int m_iThreshold = 0;
	/**
	 * Both default to 0 and no setter checks a range, so any int the caller passes is stored as
	 * is.
	 */
	private int m_iTrimMargin = 0;

	// Image rotation
	private boolean m_bRotate = false;									// false : not rotation true : rotation

	// Image storage area
	private int m_iStorageIndex = 1;
	/**
	 * The storage index starts at 1 while the other numeric settings start at 0; keep this default
	 * if callers rely on it.
	 */
	private int m_iStorageMode = 0;

	// Image Scan Method
	private int m_iActiveScanMode = 0;

	// Image sharpness
	private boolean m_bSharpness = false;
	/**
	 * The mode is held apart from the on/off flag in m_bSharpness, and nothing here keeps the two
	 * consistent.
	 */
	private int m_iSharpnessMode = 0;

	// Target specific information
	private int m_iSupportFunction = 0;									// The functions supported by the device

	// Read mode
	private int m_iReadMode = 0;

	/*
	 *	@brief	Set m_bPreScanEnable.
	 *	@param	bPreScanEnable :  Storage m_bPreScanEnable.
	 */
	public void setPreScanEnable (boolean bPreScanEnable) {
		m_bPreScanEnable = bPreScanEnable;
	}

	/*
	 *	@brief	Return to m_bPreScanEnable;
	 *	@return	m_bPreScanEnable
	 */
	public boolean  getPreScanEnable (){
		return	m_bPreScanEnable;
	}

	/*
	 *	@brief	Set m_abyAttached.
	 *	@param	abyAttached :  Storage m_abyAttached.
	 */
	public void setAttachedData (byte[] abyAttached) {
		// Only the reference is stored; a null stays null and is returned by getAttachedData()
		// unchanged.
		m_abyAttached = abyAttached;
	}

	/*
	 *	@brief	Return to m_abyAttached;
	 *	@return	m_abyAttached
	 */
	public byte[]  getAttachedData (){
		return	m_abyAttached;
	}

	/*
	 *	@brief	Set m_objReadArea.
	 *	@param	objReadArea :  Storage m_objReadArea.
	 */
	public void setReadArea (Rectangle objReadArea) {
		// The Rectangle is stored by reference, so a caller who later moves or resizes it also
		// changes the stored read area.
		m_objReadArea = objReadArea;
	}

	/*
	 *	@brief	Return to m_objReadArea;
	 *	@return	m_objReadArea
	 */
	public Rectangle  getReadArea (){
		return	m_objReadArea;
	}

	/*
	 *	@brief	Set m_aobjFilterAreas.
	 *	@param	aobjFilterAreas :  Storage m_aobjFilterAreas.
	 */
	public void setFilterAreas (Rectangle[] aobjFilterAreas) {
		m_aobjFilterAreas = aobjFilterAreas;
	}

	/*
	 *	@brief	Return to m_aobjFilterAreas;
	 *	@return	Rectangle[]
	 */
	public Rectangle[]  getFilterAreas (){
		// Returns the stored array itself, so writes into it change this configuration.
		return	m_aobjFilterAreas;
	}

	/*
	 *	@brief	Set m_iThreshold.
	 *	@param	iThreshold :  Storage m_iThreshold.
	 */
	public void setThreshold (int iThreshold) {
		// Setters in this class store the value without validation; range checks, if any, belong
		// to the caller.
		m_iThreshold = iThreshold;
	}

	/*
	 *	@brief	Return to m_iThreshold;
	 *	@return	m_iThreshold
	 */
	public int  getThreshold (){
		return	m_iThreshold;
	}

	/*
	 *	@brief	Set m_iTrimMargin.
	 *	@param	iTrimMargin :  Storage m_iTrimMargin.
	 */
	public void setTrimMargin (int iTrimMargin) {
		m_iTrimMargin = iTrimMargin;
	}

	/*
	 *	@brief	Return to m_iTrimMargin;
	 *	@return	m_iTrimMargin
	 */
	public int  getTrimMargin (){
		return	m_iTrimMargin;
	}

	/*
	 *	@brief	Set m_bRotate.
	 *	@param	bRotate :  Storage m_bRotate.
	 */
	public void setRotate (boolean bRotate) {
		m_bRotate = bRotate;
	}

	/*
	 *	@brief	Return to m_bRotate;
	 *	@return	m_bRotate
	 */
	public boolean  getRotate (){
		return	m_bRotate;
	}

	/*
	 *	@brief	Set m_iStorageIndex.
	 *	@param	iStorageIndex :  Storage m_iStorageIndex.
	 */
	public void setStorageIndex (int iStorageIndex) {
		m_iStorageIndex = iStorageIndex;
	}

	/*
	 *	@brief	Return to m_iStorageIndex;
	 *	@return	m_iStorageIndex
	 */
	public int  getStorageIndex (){
		return	m_iStorageIndex;
	}

	/*
	 *	@brief	Set m_iStorageMode.
	 *	@param	iStorageMode : Storage m_iStorageMode.
	 */
	public void setDeviceStorageMode (int iStorageMode) {
		m_iStorageMode = iStorageMode;
	}

	/*
	 *	@brief	Return to m_iStorageMode;
	 *	@return	m_iStorageMode
	 */
	public int getDeviceStorageMode (){
		return	m_iStorageMode;
	}

	/*
	 *	@brief	Set m_iActiveScanMode.
	 *	@param	iScanMode : Storage m_iActiveScanMode.
	 */
	public void setActiveScanMode (int iScanMode) {
		m_iActiveScanMode = iScanMode;
	}

	/*
	 *	@brief	Return to m_iActiveScanMode;
	 *	@return	m_iActiveScanMode
	 */
	public int getActiveScanMode (){
		return	m_iActiveScanMode;
	}

	/*
	 *	@brief	Set m_bSharpness.
	 *	@param	bSharpness : Storage m_bSharpness.
	 */
	public void setSharpness (boolean bSharpness) {
		m_bSharpness = bSharpness;
	}

	/*
	 *	@brief	Return to m_bSharpness;
	 *	@return	m_bSharpness
	 */
	public boolean getSharpness (){
		return	m_bSharpness;
	}

	/*
	 *	@brief	Set m_iSharpnessMode.
	 *	@param	iSharpness : Storage m_iSharpnessMode.
	 */
	public void setSharpnessMode (int iSharpness) {
		m_iSharpnessMode = iSharpness;
	}

	/*
	 *	@brief	Return to m_iSharpnessMode;
	 *	@return	m_iSharpnessMode
	 */
	public int getSharpnessMode (){
		return	m_iSharpnessMode;
	}

	/*
	 *	@brief	Set m_iSupportFunction.
	 *	@param	iFunction : Storage m_iSupportFunction.
	 */
	public void setSupportFunction (int iFunction) {
		m_iSupportFunction = iFunction;
	}

	/*
	 *	@brief	Return to m_iSupportFunction;
	 *	@return	m_iSupportFunction
	 */
	public int getSupportFunction (){
		return	m_iSupportFunction;
	}

	/*
	 *	@brief	Set m_iReadMode.
	 *	@param	iReadMode : Storage m_iReadMode.
	 */
	public void setReadMode (int iReadMode) {
		m_iReadMode = iReadMode;
	}

	/*
	 *	@brief	Return to m_iReadMode;
	 *	@return	m_iReadMode
	 */
	public int getReadMode (){
		return	m_iReadMode;
	}

}
