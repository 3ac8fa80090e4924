/*
 * Holds the check scanner's property values on top of CommonProperties and keeps the per-station
 * image settings in a separate StationProperties object, which many accessors here forward to.
 * reset restores every field to the same default as its initializer, turns DataEventEnabled off
 * and resets the station object. The setters store values as given, with no range or null checks.
 * The station object is created in the constructor and can be replaced through
 * setStationProperties; after that, all forwarding accessors and reset act on the new instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;

/**
 * CheckScannerクラスで使用されるプロパティを持つクラスです。<br>
 */
public class CheckScannerProperties extends CommonProperties{
	// Station 濃淡属性
	protected StationProperties m_objStationProperties = null;

	/**
	 *コンストラクタ。
	 */
	public CheckScannerProperties(){
		super();

		// Created here so the forwarding accessors always have a target; setStationProperties can
		// replace it but never with null.
		m_objStationProperties = new StationProperties();
	}

	/**
	 * プロパティを初期化します。 
	 * 全てのプロパティ値を初期値に設定します。<br>
	 * StationPropertiesも初期化（reset）します。
	 */
	@Override
	public void reset() {
		// Base properties are reset first. DataEventEnabled is then forced to false, so whatever
		// the base reset set for it does not remain.
		super.reset(); 
		setDataEventEnabled(false) ;			// TRUE:イベント通知許可  false:イベント通知抑止

	    //固有のset、get
	    m_bCapAutoGenerateFileID = false;
	    // These values match the field initializers below, so a reset instance and a freshly built
	    // one report the same properties.
	    m_bCapAutoGenerateImageTagData = false;
	    m_bCapDefineCropArea = false;
	    m_bCapMICRDevice = false;
	    m_bCapImageTagData = false;
	    m_bCapStoreImageFiles = false;

	    m_iCropAreaCount = 0;
	    m_iDocumentHeight = 0;
	    m_iDocumentWidth = 0;
	    // Empty strings rather than null, so getFileID and getImageTagData return non-null after
	    // reset unless a setter has stored null.
	    m_strFileID = "";
	    m_iFileIndex = 0;
	    // The image buffer reference is dropped; the array itself is not cleared.
	    m_abyImageData = null;
	    m_iImageMemoryStatus = 1;
	    m_strImageTagData = "";
	    m_iMapMode = 3;
	    m_iMaxCropAreas = 10;
	    m_iRemainingImagesEstimate = 0;

	    // Resets whichever station object is current, including one installed by
	    // setStationProperties.
	    m_objStationProperties.reset();
	}

	//
	// 固有のプロパティ
	//
	protected boolean m_bCapAutoGenerateFileID = false;    
	/**
	 * Each capability flag defaults to false and is stored exactly as its setter receives it.
	 */
	protected boolean m_bCapAutoGenerateImageTagData  = false;
	protected boolean m_bCapDefineCropArea = false;
	protected boolean m_bCapMICRDevice = false;
	protected boolean m_bCapImageTagData  = false;
	protected boolean m_bCapStoreImageFiles = false;

	/**
	 * Counts and sizes start at zero and are not validated, so negative values are stored as
	 * given.
	 */
	protected int  m_iCropAreaCount = 0;    
	protected int  m_iDocumentHeight = 0;    
	protected int  m_iDocumentWidth = 0;    
	protected String m_strFileID = "";
	protected int  m_iFileIndex = 0;
	/**
	 * Holds whatever array the setter received; no copy is made in either direction.
	 */
	protected  byte[] m_abyImageData = null;
	/**
	 * ImageMemoryStatus, MapMode and MaxCropAreas are the only non-zero numeric defaults, and
	 * reset restores the same values.
	 */
	protected int  m_iImageMemoryStatus = 1;
	protected String m_strImageTagData = "";
	protected int m_iMapMode = 3;
	protected int m_iMaxCropAreas = 10;
	protected int m_iRemainingImagesEstimate = 0;

	// CapAutoSize, CapColor, CapConcurrentMICR, CapImageFormat, CapValidationDevice,
	// Color, ConcurrentMICR, ImageFormat, Quality, QualityList はStationPropertiesで保持する

	//
	// プロパティgetter/setter
	//
	/**
	 * プロパティ（CapAutoGenerateFileID）を取得します。 Open直後に取得したプロパティ値を返します。 
	 * これは、FileIDプロパティの値がサービスオブジェクトによって設定されるか(true)、アプリケーションによって設定される(false)を示す。 
	 */
	public boolean getCapAutoGenerateFileID() {
		// Returns the stored flag, which is false until it is set and again after reset.
		return m_bCapAutoGenerateFileID;
	}

	/**
	 * プロパティ（CapAutoGenerateFileID） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapAutoGenerateFileID(boolean bCapAutoGenerateFileID) {
		// Stored as given; reset sets it back to false.
		this.m_bCapAutoGenerateFileID = bCapAutoGenerateFileID;
	 }


	/**
	 * プロパティ（CapAutoGenerateImageTagData）を取得します。
	 * Open直後に取得したプロパティ値を返します。
	 * これは、ImageTagDataプロパティの値がサービスオブジェクトによって設定されるか(true)、アプリケーションによって設定される(false)を示す。 
	 */
	public boolean getCapAutoGenerateImageTagData() {
		return m_bCapAutoGenerateImageTagData;
	}

	/**
	 * プロパティ（CapAutoGenerateImageTagData） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapAutoGenerateImageTagData(boolean bCapAutoGenerateImageTagData) {
		// Stored as given; reset sets it back to false.
		this.m_bCapAutoGenerateImageTagData = bCapAutoGenerateImageTagData;
	 }




	/**
	 * プロパティ（CapDefineCropArea）を取得します。
	 * Open直後に取得したプロパティ値を返します。
	 * 装置が切り出し領域を定義できるか(true)否か(false)をあらわします。
	 */
	public boolean getCapDefineCropArea() {
		return m_bCapDefineCropArea;
	}

	/**
	 * プロパティ（CapDefineCropArea） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapDefineCropArea(boolean bCapDefineCropArea) {
		// Stored as given; reset sets it back to false.
		this.m_bCapDefineCropArea = bCapDefineCropArea;
	 }


	/**
	 * プロパティ（CapMICRDevice）を取得します。
	 * Open直後に取得したプロパティ値を返します。
	 * 装置がMICRデバイスをもつか(true)否か(false)をあらわします。
	 */
	public boolean getCapMICRDevice() {
		return m_bCapMICRDevice;
	}

	/**
	 * プロパティ（CapMICRDevice） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapMICRDevice(boolean bCapMICRDevice) {
		// Stored as given; reset sets it back to false.
		this.m_bCapMICRDevice = bCapMICRDevice;
	 }


	/**
	 * プロパティ（CapImageTagData）を取得します。
	 * Open直後に取得したプロパティ値を返します。
	 * 装置がimagetagdataをもつか(true)否か(false)をあらわします。
	 */
	public boolean getCapImageTagData() {
		return m_bCapImageTagData;
	}

	/**
	 * プロパティ（CapImageTagData） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapImageTagData(boolean bCapImageTagData) {
		// Stored as given; reset sets it back to false.
		this.m_bCapImageTagData = bCapImageTagData;
	 }


	/**
	 * プロパティ（CapStoreImageFiles）を取得します。
	 * Open直後に取得したプロパティ値を返します。
	 * 読み取りがイメージファイルに保存されるか(true) あるいはイメージメモリに保存されるか(false)をあらわします。
	 */
	public boolean getCapStoreImageFiles() {
		return m_bCapStoreImageFiles;
	}

	/**
	 * プロパティ（CapStoreImageFiles） をセットします。<br>
	 *  Open直後に取得したプロパティ値をセットします。<br>
	 * @param boolean プロパティ値
	 */
	 public void setCapStoreImageFiles(boolean bCapStoreImageFiles) {
		// Stored as given; reset sets it back to false.
		this.m_bCapStoreImageFiles = bCapStoreImageFiles;
	 }


	/**
	 * プロパティ（CropAreaCount）を取得します。
	 */
	public int getCropAreaCount() {
		return m_iCropAreaCount;
	}

	/**
	 * プロパティ（CropAreaCount） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setCropAreaCount(int iCropAreaCount) {
		// No check against MaxCropAreas is made here; any int is kept.
		this.m_iCropAreaCount = iCropAreaCount;
	 }


	/**
	* プロパティ（DocumentHeight）を取得します。
	*/
	public int getDocumentHeight() {
		return m_iDocumentHeight;
	}

	/**
	 * プロパティ（DocumentHeight） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setDocumentHeight(int iDocumentHeight) {
		// Stored without checks; reset sets it back to 0.
		this.m_iDocumentHeight = iDocumentHeight;
	 }


	/**
	* プロパティ（DocumentWidth）を取得します。
	*/
	public int getDocumentWidth() {
		return m_iDocumentWidth;
	}

	/**
	 * プロパティ（DocumentWidth） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setDocumentWidth(int iDocumentWidth) {
		// Stored without checks; reset sets it back to 0.
		this.m_iDocumentWidth = iDocumentWidth;
	 }


	/**
	 * プロパティ（FileID）を取得します。
	 */
	public String getFileID() {
		return m_strFileID;
	}

	/**
	 * プロパティ（FileID） をセットします。<br>
	 * @param String プロパティ値
	 */
	 public void setFileID(String strFileID) {
		// Null is stored as given, unlike reset, which uses an empty string.
		this.m_strFileID = strFileID;
	 }

	
	/**
	* プロパティ（FileIndex）を取得します。
	*/
	public int getFileIndex() {
		return m_iFileIndex;
	}

	/**
	 * プロパティ（FileIndex） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setFileIndex(int iFileIndex) {
		// Stored as given; reset sets it back to 0.
		this.m_iFileIndex = iFileIndex;
	 }


	/**
	 * プロパティ（ImageData)を取得します。
	 */
	 public byte[] getImageData() {
		// Returns the stored array itself, so changes a caller makes are visible to later callers.
		return m_abyImageData;
	 }

	/**
	 * プロパティ（ImageData） をセットします。<br>
	 * @param byte[] プロパティ値
	 */
	 public void setImageData(byte[] abyImageData) {
		// Keeps the caller's array reference, so later changes to that array show through
		// getImageData.
		this.m_abyImageData = abyImageData;
	 }


	/**
	 * プロパティ（ImageMemoryStatus）を取得します。
	 */
	public int getImageMemoryStatus() {
		return m_iImageMemoryStatus;
	}

	/**
	 * プロパティ（ImageMemoryStatus） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setImageMemoryStatus(int iImageMemoryStatus) {
		// Stored as given; reset sets it back to 1.
		this.m_iImageMemoryStatus = iImageMemoryStatus;
	 }


	/**
	 * プロパティ（ImageTagData）を取得します。
	 */
	public String getImageTagData() {
		return m_strImageTagData;
	}

	/**
	 * プロパティ（ImageTagData） をセットします。<br>
	 * @param String プロパティ値
	 */
	 public void setImageTagData(String strImageTagData) {
		// Null is stored as given; reset uses an empty string.
		this.m_strImageTagData = strImageTagData;
	 }

	
	/**
	 * プロパティ（MapMode）を取得します。
	 */
	public int getMapMode() {
		return m_iMapMode;
	}

	/**
	 * プロパティ（MapMode） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setMapMode(int iMapMode) {
		// Any int is kept; reset sets it back to 3.
		this.m_iMapMode = iMapMode;
	 }


	/**
	 * プロパティ（MaxCropAreas）を取得します。
	 */
	public int getMaxCropAreas() {
		return m_iMaxCropAreas;
	}

	/**
	 * プロパティ（MaxCropAreas） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setMaxCropAreas(int iMaxCropAreas) {
		// Any int is kept; reset sets it back to 10. setCropAreaCount does not consult this value.
		this.m_iMaxCropAreas = iMaxCropAreas;
	 }


	/**
	 * プロパティ（RemainingImagesEstimate）を取得します。
	 */
	public int getRemainingImagesEstimate() {
		return m_iRemainingImagesEstimate;
	}

	/**
	 * プロパティ（RemainingImagesEstimate） をセットします。<br>
	 * @param int プロパティ値
	 */
	 public void setRemainingImagesEstimate(int iRemainingImagesEstimate) {
		// Stored as given; reset sets it back to 0.
		this.m_iRemainingImagesEstimate = iRemainingImagesEstimate;
	 }

	//
	//	Station 濃淡属性(Station プロパティ互換用処理)
	//
	/**
	 * プロパティ（CapAutoContrast）をセットします。<br>
	 */
	public void setCapAutoContrast(boolean bCapAutoContrast) {
		// Contrast settings live only in the station object and this class keeps no copy, so
		// replacing the station object changes what these getters return.
		m_objStationProperties.setCapAutoContrast(bCapAutoContrast);
	}

	/**
	 * プロパティ（CapAutoContrast）を取得します。 
	 */
	public boolean getCapAutoContrast() {
		return m_objStationProperties.getCapAutoContrast();
	}

	/**
	 * プロパティ（CapContrast）をセットします。<br>
	 */
	public void setCapContrast(boolean bCapContrast) {
		m_objStationProperties.setCapContrast(bCapContrast);
	}

	/**
	 * プロパティ（CapContrast）を取得します。 
	 */
	public boolean getCapContrast() {
		return m_objStationProperties.getCapContrast();
	}
	
	/**
	 * プロパティ（Contrast）をセットします。<br>
	 * @param int プロパティ値
	 */
	public void setContrast(int iContrast) {
		m_objStationProperties.setContrast(iContrast);
	}

	/**
	 * プロパティ（Contrast） を取得します。 
	*/
	public int getContrast() {
		return m_objStationProperties.getContrast();
	}



    /*********************/
    /* Station プロパティ */
    /*********************/

	/**
	 * プロパティ（StationProperties）を取得します。 
	 */
	public StationProperties getStationProperties() {
		return m_objStationProperties;
	}

	/**
	 * プロパティ（StationProperties）をセットします。<br>
	 * 引数のプロパティ値をこのクラスのプロパティにセットします。
	 * @param StationProperties プロパティ値
	 */
	public void setStationProperties(StationProperties objProperties) {
		// Null is ignored so the forwarding accessors never lose their target. The given object is
		// shared, not copied, so later changes made through either reference are seen by both.
		if ( objProperties == null ) {
			return;
		}
		this.m_objStationProperties = objProperties;
	}

	/**
	 * プロパティ（CapAutoSize）を取得します。<br>
	 */
	public boolean getCapAutoSize() {
		// Forwards to the current station object, so the value follows any replacement made by
		// setStationProperties.
		return m_objStationProperties.getCapAutoSize();
	}

	/**
	 * プロパティ（CapAutoSize）をセットします。<br>
	 */
	public void setCapAutoSize(boolean bAutoSize) {
		m_objStationProperties.setCapAutoSize(bAutoSize);
	}

	/**
	 * プロパティ（CapColor）を取得します。 
	 */
	public int getCapColor() {
		return m_objStationProperties.getCapColor();
	}

	/**
	 * プロパティ（CapColor）をセットします。<br>
	 */
	public void setCapColor(int iCapColor) {
		m_objStationProperties.setCapColor(iCapColor);
	}

	/**
	 * プロパティ（CapConcurrentMICR）を取得します。<br>
	 */
	public boolean getCapConcurrentMICR() {
		return m_objStationProperties.getCapConcurrentMICR();
	}

	/**
	 * プロパティ（CapConcurrentMICR）をセットします。<br>
	 */
	public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
		m_objStationProperties.setCapConcurrentMICR(bCapConcurrentMICR);
	}

	/**
	 * プロパティ（CapImageFormat） を取得します。 
	 */
	public int getCapImageFormat() {
		return m_objStationProperties.getCapImageFormat();
	}

	/**
	 * プロパティ（CapImageFormat）をセットします。<br>
	 */
	public void setCapImageFormat(int iCapImageFormat) {
		m_objStationProperties.setCapImageFormat(iCapImageFormat);
	}

	/**
	 * プロパティ（CapValidationDevice）を取得します。 
	 */
	public boolean getCapValidationDevice() {
		return m_objStationProperties.getCapValidationDevice();
	}

	/**
	 * プロパティ（CapValidationDevice） をセットします。<br>
	 */
	public void setCapValidationDevice(boolean bCapValidationDevice) {
		m_objStationProperties.setCapValidationDevice(bCapValidationDevice);
	}

	/**
	 * プロパティ（Color） を取得します。 
	 */
	public int getColor() {
		return m_objStationProperties.getColor();
	}

	/**
	 * プロパティ（Color）をセットします。<br>
	 */
	public void setColor(int iColor) {
		m_objStationProperties.setColor(iColor);
	}

	/**
	 * プロパティ（ConcurrentMICR） を取得します。 
	 */
	public boolean getConcurrentMICR() {
		return m_objStationProperties.getConcurrentMICR();
	}

	/**
	 * プロパティ（ConcurrentMICR）をセットします。<br>
	 */
	public void setConcurrentMICR(boolean bConcurrentMICR) {
		m_objStationProperties.setConcurrentMICR(bConcurrentMICR);
	}

	/**
	 * プロパティ（ImageFormat） を取得します。 
	 */
	public int getImageFormat() {
		return m_objStationProperties.getImageFormat();
	}

	/**
	 * プロパティ（ImageFormat）をセットします。<br>
	 */
	public void setImageFormat(int iImageFormat) {
		m_objStationProperties.setImageFormat(iImageFormat);
	}

	/**
	 * プロパティ（Quality）をセットします。<br>
	 */
	public void setQuality(int iQuality) {
		m_objStationProperties.setQuality(iQuality);
	}

	/**
	 * プロパティ（Quality） を取得します。 
	*/
	public int getQuality() {
		return m_objStationProperties.getQuality();
	}

	/**
	 * プロパティ（QualityList）をセットします。<br>
	 */
	public void setQualityList(int iQualityList[]) {
		// The array reference is passed to the station object unchanged.
		m_objStationProperties.setQualityList(iQualityList);
	}

	/**
	 * プロパティ（QualityList） を取得します。 
	*/
	public int[] getQualityList() {
		// Returns whatever the current station object returns for its quality list.
		return m_objStationProperties.getQualityList();
	}

}
