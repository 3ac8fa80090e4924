/*
 * Holds the check scanner's property values: capability flags and image-related state as its own
 * fields, and station-dependent values such as color, image format, quality and contrast in a
 * StationProperties object that the matching accessors forward to. The constructor creates that
 * station object, and reset() returns both layers to their starting values. setStationProperties
 * can swap in another station object, which changes every forwarded value at once.
 */
package jp.co.calvanor.upos.check;

import jp.co.calvanor.upos.CommonProperties;

public class CheckScannerProperties extends CommonProperties {

	/**
	 * Capability flags start false, and reset() puts every one of them back to false.
	 */
	protected boolean m_bCapAutoGenerateFileID = false;
	protected boolean m_bCapAutoGenerateImageTagData = false;
	protected boolean m_bCapDefineCropArea = false;
	protected boolean m_bCapImageTagData = false;
	protected boolean m_bCapMICRDevice = false;
	protected boolean m_bCapStoreImageFiles = false;

	/**
	 * These starting values are written again in reset(), so a changed default must be changed in
	 * both places to keep a new object and a reset one alike.
	 */
	protected int m_iCropAreaCount = 0;
	protected int m_iDocumentHeight = 0;
	protected int m_iDocumentWidth = 0;
	/**
	 * String fields start as empty strings rather than null, so their getters return "" before
	 * anything is set.
	 */
	protected String m_strFileID = "";
	protected int m_iFileIndex = 0;
	/**
	 * Image data stays null until it is set; setImageData stores the caller's array itself, not a
	 * copy.
	 */
	protected byte[] m_abyImageData = null;
	protected int m_iImageMemoryStatus = 1;
	protected String m_strImageTagData = "";
	protected int m_iMapMode = 3;
	protected int m_iMaxCropAreas = 10;
	protected int m_iRemainingImagesEstimate = 0;

	/**
	 * Target of every forwarded accessor; the constructor creates it and setStationProperties
	 * refuses null, so it stays non-null unless a subclass assigns it directly.
	 */
	protected StationProperties m_objStationProperties = null;

	public CheckScannerProperties() {
		super();
		// This object must exist before any forwarded getter or setter runs, or those calls would
		// throw NullPointerException.
		m_objStationProperties = new StationProperties();
	}

	// Initialization of class variable
	public void reset() {

		// The parent reset runs first, then data events are disabled, and only then are the
		// scanner-specific fields cleared.
		super.reset();
		setDataEventEnabled(false);

		// CheckScanner-specific initialization
		m_bCapAutoGenerateFileID = false;
		m_bCapAutoGenerateImageTagData = false;
		m_bCapDefineCropArea = false;
		m_bCapMICRDevice = false;
		m_bCapImageTagData = false;
		m_bCapStoreImageFiles = false;
		m_iCropAreaCount = 0;
		m_iDocumentHeight = 0;
		m_iDocumentWidth = 0;
		m_strFileID = "";
		m_iFileIndex = 0;
		m_abyImageData = null;
		m_iImageMemoryStatus = 1;
		m_strImageTagData = "";
		m_iMapMode = 3;
		m_iMaxCropAreas = 10;
		m_iRemainingImagesEstimate = 0;

		// Resets the current station object in place rather than creating a new one, so a
		// reference handed out by getStationProperties also sees the reset values.
		m_objStationProperties.reset();
	}

	public StationProperties getStationProperties() {
		return m_objStationProperties;
	}

	public void setStationProperties(StationProperties objProperties) {
		// A null argument is ignored and the previous station object stays, which keeps the
		// forwarded accessors from reaching null.
		if (null == objProperties) {
			return;
		}

		// The caller's object is kept by reference, so later changes the caller makes to it show
		// through these accessors.
		m_objStationProperties = objProperties;
	}

	/**
	 * From here to the quality list, the accessors for auto size, color, concurrent MICR, image
	 * format, validation device and quality hold no value of their own and only forward to the
	 * station object.
	 */
	public boolean getCapAutoSize() {
		return m_objStationProperties.getCapAutoSize();
	}

	public void setCapAutoSize(boolean bAutoSize) {
		m_objStationProperties.setCapAutoSize(bAutoSize);
	}

	public int getCapColor() {
		return m_objStationProperties.getCapColor();
	}

	public void setCapColor(int iCapColor) {
		m_objStationProperties.setCapColor(iCapColor);
	}

	public boolean getCapConcurrentMICR() {
		return m_objStationProperties.getCapConcurrentMICR();
	}

	public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
		m_objStationProperties.setCapConcurrentMICR(bCapConcurrentMICR);
	}

	public int getCapImageFormat() {
		return m_objStationProperties.getCapImageFormat();
	}

	public void setCapImageFormat(int iCapImageFormat) {
		m_objStationProperties.setCapImageFormat(iCapImageFormat);
	}

	public boolean getCapValidationDevice() {
		return m_objStationProperties.getCapValidationDevice();
	}

	public void setCapValidationDevice(boolean bCapValidationDevice) {
		m_objStationProperties.setCapValidationDevice(bCapValidationDevice);
	}

	public int getColor() {
		return m_objStationProperties.getColor();
	}

	public void setColor(int iColor) {
		m_objStationProperties.setColor(iColor);
	}

	public boolean getConcurrentMICR() {
		return m_objStationProperties.getConcurrentMICR();
	}

	public void setConcurrentMICR(boolean bConcurrentMICR) {
		m_objStationProperties.setConcurrentMICR(bConcurrentMICR);
	}

	public int getImageFormat() {
		return m_objStationProperties.getImageFormat();
	}

	public void setImageFormat(int iImageFormat) {
		m_objStationProperties.setImageFormat(iImageFormat);
	}

	public int getQuality() {
		return m_objStationProperties.getQuality();
	}

	public void setQuality(int iQuality) {
		m_objStationProperties.setQuality(iQuality);
	}

	public int[] getQualityList() {
		return m_objStationProperties.getQualityList();
	}

	public void setQualityList(int[] aiQualityList) {
		m_objStationProperties.setQualityList(aiQualityList);
	}

	/**
	 * The accessors from here to the remaining-images estimate read and write this object's own
	 * fields, which reset() restores.
	 */
	public boolean getCapAutoGenerateFileID() {
		return m_bCapAutoGenerateFileID;
	}

	public void setCapAutoGenerateFileID(boolean bCapAutoGenerateFileID) {
		m_bCapAutoGenerateFileID = bCapAutoGenerateFileID;
	}

	public boolean getCapAutoGenerateImageTagData() {
		return m_bCapAutoGenerateImageTagData;
	}

	public void setCapAutoGenerateImageTagData(boolean bCapAutoGenerateImageTagData) {
		m_bCapAutoGenerateImageTagData = bCapAutoGenerateImageTagData;
	}

	public boolean getCapDefineCropArea() {
		return m_bCapDefineCropArea;
	}

	public void setCapDefineCropArea(boolean bCapDefineCropArea) {
		m_bCapDefineCropArea = bCapDefineCropArea;
	}

	public boolean getCapImageTagData() {
		return m_bCapImageTagData;
	}

	public void setCapImageTagData(boolean bCapImageTagData) {
		m_bCapImageTagData = bCapImageTagData;
	}

	public boolean getCapMICRDevice() {
		return m_bCapMICRDevice;
	}

	public void setCapMICRDevice(boolean bCapMICRDevice) {
		m_bCapMICRDevice = bCapMICRDevice;
	}

	public boolean getCapStoreImageFiles() {
		return m_bCapStoreImageFiles;
	}

	public void setCapStoreImageFiles(boolean bCapStoreImageFiles) {
		m_bCapStoreImageFiles = bCapStoreImageFiles;
	}

	public int getCropAreaCount() {
		return m_iCropAreaCount;
	}

	public void setCropAreaCount(int iCropAreaCount) {
		m_iCropAreaCount = iCropAreaCount;
	}

	public int getDocumentHeight() {
		return m_iDocumentHeight;
	}

	public void setDocumentHeight(int iDocumentHeight) {
		m_iDocumentHeight = iDocumentHeight;
	}

	public int getDocumentWidth() {
		return m_iDocumentWidth;
	}

	public void setDocumentWidth(int iDocumentWidth) {
		m_iDocumentWidth = iDocumentWidth;
	}

	public String getFileID() {
		return m_strFileID;
	}

	public void setFileID(String strFileID) {
		m_strFileID = strFileID;
	}

	public int getFileIndex() {
		return m_iFileIndex;
	}

	public void setFileIndex(int iFileIndex) {
		m_iFileIndex = iFileIndex;
	}

	public byte[] getImageData() {
		return m_abyImageData;
	}

	public void setImageData(byte[] abyImageData) {
		m_abyImageData = abyImageData;
	}

	public int getImageMemoryStatus() {
		return m_iImageMemoryStatus;
	}

	public void setImageMemoryStatus(int iImageMemoryStatus) {
		m_iImageMemoryStatus = iImageMemoryStatus;
	}

	public String getImageTagData() {
		return m_strImageTagData;
	}

	public void setImageTagData(String strImageTagData) {
		m_strImageTagData = strImageTagData;
	}

	public int getMapMode() {
		return m_iMapMode;
	}

	public void setMapMode(int iMapMode) {
		m_iMapMode = iMapMode;
	}

	public int getMaxCropAreas() {
		return m_iMaxCropAreas;
	}

	public void setMaxCropAreas(int iMaxCropAreas) {
		m_iMaxCropAreas = iMaxCropAreas;
	}

	public int getRemainingImagesEstimate() {
		return m_iRemainingImagesEstimate;
	}

	public void setRemainingImagesEstimate(int iRemainingImagesEstimate) {
		m_iRemainingImagesEstimate = iRemainingImagesEstimate;
	}

	/**
	 * The contrast accessors also forward to the station object, like the group above, so they
	 * follow any swap made by setStationProperties.
	 */
	public void setCapAutoContrast(boolean bCapAutoContrast) {
		m_objStationProperties.setCapAutoContrast(bCapAutoContrast);
	}

	public boolean getCapAutoContrast() {
		return m_objStationProperties.getCapAutoContrast();
	}

	public void setCapContrast(boolean bCapContrast) {
		m_objStationProperties.setCapContrast(bCapContrast);
	}

	public boolean getCapContrast() {
		return m_objStationProperties.getCapContrast();
	}

	public void setContrast(int iContrast) {
		m_objStationProperties.setContrast(iContrast);
	}

	public int getContrast() {
		return m_objStationProperties.getContrast();
	}

}
