/*
 * Collects page-mode print jobs for one printer station and turns them into a printer command byte
 * stream. Text, barcode and bitmap data go to area objects kept in a Hashtable keyed by the
 * print-area Rectangle read from the properties. setMode switches page mode on or off, and the
 * three append methods require it to be on. getPageModeData joins the commands queued by
 * clearPrintArea with each area's data, adds setting-change commands between areas, and wraps the
 * result in begin, print and optional bold commands. The command creator, device capability,
 * bitmap instance and start setting must be set before any area is created, because every new area
 * receives them.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * PageMode制御クラス(Applicationで使用する部分)
 *
 */
public class CommonPageModeManager implements BasePageMode {

	//==========
	//共通変数
	//==========

	/**
	 * デバイス情報
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

	/**
	 * コマンド生成クラス
	 */
	protected BaseCommandCreator m_objCommandCreator = null;

	/**
	 * イメージインスタンス
	 */
	protected BaseSetBitmap m_objSetBitmap = null;

	/**
	 * サービスインスタンス
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;

	/**
	 * 統計情報クラス
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 * PageMode終了後のBasePrinterSettingインスタンス
	 */
	protected BasePrinterSetting m_objEndPrinterSetting = null;

	/**
	 * PageMode開始前のBasePrinterSettingインスタンス
	 */
	protected BasePrinterSetting m_objStartPrinterSetting = null;

	/**
	 * 現在のBasePrinterSettingインスタンス
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;

	/**
	 * Pagemodeか(真:PageMode)
	 */
	protected boolean m_bPageMode = false;

	/**
	 * 現在のStation
	 */
	protected int m_iTargetStationIndex = 0;

	/**
	 * PageMode用テーブル
	 */
	protected Hashtable m_objPrintAreaTable = null;

	/**
	 * PageModeの最大値
	 */
	protected Dimension m_objMaxPageModeSize = null;

	/**
	 * PageModeの方向
	 */
	protected int m_iPageModeDescriptor = 0;

	/**
	 * PageMode濃度
	 */
	protected int m_iPageModeDensity = 0;

	/**
	 * PageModeのバッファ
	 */
	protected ByteArray m_objCommandBuffer = new ByteArray();

	/**
	 * バッファに印字命令を作った範囲
	 */
	protected Rectangle m_objCreateCommandArea = new Rectangle();

	/**
	 * 強調設定
	 */
	protected int m_iEmphasis = 0;

	/**
	 * initializePageMode
	 * <BR>PageMode用変数の初期化を行う
	 * <BR>・パラメータチェックを行う
	 * <BR>・プロパティを変数に退避する
	 * <BR>・統計情報を作成する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param iStationIndex　StationIndex
	 * @param objPrinterCommonProperties　PrinterCommonPropertiesインスタンス
	 * 
	 */
	public synchronized void initializePageModeInstance(int iStationIndex, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException {
		//メンバ変数設定
		m_iTargetStationIndex = iStationIndex;
		// The station index is assigned first because updateProperties reads the page-mode size
		// and descriptor for m_iTargetStationIndex.
		this.updateProperties(objPrinterCommonProperties);

		//統計情報作成
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

	}
	/**
	 * deleteInstance
	 * <BR>PageMode用変数の終了処理を行う
	 * <BR>・印字領域の削除
	 * <BR>・コマンドバッファーのクリア
	 * <BR>・作成されているインスタンスを削除
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	public synchronized void deleteInstance(){
		//印字領域の削除、コマンドバッファーのクリア
		this.deleteAllPrintArea();
		// Besides the buffer, clearCommandBuffer also drops the current printer setting and resets
		// the rectangle of already generated commands.
		this.clearCommandBuffer();

		//インスタンスの削除
		m_objDeviceCapabilityStruct = null;
		m_objCommandCreator = null;
		m_objSetBitmap = null;
		m_objPrintStruct = null;
		m_objStartPrinterSetting = null;
		m_objEndPrinterSetting = null;
		m_objCurrentPrinterSetting = null;

	}

	/**
	 * updateProperties
	 * <BR>Propertyの値を変数に格納する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * 　　・objPrinterCommonPropertiesがnullでないこと<BR>
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインタンス
	 */
	public synchronized void updateProperties(PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException{

		//-----パラメータチェック-----
		if(objPrinterCommonProperties == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}

		//-----プロパティを変数に格納-----
		Dimension objSize = objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);
		// The Dimension is cloned, so the stored maximum size does not change through the object
		// the properties returned.
		m_objMaxPageModeSize = (Dimension)objSize.clone();
		m_iPageModeDescriptor = objPrinterCommonProperties.getPageModeDescriptor(m_iTargetStationIndex);

	}

	/**
	 * setDensity
	 * <BR>印字濃度を設定する(PageMode中は設定不可)
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param iDensity 濃度
	 * 
	 */
	public synchronized void setDensity(int iDensity) throws PrinterCommandException{

		//-----パラメータチェック-----
		if(m_bPageMode){
			//PageMode中
			throw new PrinterCommandException(-1,"setDensity function called in PageMode");
		}

		//-----濃度設定-----
		m_iPageModeDensity = iDensity;

	}

	/**
	 * getDensity
	 * <BR>印字濃度を取得する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	public int getDensity(){

		// This density is passed to each newly created area and to the page-mode begin command
		// built in getPageModeData.
		return m_iPageModeDensity;

	}

	/**
	 * getStation
	 * <BR>Stationを取得する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	public int getStation(){

		// Fixed by initializePageModeInstance; every per-station property lookup in this class
		// uses it.
		return m_iTargetStationIndex;

	}

	//===================
	//setter関数
	//===================

	/**
	 * setImageInstance
	 * <BR>イメージクラスのインスタンスを格納する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objSetBitmap　イメージクラスのインスタンス
	 */
	public synchronized void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException{

		//-----パラメータチェック-----
		if(objSetBitmap == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objSetBitmap");
		}

		//-----イメージクラスを格納-----
		m_objSetBitmap = objSetBitmap;

	}

	/**
	 * setPrinterService
	 * <BR>サービスクラスのインスタンスを格納する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objCommonPrinterService サービスクラスのインスタンス
	 * @throws IllegalParameterException パラメータの値が不正な場合。
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException{

		//-----パラメータチェック-----
		synchronized (this) {
			// Of the append paths, only appendPrintData passes this service on to an area.
			if(objCommonPrinterService == null){
				//パラメータエラー
				throw new IllegalParameterException(1004,"objCommonPrinterService");
			}

			//-----サービスクラスを格納-----
			m_objCommonPrinterService = objCommonPrinterService;
		}


	}

	/**
	 * setDeviceCapability
	 * <BR>デバイス情報を設定する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objDeviceCapability デバイス情報
	 */
	public synchronized void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException{

		//-----パラメータチェック-----
		if(objDeviceCapability == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objDeviceCapability");
		}

		//-----デバイス情報を格納-----
		m_objDeviceCapabilityStruct = objDeviceCapability;

	}

	/**
	 * setCommandCreator
	 * <BR>コマンド生成クラスを設定する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objCommandCreator コマンド生成クラス
	 */
	public synchronized void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException{

		//-----パラメータチェック-----
		if(objCommandCreator == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objCommandCreator");
		}

		//-----コマンド生成クラスを格納-----
		m_objCommandCreator = objCommandCreator;

	}

	/**
	 * setEmphasis
	 * <BR>強調印字を設定する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param iEmphasis 強調設定
	 */
	public void setEmphasis(int iEmphasis){

		// A value of exactly 1 makes getPageModeData wrap the page print in bold on/off commands.
		// Each area gets the value through updateAreaProperties on its next append.
		m_iEmphasis = iEmphasis;

	}

	/**
	 * appendPrintData
	 * <BR>印字データを印刷イメージ領域に印字する。
	 * <BR>１．パラメータのチェックを行う
	 * <BR>２．PageModeArea(BasePageModeAreaを実装したクラス)のインスタンスを作成する
	 * <BR>３．印字データを印刷イメージ領域に印字する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * 　　・strDataがnullでないこと<BR>
	 * 　　・objPrinterSettingがnullでないこと<BR>
	 * 　　・objPrinterCommonPropertiesがnullでないこと<BR>
	 * 　　・PageMode中であること<BR>
	 * <BR>
	 * @param strData 印字データ
	 * @param objPrinterSetting BasePrinterSettingインスタンス
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインスタンス
	 */
	public synchronized void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException{

		//-----パラメータチェック-----
		if(strData == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"strData");
		}
		if(objPrinterSetting == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if(objPrinterCommonProperties == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}
		// The null checks run before the mode check, so a null argument raises
		// IllegalParameterException even outside page mode.
		if(m_bPageMode == false){
			//PageMode中ではない
			throw new PrinterCommandException(-1,"appendPrintData not in PageMode");
		}

		//-----PageModeのAreaを取得-----
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// A Rectangle equal in x, y, width and height to an earlier print area returns the same
		// area object, so repeated appends to one print area collect in one area.
		BasePageModeArea objPageModeArea = this.getPageModeArea(objPrintArea);

		//-----プロパティ情報を更新-----
		this.updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		//-----エリアに印字処理を依頼-----
		objPageModeArea.setPrinterService(m_objCommonPrinterService);
		// Position, direction and emphasis were pushed into the area just before this, because the
		// properties may have changed since the previous append.
		objPageModeArea.appendPrintData(strData, objPrinterSetting, objPrinterCommonProperties);

	}

	/**
	 * appendBarcodeData
	 * <BR>バーコードデータを印刷イメージ領域に印字する。
	 * <BR>１．パラメータのチェックを行う
	 * <BR>２．PageModeArea(BasePageModeAreaを実装したクラス)のインスタンスを作成する
	 * <BR>３．バーコードデータを印刷イメージ領域に印字する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * 　　・objBarcodeStructがnullでないこと<BR>
	 * 　　・objPrinterSettingがnullでないこと<BR>
	 * 　　・objPrinterCommonPropertiesがnullでないこと<BR>
	 * 　　・PageMode中であること<BR>
	 * <BR>
	 * @param objBarcodeStruct バーコード情報クラス
	 * @param objPrinterSetting BasePrinterSettingインスタンス
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインスタンス
	 */
	public synchronized void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException{

		//-----パラメータチェック-----
		if(objBarcodeStruct == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objBarcodeStruct");
		}
		if(objPrinterSetting == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if(objPrinterCommonProperties == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}
		if(m_bPageMode == false){
			//PageMode中ではない
			throw new PrinterCommandException(-1,"appendBarcodeData not in PageMode");
		}

		//-----PageModeのAreaを取得-----
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// Same lookup and property refresh as in appendPrintData, but the printer service is not
		// handed to the area here.
		BasePageModeArea objPageModeArea = this.getPageModeArea(objPrintArea);

		//-----プロパティ情報を更新-----
		this.updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		//-----エリアに印字処理を依頼-----
		objPageModeArea.appendBarcodeData(objBarcodeStruct,objPrinterSetting,objPrinterCommonProperties);

	}

	/**
	 * appendBitmapData
	 * <BR>ビットマップデータを印刷イメージ領域に印字する。
	 * <BR>１．パラメータのチェックを行う
	 * <BR>２．PageModeArea(BasePageModeAreaを実装したクラス)のインスタンスを作成する
	 * <BR>３．ビットマップデータを印刷イメージ領域に印字する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * 　　・objPageModeImageStructがnullでないこと<BR>
	 * 　　・objPrinterSettingがnullでないこと<BR>
	 * 　　・objPrinterCommonPropertiesがnullでないこと<BR>
	 * 　　・PageMode中であること<BR>
	 * <BR>
	 * @param objPageModeImageStruct bitmapインスタンス
	 * @param objPrinterSetting BasePrinterSettingインスタンス
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインスタンス
	 */
	public synchronized void appendBitmapData(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException{

		//-----パラメータチェック-----
		if(objPageModeImageStruct == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objSidewayPrintImageStruct");
		}
		if(objPrinterSetting == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if(objPrinterCommonProperties == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}
		if(m_bPageMode == false){
			//PageMode中ではない
			throw new PrinterCommandException(-1,"appendBitmapData not in PageMode");
		}

		//-----PageModeのAreaを取得-----
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// Bitmap data goes to the area for the current print area, the same way as text and
		// barcodes.
		BasePageModeArea objPageModeArea = this.getPageModeArea(objPrintArea);

		//-----プロパティ情報を更新-----
		this.updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		//-----エリアに印字処理を依頼-----
		objPageModeArea.appendBitmapData(objPageModeImageStruct,objPrinterSetting,objPrinterCommonProperties);

	}

	/**
	 * getPageModeData
	 * <BR>PageModeデータの取得を行う
	 * <BR>・PageMode共通印字命令を生成
	 * <BR>・各PageModeArea(BasePageModeAreaを実装したオブジェクト)からPageMode印字命令を取得
	 * <BR>・共通印字命令+PageMode印字命令を一緒にBufferに詰める
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objPrinterCommonProperties
	 * @return
	 * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode#getPageModeData(jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties)
	 */
	public synchronized byte[] getPageModeData(
			PrinterCommonProperties objPrinterCommonProperties) {

		//-----PageModeかどうかの判定-----
		if(m_bPageMode == false){
			//PageModeでない
			return new byte[0];
		}

		//-----PageModeのAreaを取得-----
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// Called for its side effect: it creates the area table and an area for the current print
		// area if they are missing, so appendPageModePrintCommand always finds a table to
		// enumerate.
		this.getPageModeArea(objPrintArea);

		// The output starts with any commands already queued by clearPrintArea.
		ByteArray objBuffer = new ByteArray();
		ByteArray objCommandBuffer;
		// The queued buffer is null after clearCommandBuffer and is only recreated by
		// getCommandBuffer.
		if(m_objCommandBuffer != null){
			objBuffer.append(m_objCommandBuffer.getBytes());
		}

		//-----PageModeの共通印字コマンドを生成-----
		BasePrinterSetting objPrinterSetting = m_objCurrentPrinterSetting;

		//-----各エリア毎のPageModeインスタンスが共通印字コマンドを生成-----
		this.appendPageModePrintCommand(objBuffer);

		//EndPrinterSettingの値を変更
		m_objEndPrinterSetting = (BasePrinterSetting)m_objCurrentPrinterSetting.clone();

		// appendPageModePrintCommand replaced m_objCurrentPrinterSetting with the setting left by
		// the last area. Putting the saved value back means a later call starts from the same
		// setting, while the end-of-page setting stays in m_objEndPrinterSetting.
		m_objCurrentPrinterSetting = objPrinterSetting;

		// Holds the queued commands followed by the setting changes and data of every non-empty
		// area.
		byte[] abyPrintCommand = objBuffer.getBytes();

		//データが無い場合は送らない
		if(abyPrintCommand.length == 0){
			// With no queued commands and no area data, an empty array is returned without begin
			// or print commands. The end setting has already been updated by this point.
			return abyPrintCommand;
		}

		//-----PageModeデータを配列で返す-----
		objCommandBuffer = new ByteArray();

		// Order sent: begin with the stored density, then the collected data, optional bold on,
		// page print, optional bold off.
		objCommandBuffer.append(m_objCommandCreator.getCommandPageModeBegin(m_iPageModeDensity));
		objCommandBuffer.append(abyPrintCommand);
		
		// PageModeの印字データ前後で強調印字命令を送る
		if(m_iEmphasis == 1){
			// The font index comes from the end setting, which is the font in effect after the
			// last area's data.
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objCommandBuffer.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, m_iTargetStationIndex));
		}
		
		// Page print command, sent after all area data and, with emphasis, after bold is turned
		// on.
		objCommandBuffer.append(m_objCommandCreator.getCommandPagePrint());
		
		if(m_iEmphasis == 1){
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			// Bold is switched off after the page print, so emphasis covers only the printed page.
			objCommandBuffer.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, m_iTargetStationIndex));
		}

		// The area table and the queued buffer are not cleared here.
		return objCommandBuffer.getBytes();

	}

	/**
	 * getStatisticsPrintStruct
	 * <BR>統計情報クラスを返す
	 * <BR>module化のため、Cloneして渡す。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @return 統計情報
	 */
	public synchronized StatisticsPrintStruct getStatisticsPrintStruct(){

		//-----統計情報インスタンスがnullか判定-----
		if(m_objPrintStruct == null){
			// The struct is null before initializePageModeInstance and after deleteInstance.
			return null;
		}

		//-----統計情報をコピーしてリターン-----
		//module化のため、コピーする
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();

		//-----統計情報の値をクリアする-----
		m_objPrintStruct.resetCountData();

		// The caller gets the copy made before resetCountData was called on the held struct.
		return objPrintStruct;


	}

	/**
	 * PageModeかどうかを返す
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @return 真：PageMode
	 */
	public boolean isPageMode(){

		// Read without synchronization; setMode changes the flag only after its work succeeds.
		return m_bPageMode;

	}


	/**
	 * setMode
	 * <BR>PageModeに変更する
	 * <BR>・PageModeの切り替えを行う
	 * <BR>・切り替えが「PageMode」か「StandardMode」かで処理を変える。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param iControl PageModeの設定方法
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインスタンス
	 * @throws IllegalParameterException
	 * @throws PrinterCommandException
	 */
	public synchronized void setMode(int iControl, PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException {

		boolean bPageMode = false;

		// Controls 1 and 2 both enter page mode and 3 and 4 both leave it. Any other value throws
		// before any state changes.
		switch(iControl){
			case 1:
				bPageMode = true;
				break;
			case 2:
				bPageMode = true;
				break;
			case 3:
				bPageMode = false;
				break;
			case 4:
				bPageMode = false;
				break;
			default:
				//パラメータエラー
				throw new IllegalParameterException(1004,"iControl");
		}

		//-----PageModeの切り替え-----
		//モードの切替は、「PageMode」か「標準モード」かで処理を変える。
		if(bPageMode == false){
			//PageModeの最後を通っていなければ印字できないので項目クリア
			//StandardModeになるので領域をクリアーする
			this.deleteAllPrintArea();
			// Leaving page mode discards all areas, the queued commands, the current setting and
			// the generated-command rectangle, so nothing collected so far can be printed later.
			this.clearCommandBuffer();
		}else{
			//setModeでパラメータチェックしたときに最大値が変更されているかもしれないので、
			//最大枠の領域を生成する。
			Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
			// Reuses the area if the table already holds an equal rectangle; otherwise creates one
			// with the current maximum size.
			this.getPageModeArea(objPrintArea);
		}

		// Set last, so an exception above leaves the mode unchanged.
		m_bPageMode = bPageMode;

	}

	/**
	 * clearPrintArea
	 * <BR>PageModeの印字テーブルをクリアする
	 * <BR>・現在設定されている印字領域と最大領域が一致しているか調べる。
	 * <BR>・一致している場合は全データをクリアーして印字領域は最大領域で作り直す
	 * <BR>・一致していない場合は、新しく設定されている印字領域と重なっている印字エリアを選択する
	 * <BR>もし選択された領域の中に印字データがある場合は、それらのデータの印字クラスを削除して、
	 * <BR>クリアー命令を設定する。
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objPrinterCommonProperties  PrinterCommonPropertiesインスタンス
	 * @throws IllegalParameterException
	 * @throws PrinterCommandException
	 * @see jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode#clearPrintArea(jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties)
	 */
	public synchronized void clearPrintArea(PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException {

		//-----パラメータチェック-----
		if(objPrinterCommonProperties == null){
			//パラメータエラー
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}

		//-----印字領域とPageMode領域が同じか比較-----
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// Only the sizes are compared, not the origin. For example, with a maximum of 512x832, the
		// print areas (0,0,512,832) and (10,0,512,832) both take the clear-everything branch.
		Dimension objSize = objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);

		if(objSize.equals(objPrintArea.getSize()) == true){
			//指定された領域が最大領域になっていたら現在の印字データ情報をクリアする。
			this.clearCommandBuffer();
			// Everything is discarded first, then an empty area is recreated for the print area so
			// later appends find it.
			this.deleteAllPrintArea();

			//領域を再生成させる。
			this.getPageModeArea(objPrintArea);

		} else{
			//指定された領域が個別の領域になっていたらその領域と重なる印字情報をクリアする

			//----印字情報を領域情報を扱うクラスから削除-----
			this.deletePrintArea(objPrintArea);

			//-----テーブルに一時保存-----
			Enumeration objKeys = m_objPrintAreaTable.keys();
			Rectangle objBufferedArea = null;
			// A working copy, so the field is only replaced once commands are actually generated.
			Rectangle objCreateArea = (Rectangle)m_objCreateCommandArea.clone();
			boolean bCreateCommand = false;
			while(objKeys.hasMoreElements() == true){
				// Every key is sorted three ways. A key fully inside the cleared rectangle is
				// deleted outright. A key that only partly overlaps it forces command generation.
				// A key outside it is left alone. Keys with zero width or height are skipped.
				objBufferedArea = (Rectangle)objKeys.nextElement();

				//-----印字情報の有無-----
				if(objBufferedArea.isEmpty() == true){
					//印字データなし
					continue;
				}else{
					//印字情報あり

					//-----指定された領域と印字情報がある領域を比較しクリアーするか決める-----
					if(objPrintArea.contains(objBufferedArea) == true){
						//指定したエリア内に印字したデータがあるので削除する
						this.deletePrintArea(objBufferedArea);
					}else if(objBufferedArea.intersects(objPrintArea) == true){
						//印字命令を作成する
						bCreateCommand = true;
					}else{
						//クリアーする必要がないので何もしない
					}

					//印字した領域を作成する
					if(objCreateArea.isEmpty() == true){
						// The union grows from every non-empty key, including ones just deleted or
						// not touched by the clear.
						objCreateArea = objBufferedArea;
					}else{
						// Example: keys (0,0,100,50) and (0,100,100,50) give the union
						// (0,0,100,150).
						objCreateArea = objCreateArea.union(objBufferedArea);
					}

				}

			}

			// A partial overlap cannot be cleared inside an area's data. So the remaining areas
			// are first rendered into the queued buffer, and the printer-side clear command comes
			// after them. The areas are then deleted, because their data now lives in the buffer.
			if(bCreateCommand == true){
				//-----共通印字コマンドを作成-----
				ByteArray objBuffer = this.getCommandBuffer();
				// This also advances m_objCurrentPrinterSetting to the setting left by the last
				// rendered area.
				this.appendPageModePrintCommand(objBuffer);

				//-----クリアー命令を追加-----
				this.appendClearAreaCommand(objBuffer, objPrintArea);

				//印字コマンドを作ったのでデータ情報をクリア
				this.deleteAllPrintArea();

				//印字コマンドを作成した領域を保持
				m_objCreateCommandArea = objCreateArea;

			}else{
				// With no partial overlap among the areas, a clear command is needed only if
				// earlier generated commands cover the rectangle. For example, a generated area of
				// (0,0,100,150) and a clear of (0,120,50,50) intersect, so the clear is queued.
				if(m_objCreateCommandArea.intersects(objPrintArea) == true){
					//-----クリアー命令を追加-----
					ByteArray objBuffer = this.getCommandBuffer();
					// The clear goes after the earlier queued commands so it erases their output.
					this.appendClearAreaCommand(objBuffer, objPrintArea);

				}else{
					//印字を行っていない領域
					//領域を再生成させる
					this.getPageModeArea(objPrintArea);
				}

			}

		}

	}

	/**
	 * getEndSetting
	 * <BR>PageMode終了後のBasePrinterSettingインスタンスを返す
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @return BasePrinterSettingインスタンス
	 */
	public BasePrinterSetting getEndSetting(){

		// Set by getPageModeData on each call made in page mode, even when no data is produced.
		// Null before the first such call.
		return m_objEndPrinterSetting;

	}

	/**
	 * getStartSetting
	 * <BR>PageMode開始前のBasePrinterSettingインスタンスを返す
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @return BasePrinterSettingインスタンス
	 */
	public BasePrinterSetting getStartSetting(){

		// Null until setStartSetting receives a non-null setting.
		return m_objStartPrinterSetting;

	}

	/**
	 * setStartSetting
	 * <BR>PageMode開始前のBasePrinterSettingインスタンスを設定する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objSetting BasePrinterSettingインスタンス
	 */
	public void setStartSetting(BasePrinterSetting objSetting){

		// A null argument is ignored and the previous start setting is kept.
		if(objSetting == null){
			return ;
		}

		// Stored as a clone, and each new area gets a further clone, so no area shares the
		// caller's object.
		m_objStartPrinterSetting = (BasePrinterSetting)objSetting.clone();

	}

	/**
	 * createPageModeAreaInstance
	 * <BR>PageModeArea(BasePageModeAreaを実装したクラス)のインスタンスを作成する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objArea 印字エリア
	 */
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea){

		//-----変数を宣言-----
		BasePageModeArea objNewArea = null;

		//-----エリアのインスタンス化-----
		objNewArea = new CommonPageModeArea();

		// The area takes the density in effect at its creation.
		objNewArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);

		// If any setter throws IllegalParameterException, the setters after it are skipped and the
		// partly set up area is still returned and stored in the table.
		try {
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);
			// m_objStartPrinterSetting must be non-null here, because it is cloned without a
			// check.
			objNewArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());
			objNewArea.setPageModeArea(objArea);
		} catch (IllegalParameterException e) {
			// 設定に失敗しても作成したインスタンスを返す
		}

		return objNewArea;

	}

	/**
	 * updateAreaProperties
	 * <BR>プロパティ情報を更新する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objPageModeArea エリア
	 * @param objPrinterCommonProperties PrinterCommonPropertiesインスタンス
	 */
	protected void updateAreaProperties(BasePageModeArea objPageModeArea, PrinterCommonProperties objPrinterCommonProperties){

		//-----プロパティ情報更新-----
		objPageModeArea.setHorizontalPosition(objPrinterCommonProperties.getPageModeHorizontalPosition(m_iTargetStationIndex));
		// The vertical position and direction are read fresh for the station on every call, like
		// the horizontal position above.
		objPageModeArea.setVerticalPosition(objPrinterCommonProperties.getPageModeVerticalPosition(m_iTargetStationIndex));
		objPageModeArea.setPrintDirection(objPrinterCommonProperties.getPageModePrintDirection(m_iTargetStationIndex));
		// Copies the manager-wide emphasis value into the area.
		objPageModeArea.setEmphasis(m_iEmphasis);

	}

	/**
	 * getPageModeArea
	 * <BR>PageModeAreaのインスタンスを渡す。
	 * <BR>・すでに設定された領域がある場合は同じ領域のインスタンスを渡す
	 * <BR>・ない場合はインスタンスを作成して、そのインスタンスを返す
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objArea 取得したいエリア
	 */
	protected BasePageModeArea getPageModeArea(Rectangle objArea){

		//-----変数を宣言-----
		BasePageModeArea objPrintArea = null;

		//----テーブルから該当のAreaインスタンスを取得-----
		if(m_objPrintAreaTable != null){
			// Hashtable lookup uses Rectangle equals and hashCode, so any Rectangle with the same
			// x, y, width and height finds the area.
			if(m_objPrintAreaTable.containsKey(objArea)){
				objPrintArea = (BasePageModeArea)m_objPrintAreaTable.get(objArea);
			}
		}else{
			//テーブルがないので生成
			m_objPrintAreaTable = new Hashtable();
		}

		// The table is created lazily on the first lookup. A missing area is created and stored
		// under the caller's Rectangle object itself, so changing that object later would break
		// lookups.
		if(objPrintArea == null){
			//エリアのインスタンスが取得できなかったから
			objPrintArea = this.createPageModeAreaInstance(objArea);
			m_objPrintAreaTable.put(objArea, objPrintArea);
		}


		return objPrintArea;

	}

	/**
	 * deletePrintArea
	 *
	 * <BR>印字領域を削除する。
	 * <BR>ー印字クラスを無効にする
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objArea 削除するエリア
	 */
	protected void deletePrintArea(Rectangle objArea){

		//-----変数を宣言-----
		BasePageModeArea objPrintArea = null;

		//-----印字テーブル内に指定されている領域があるか-----
		if(m_objPrintAreaTable != null){
			// An area not in the table is ignored. A found area is removed from the table and
			// flushed so it is no longer valid for printing.
			if(m_objPrintAreaTable.containsKey(objArea)){
				//-----該当領域のデータを削除-----
				objPrintArea = (BasePageModeArea)m_objPrintAreaTable.remove(objArea);

				//-----印字クラスを無効にする-----
				objPrintArea.flushPageModeData();
				objPrintArea = null;
			}
		}

	}

	/**
	 * deleteAllPrintArea
	 * <BR>設定されたすべての印字領域を削除する。
	 * <BR>・印字領域がnullの場合は処理を行わない
	 * <BR>・全領域に対して deletePrintArea を実行する
	 * <BR>・印字領域の数だけループを行う
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	protected void deleteAllPrintArea(){

		//-----すべての領域に対して印字処理を削除する-----
		if(m_objPrintAreaTable != null){
			// Each key is flushed through deletePrintArea, and clear() then empties the table,
			// which stays non-null.
			Enumeration objKeys = m_objPrintAreaTable.keys();
			while(objKeys.hasMoreElements() == true){
				this.deletePrintArea((Rectangle)objKeys.nextElement());
			}

			//-----印字領域をすべて削除してよいので、クリア-----
			m_objPrintAreaTable.clear();

		}

	}

	/**
	 * appendPageModePrintCommand
	 * <BR>[ PageModeの印字命令を作る ]
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objBuffer 印字命令を追加するバッファ
	 */
	protected void appendPageModePrintCommand(ByteArray objBuffer){

		//-----変数宣言-----
		BasePageModeArea objPageModeArea = null;
		// The table must be non-null here; both callers look up or create an area before calling
		// this.
		Enumeration objKeys = m_objPrintAreaTable.keys();
		// Comparison starts from the current setting when commands were already generated in this
		// page, and falls back to the page-mode start setting otherwise. One of them must be
		// non-null.
		BasePrinterSetting objSetting = m_objCurrentPrinterSetting;
		BasePrinterSetting objSettingTemp = null;
		BasePrinterSetting objStartSetting = null;
		Rectangle objPrintArea = null;
		long lDifference = 0;

		if(objSetting == null){
			objSetting = m_objStartPrinterSetting;
		}

		// Seeding the mask with the independent properties makes those bits go out with the first
		// non-empty area, even if its start setting otherwise matches. For example, a seed of
		// 0b0100 and a compare result of 0b0001 send 0b0101.
		lDifference = objSetting.getIndependentProperties();

		//-----ループして印字命令を作る-----
		while(objKeys.hasMoreElements() == true){
			// Hashtable enumeration does not follow insertion order, so the areas are emitted in
			// hash order.
			objPageModeArea = (BasePageModeArea)m_objPrintAreaTable.get(objKeys.nextElement());

			objPrintArea = objPageModeArea.getPageModeArea();

			// An area whose own rectangle is empty has been flushed or never got its rectangle,
			// and is skipped.
			if(objPrintArea.isEmpty() == true){
				//印字クラスが無効なのでなにもしない
				continue;
			}

			//-----BasePrinterSettingが違っている部分があるかどうかを取得-----
			objStartSetting = objPageModeArea.getStartSetting();
			// Each area's start setting is compared with the setting in effect right before it.
			// After commands are sent the mask resets, so a later area only gets commands for its
			// own differences.
			lDifference |= objSetting.compareProperties(objStartSetting);
			if(lDifference != 0){
				//差違があるので、その部分を合わせるコマンドをバッファに詰める
				objBuffer.append(m_objCommandCreator.getAppendedCommand(lDifference,objStartSetting));

				//-----差違を初期化-----
				lDifference = 0;
			}

			//-----PageModeデータを取得-----
			objBuffer.append(objPageModeArea.getPageModeData());

			//-----統計情報を格納-----
			this.updateStatisticsCount(objPageModeArea.getStatisticsPrintStruct());

			//印字終了時のBasePrinterSettingを格納する
			objSettingTemp = objPageModeArea.getPrintSetting();
			// The next area is compared against the setting this area left behind. If the area
			// reports none, the previous setting carries over.
			if(objSettingTemp != null){
				objSetting = objSettingTemp;
			}

		}

		//-----BasePrinterSettingを変数に格納-----
		m_objCurrentPrinterSetting = (BasePrinterSetting)objSetting.clone();

	}

	/**
	 * clearCommandBuffer
	 * <BR>印字命令バッファをクリアする。
	 * <BR>・変数をnullにする
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	protected void clearCommandBuffer(){

		//-----現在のBasePrinterSettingをクリア-----
		m_objCurrentPrinterSetting = null;

		//-----印字命令バッファをクリア-----
		m_objCommandBuffer = null;

		//-----この領域の印字データをクリアーする-----
		m_objCreateCommandArea = new Rectangle();

	}

	/**
	 * getCommandBuffer
	 * <BR>印字命令バッファを取得する
	 * <BR>・バッファのインスタンスがnullの場合、インスタンスを作成する
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 */
	protected ByteArray getCommandBuffer(){

		// The buffer is recreated lazily because clearCommandBuffer sets it to null.
		if(m_objCommandBuffer == null){
			m_objCommandBuffer = new ByteArray();
		}

		// Returns the held buffer itself, so anything appended to it goes into the queue that
		// getPageModeData reads.
		return m_objCommandBuffer;

	}

	/**
	 * appendClearAreaCommand
	 * <BR>領域クリア命令を追加する
	 * <BR>・印字エリア設定
	 * <BR>・クリア命令を追記
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objBuffer バッファ
	 * @param objArea クリアする領域
	 */
	protected void appendClearAreaCommand(ByteArray objBuffer, Rectangle objArea){

		//-----印字エリアを設定-----
		objBuffer.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));

		//-----クリアー命令を追記-----
		objBuffer.append(m_objCommandCreator.getCommandPageModeClear());

	}

	/**
	 * updateStatisticsCount
	 * <BR>統計情報を更新する
	 * <BR>・統計情報がnullの場合更新しない
	 *
	 * <BR><BR><B>契約</B><BR>
	 * 　事前条件：なし<BR>
	 * @param objStatistics 統計情報
	 */
	protected void updateStatisticsCount(StatisticsPrintStruct objStatistics){

		//-----パラメータチェック-----
		if(objStatistics == null){
			// Areas that report no statistics are ignored.
			return ;
		}

		//-----統計情報を合計する-----
		m_objPrintStruct.setBarCodePrintedCount(objStatistics.getBarCodePrintedCount());
		// Each count read from the area's struct is passed to the matching setter of the held
		// struct, in the same way as the barcode count above.
		m_objPrintStruct.setCharPrintedCount(objStatistics.getCharPrintedCount());
		m_objPrintStruct.setLineFeedCount(objStatistics.getLineFeedCount());
		m_objPrintStruct.setLinePrintedCount(objStatistics.getLinePrintedCount());
		m_objPrintStruct.setRecPaperCutCount(objStatistics.getRecPaperCutCount());
		m_objPrintStruct.setStampFireCount(objStatistics.getStampFireCount());

	}

}
