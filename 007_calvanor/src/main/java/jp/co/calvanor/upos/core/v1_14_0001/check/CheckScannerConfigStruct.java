package jp.co.calvanor.upos.core.v1_14_0001.check;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * Plain holder with no validation. Arrays and Rectangles are kept by reference, so later changes
 * made by the caller show through the getters. Defaults are 0, false or null, except StorageIndex,
 * which starts at 1.
 */
public class CheckScannerConfigStruct extends CommonStruct {

	// PrescanEnable
	private boolean m_bPreScanEnable = false;

	// AttachedData
	private byte[] m_abyAttached = null;

	// ReadArea
	private Rectangle m_objReadArea = null;

	// FilterAreas
	private Rectangle[] m_aobjFilterAreas = null;

	// Threshold
	private int m_iThreshold = 0;

	// TrimMargin
	private int m_iTrimMargin = 0;

	// Rotate
	private boolean m_bRotate = false;

	// StorageIndex
	private int m_iStorageIndex = 1;

	// DeviceStorageMode
	private int m_iStorageMode = 0;

	// ActiveScanMode
	private int m_iActiveScanMode = 0;

	// Sharpness
	private int m_iSharpnessMode = 0;

	// SupportFunction
	// 初期状態では輪郭強調を無効とする
	// ActiveScanModeがSharpnessに対応している場合は、各クラスで本項目を有効にすること
	private int m_iSupportFunction = 0;

	// ReadMode
	private int m_iReadMode = 0;

	// 輪郭強調フラグ
	private boolean m_bSharpness = false;

	/**
	 * <P>PreScanEnableを設定する。
	 *
	 * @param bPreScanEnable PreScanEnable
	 */
	public void setPreScanEnable(boolean bPreScanEnable) {
		m_bPreScanEnable = bPreScanEnable;
	}

	/**
	 * <P>PreScanEnableを返す。
	 *
	 * @return PreScanEnable
	 */
	public boolean getPreScanEnable() {
		return m_bPreScanEnable;
	}

	/**
	 * <P>AttachedDataを設定する。
	 *
	 * @param abyAttached AttachedData
	 */
	public void setAttachedData(byte[] abyAttached) {
		// Stores the caller's array as given; null is accepted and returned unchanged.
		m_abyAttached = abyAttached;
	}

	/**
	 * <P>AttachedDataを返す。
	 *
	 * @return AttachedData
	 */
	public byte[] getAttachedData() {
		return m_abyAttached;
	}

	/**
	 * <P>ReadAreaを設定する。
	 *
	 * @param objReadArea ReadArea
	 */
	public void setReadArea(Rectangle objReadArea) {
		// The same Rectangle instance is shared with the caller; it is not copied.
		m_objReadArea = objReadArea;
	}

	/**
	 * <P>ReadAreaを返す。
	 *
	 * @return ReadArea
	 */
	public Rectangle getReadArea() {
		return m_objReadArea;
	}

	/**
	 * <P>FilterAreasを設定する。
	 *
	 * @param aobjFilterAreas FilterAreas
	 */
	public void setFilterAreas(Rectangle[] aobjFilterAreas) {
		// The array and its Rectangles are shared with the caller. A null or empty array is stored
		// as is.
		m_aobjFilterAreas = aobjFilterAreas;
	}

	/**
	 * <P>FilterAreasを返す。
	 *
	 * @return FilterAreas
	 */
	public Rectangle[] getFilterAreas() {
		return m_aobjFilterAreas;
	}

	/**
	 * <P>Thresholdを設定する。
	 *
	 * @param iThreshold Threshold
	 */
	public void setThreshold(int iThreshold) {
		m_iThreshold = iThreshold;
	}

	/**
	 * <P>Thresholdを返す。
	 *
	 * @return Threshold
	 */
	public int getThreshold() {
		return m_iThreshold;
	}

	/**
	 * <P>TrimMarginを設定する。
	 *
	 * @param iTrimMargin TrimMargin
	 */
	public void setTrimMargin(int iTrimMargin) {
		m_iTrimMargin = iTrimMargin;
	}

	/**
	 * <P>TrimMarginを返す。
	 *
	 * @return TrimMargin
	 */
	public int getTrimMargin() {
		return m_iTrimMargin;
	}

	/**
	 * <P>Rotateを設定する。
	 *
	 * @param bRotate Rotate
	 */
	public void setRotate(boolean bRotate) {
		m_bRotate = bRotate;
	}

	/**
	 * <P>Rotateを返す。
	 *
	 * @return Rotate
	 */
	public boolean getRotate() {
		return m_bRotate;
	}

	/**
	 * <P>StorageIndexを設定する。
	 *
	 * @param iStorageIndex StorageIndex
	 */
	public void setStorageIndex(int iStorageIndex) {
		// Starts at 1, not 0. Any int is accepted without a range check.
		m_iStorageIndex = iStorageIndex;
	}

	/**
	 * <P>StorageIndexを返す。
	 *
	 * @return StorageIndex
	 */
	public int getStorageIndex() {
		return m_iStorageIndex;
	}

	/**
	 * <P>DeviceStorageModeを設定する。
	 *
	 * @param iStorageMode DeviceStorageMode
	 */
	public void setDeviceStorageMode(int iStorageMode) {
		m_iStorageMode = iStorageMode;
	}

	/**
	 * <P>DeviceStorageModeを返す。
	 *
	 * @return DeviceStorageMode
	 */
	public int getDeviceStorageMode() {
		return m_iStorageMode;
	}

	/**
	 * <P>ActiveScanModeを設定する。
	 *
	 * @param iScanMode ActiveScanMode
	 */
	public void setActiveScanMode(int iScanMode) {
		m_iActiveScanMode = iScanMode;
	}

	/**
	 * <P>ActiveScanModeを返す。
	 *
	 * @return ActiveScanMode
	 */
	public int getActiveScanMode() {
		return m_iActiveScanMode;
	}

	/**
	 * <P>輪郭強調フラグを設定する。
	 *
	 * @param bSharpness 輪郭強調フラグ
	 */
	public void setSharpness(boolean bSharpness) {
		// This on/off flag is separate from SharpnessMode, and setting one does not change the
		// other.
		m_bSharpness = bSharpness;
	}

	/**
	 * <P>輪郭強調フラグを返す。
	 *
	 * @return 輪郭強調フラグ
	 */
	public boolean getSharpness() {
		return m_bSharpness;
	}

	/**
	 * <P>輪郭強調モードを設定する。
	 *
	 * @param iSharpness 輪郭強調モード
	 */
	public void setSharpnessMode(int iSharpness) {
		m_iSharpnessMode = iSharpness;
	}

	/**
	 * <P>輪郭強調モードを返す。
	 *
	 * @return 輪郭強調モード
	 */
	public int getSharpnessMode() {
		return m_iSharpnessMode;
	}

	/**
	 * <P>Sharpness対応機能を設定する。
	 *
	 * @param iFunction Sharpness対応機能
	 */
	public void setSupportFunction(int iFunction) {
		// Stays 0 until a caller sets it, so Sharpness support is off by default.
		m_iSupportFunction = iFunction;
	}

	/**
	 * <P>Sharpness対応機能を返す。
	 *
	 * @return Sharpness対応機能
	 */
	public int getSupportFunction() {
		return m_iSupportFunction;
	}

	/**
	 * <P>ReadModeを設定する。
	 *
	 * @param iReadMode ReadMode
	 */
	public void setReadMode(int iReadMode) {
		m_iReadMode = iReadMode;
	}

	/**
	 * <P>ReadModeを返す。
	 *
	 * @return ReadMode
	 */
	public int getReadMode() {
		return m_iReadMode;
	}
}
