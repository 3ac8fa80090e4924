/*
 * Collects page-mode print content for one printer station into separate areas, one per print
 * rectangle, and turns them into a single printer command sequence. Callers wire in the
 * collaborators, which are a command creator, device capability, bitmap helper and printer
 * service, plus a start setting. They then switch page mode on with setMode and append text,
 * barcode or bitmap data. Each append finds or creates the area for the current print rectangle
 * and pushes position, direction and emphasis into it first. clearPrintArea may render overlapping
 * areas early into a persistent command buffer. getPageModeData puts that buffer before the
 * remaining areas and wraps the result in begin and print commands.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * The print area table maps Rectangle keys, matched by bounds, to their areas. The command buffer
 * holds output already rendered by clearPrintArea and is null after clearCommandBuffer. The
 * create-command rectangle is the union of area bounds rendered into that buffer and is empty when
 * there are none. The current setting is the one in effect after the last rendered area; null
 * means rendering starts from the start setting.
 */
public class CommonPageModeManager implements BasePageMode {
	///////////////////////////////////////////////////////////
	////////////          property          ///////////////////
	///////////////////////////////////////////////////////////

	protected DeviceCapabilityStruct		m_objDeviceCapabilityStruct		= null;	

	//Command Creator
	protected BaseCommandCreator			m_objCommandCreator				= null;	

	//setBitmap UnicodeRasterを設定するクラスのインスタンス
	protected BaseSetBitmap					m_objSetBitmap					= null;	

	//CommonPrinterServiceの参照
	protected CommonPrinterService			m_objCommonPrinterService		= null;	

	//印字統計データ
	protected StatisticsPrintStruct			m_objPrintStruct				= null;	
	
	//開始時の印字設定
	protected BasePrinterSetting			m_objStartPrinterSetting		= null;	
	
	//非スレッドセーフ
	protected BasePrinterSetting			m_objEndPrinterSetting			= null;		
	
	//非スレッドセーフ
	protected BasePrinterSetting			m_objCurrentPrinterSetting		= null;		

	//PageModeモードであるか否か
	protected boolean						m_bPageMode						= false;	

	//対象ステーション
	protected int							m_iTargetStationIndex			= 0;

	//印字エリアを格納するHashTable
	protected Hashtable						m_objPrintAreaTable				= null;			

	//PageMode最大エリアサイズ
	protected Dimension						m_objMaxPageModeSize			= null;			

	//PageModeプリンタ記述子
	protected int							m_iPageModeDescriptor			= 0;			

	//PageModeデンシティ
	protected int							m_iPageModeDensity				= 0;			
	
	//非スレッドセーフ
	protected ByteArray						m_objCommandBuffer 				= new ByteArray();		
	
	//非スレッドセーフ
	protected Rectangle						m_objCreateCommandArea 			= new Rectangle();		

	//非スレッドセーフ
		protected int							m_iEmphasis						= 0;					

	/**************************************************************
	 ****   PageModeの設定
	 **************************************************************
	 */

	/**
	 * PageModeのインスタンスを初期化する。<br>
	 *
	 * @param iStationIndex 対象ステーション
	 * @param objPrinterCommonProperties プロパティーの更新を行うためのインスタンス。<br>
	 *
	 * @throws IllegalParameterException	
	 *
	 * @see #deleteInstance
	 */
	@Override
	public synchronized void initializePageModeInstance(int iStationIndex, PrinterCommonProperties objPrinterCommonProperties)
																				throws IllegalParameterException  {

		// The station index is stored before updateProperties because that method reads
		// per-station values with it. If updateProperties throws, the station has already changed
		// but no statistics object has been created.
		m_iTargetStationIndex	= iStationIndex;
		//プロパティー設定
		updateProperties(objPrinterCommonProperties);

		//統計データ用インスタンス化
		m_objPrintStruct		= new StatisticsPrintStruct(iStationIndex);		

	}

	/**
	 * PageModeとして設定されているインスタンスデータを削除する。
	 * 設定されているデータを強制的に破棄する必要がある場合は
	 * 本メソッドを呼び出すこと。
	 *
	 * @see #initializePageModeInstance
	 */
	@Override
	public synchronized void deleteInstance() {

		//印字エリアをすべて削除
		deleteAllPrintArea();
		//コマンドバッファのクリア
		clearCommandBuffer();

		//各インスタンス解放
			m_objDeviceCapabilityStruct		= null;	
			// These references are dropped only after the areas are flushed and the buffer is
			// cleared, since both steps still use the table. The page-mode flag, station index and
			// printer service are left unchanged.
			m_objCommandCreator				= null;	
			m_objSetBitmap					= null;	
			m_objPrintStruct				= null;	
			m_objStartPrinterSetting		= null;	
			m_objEndPrinterSetting			= null;	
			m_objCurrentPrinterSetting		= null;	
	}


	/**
	 * PageModeで使用するプロパティ情報を変更する。<br>
	 *
	 * @param objPrinterCommonProperties 設定値を保持しているインスタンス。<br>
	 *
	 * @see #initializePageModeInstance
	 */
	@Override
	public synchronized void updateProperties(PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException {

		//引数チェック
		if(objPrinterCommonProperties == null) {
			// Null is rejected with code 1004 before any field changes; every argument check in
			// this class uses the same code.
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		Dimension objSize		= objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);
		// The stored maximum size is a clone of the Dimension, and it is used only by areas
		// created after this call.
		m_objMaxPageModeSize	= (Dimension)objSize.clone();
		m_iPageModeDescriptor	= objPrinterCommonProperties.getPageModeDescriptor(m_iTargetStationIndex);
	}

	/**
	 * 印字デンシティを設定する。
	 *
	 * @param iDensity 印字デンシティ
	 *
	 * @see #getDensity
	 */
	@Override
	public synchronized void  setDensity(int iDensity) throws PrinterCommandException {

		//ページモード時は設定できない
		if(m_bPageMode) {
			// Refused while page mode is on: existing areas were initialized with the old density,
			// and getPageModeData writes the current value into the begin command.
			throw new PrinterCommandException(-1, "setDensity function called in PageMode");			
		}

		m_iPageModeDensity	= iDensity;
	}

	/**
	 * 印字デンシティを取得する。
	 *
	 * @return 印字デンシティ
	 *
	 * @see #setDensity
	 */
	@Override
	public int getDensity() {
		return m_iPageModeDensity;
	}

	/**
	 * 対象となるステーションを取得する。
	 *
	 * @return 対象となるステーション
	 *
	 * @see #initializePageModeInstance
	 */
	@Override
	public int getStation() {
		return m_iTargetStationIndex;
	}


	/**************************************************************
	 ****  RaterPatternが必要なファミリコマンドの為に用意 
	 **************************************************************
	 */
	/**
	 * RasterPattern生成クラスを登録する。
	 *
	 * @param objSetBitmap RasterPattern生成クラス
	 */
	@Override
	public synchronized void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {

		//引数チェック
		if(objSetBitmap == null) {
			throw new IllegalParameterException(1004, "objSetBitmap");
		}

		m_objSetBitmap	= objSetBitmap;

	}

	/**************************************************************
	 ****   CommonPrinterServiceのインスタンス設定
	 **************************************************************
	 */
	/**
	 * １．CommonPrinterServiceのインスタンスをセットする
	 */
	//CommonPrinterService参照インスタンス登録
	@Override
	public void setPrinterService(CommonPrinterService objCommonPrinterService ) throws IllegalParameterException {

		synchronized (this) {
			//引数チェック
			if(objCommonPrinterService == null) {
				throw new IllegalParameterException(1004, "objCommonPrinterService");
			}

			m_objCommonPrinterService	= objCommonPrinterService;
		}
	}

	/**
	 * ２．プリンターのサポート機能構造体をセットする
	 */
	//DeviceCapability参照インスタンス登録
	@Override
	public synchronized void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException {

		//引数チェック
		if(objDeviceCapability == null) {
			throw new IllegalParameterException(1004, "objDeviceCapability");
		}
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}

	//CommandCreator参照インスタンス登録
	@Override
	public synchronized void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {

		//引数チェック
		if(objCommandCreator == null) {
			throw new IllegalParameterException(1004, "objCommandCreator");
		}

		//コマンドクリエータ―
		m_objCommandCreator	= objCommandCreator;

	}

	/**************************************************************
	 ****   PageModeのデータ取得用メソッド
	 **************************************************************
	 */
	/**
	 * 太字設定
	 * @param iEmphasis 1:ON 0:OFF
	 */
	@Override
	public void setEmphasis(int iEmphasis){
		// This setter is not synchronized. It reaches existing areas only at their next append,
		// through updateAreaProperties, and controls bold wrapping in getPageModeData, where only
		// the value 1 enables it.
		m_iEmphasis = iEmphasis;
	}

	/**
	 * 印字データを追加する。<br>
	 * PageModeモード時に内部バッファに印字データを持つ。<br>
	 *
	 * @param strData 印字文字列
	 * @param objPrinterSetting プリンター設定
	 * @param objPrinterCommonProperties プロパティー
	 * 
	 * @exception IllegalParameterException 引数に指定されたものが異常の場合
	 * @exception PrinterCommandException PageModeモード以外で発行された場合
	 */
	@Override
	public synchronized void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties )
																									throws IllegalParameterException, PrinterCommandException {
		// All three append methods share this flow: check arguments, require page mode, read the
		// station's current print rectangle, find or create its area, push position, direction and
		// emphasis, then delegate. For example, two appends with print area (0,0,200,100) land in
		// one area; changing the print area to (0,100,200,100) starts a second area.
		BasePageModeArea objPageModeArea	= null;
		Rectangle		 objPrintArea		= null;

		//引数チェック
		if(strData == null) throw new IllegalParameterException(1004, "strData");
		if(objPrinterSetting == null) throw new IllegalParameterException(1004, "objPrinterSetting");
		if(objPrinterCommonProperties == null) throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		//PageModeモードでない場合はエラー
		if(!m_bPageMode) {
			throw new PrinterCommandException(-1, "appendPrintData not in PageMode");			
		}

		//印字エリア取得
		objPrintArea	= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);

		//ページモードエリア取得
		objPageModeArea		= getPageModeArea(objPrintArea);

		//プロパティ更新
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		// Only the text path hands the printer service to the area; the barcode and bitmap paths
		// never call setPrinterService on it.
		objPageModeArea.setPrinterService(m_objCommonPrinterService);

		//文字列追加
		objPageModeArea.appendPrintData(strData,objPrinterSetting, objPrinterCommonProperties);

	}

	/**
	 * バーコード印字データを追加する。<br>
	 * PageModeモード時に内部バッファに印字データを持つ。<br>
	 *
	 * @param objBarcodeStruct バーコードオブジェクトの構造体
	 * @param objPrinterSetting プリンター設定
	 * @param objPrinterCommonProperties プロパティー
	 * 
	 * @exception IllegalParameterException 引数に指定されたものが異常の場合
	 * @exception PrinterCommandException PageModeモード以外で発行された場合
	 */
	@Override
	public synchronized void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties )
																									throws IllegalParameterException, PrinterCommandException {
		BasePageModeArea objPageModeArea	= null;
		Rectangle		 objPrintArea		= null;

		//引数チェック
		if(objBarcodeStruct == null) throw new IllegalParameterException(1004, "objBarcodeStruct");
		if(objPrinterSetting == null) throw new IllegalParameterException(1004, "objPrinterSetting");
		if(objPrinterCommonProperties == null) throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		//PageModeモードでない場合はエラー
		if(!m_bPageMode) {
			throw new PrinterCommandException(-1, "appendBarcodeData not in PageMode");			
		}

		//印字エリア取得
		objPrintArea	= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);

		//ページモードエリア取得
		objPageModeArea		= getPageModeArea(objPrintArea);

		//プロパティ更新
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		//バーコードデータ追加
		objPageModeArea.appendBarcodeData(objBarcodeStruct, objPrinterSetting, objPrinterCommonProperties);

	}

	/**
	 * 印字ラスタデータを追加する。<br>
	 * PageModeモード時に内部バッファに印字データを持つ。<br>
	 *
	 * @param objPageModeImageStruct イメージの構造体
	 * @param objPrinterSetting プリンター設定
	 * @param objPrinterCommonProperties プロパティー
	 * 
	 * @exception IllegalParameterException 引数に指定されたものが異常の場合
	 * @exception PrinterCommandException PageModeモード以外で発行された場合
	 */
	@Override
	public synchronized void appendBitmapData(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties )
																									throws IllegalParameterException, PrinterCommandException {
		BasePageModeArea objPageModeArea	= null;
		Rectangle		 objPrintArea		= null;

		//引数チェック
		if(objPageModeImageStruct== null) throw new IllegalParameterException(1004, "objSidewayPrintImageStruct");
		if(objPrinterSetting == null) throw new IllegalParameterException(1004, "objPrinterSetting");
		if(objPrinterCommonProperties == null) throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		//PageModeモードでない場合はエラー
		if(!m_bPageMode) {
			throw new PrinterCommandException(-1, "appendBitmapData not in PageMode");			
		}

		//印字エリア取得
		objPrintArea	= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);

		//ページモードエリア取得
		objPageModeArea		= getPageModeArea(objPrintArea);

		//プロパティ更新
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		//ビットマップデータ追加
		objPageModeArea.appendBitmapData(objPageModeImageStruct, objPrinterSetting, objPrinterCommonProperties);

	}


	/**
	 * PageModeデータを取得する<br>
	 * 本メソッドは１つ以上のPageModeエリアを作成している場合に
	 * そのデータを取得するために使用する。<br>
	 * 取得時にはPageMode開始コマンド、印字コマンドが付加される。<br>
	 *
	 * @param objPrinterCommonProperties PageMode領域の設定を行っているインスタンス
	 *
	 */
	@Override
	public synchronized byte[] getPageModeData(PrinterCommonProperties objPrinterCommonProperties) {

		byte[]					abyTemp				= null;

		Rectangle				objRect;

		// Outside page mode, the method returns an empty array with no begin or print command.
		if(!m_bPageMode) {
			return new byte[0];
		}

		//印字エリア取得
		objRect		= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);

		//ページモードエリア取得
		getPageModeArea(objRect);

		//一時コマンドバッファ作成
		ByteArray objBuffer						= new ByteArray();

        // The getPageModeArea call above makes sure the table exists and the current rectangle has
        // an area before it is enumerated. Output rendered earlier by clearPrintArea goes first.
        if(m_objCommandBuffer != null){
        	objBuffer.append(m_objCommandBuffer.getBytes());
        }

		//objCurrentSetting設定用バックアップ
		BasePrinterSetting objPrinterSetting		= m_objCurrentPrinterSetting;
 
        //ページモードコマンド作成
		appendPageModePrintCommand(objBuffer);

		//終了時カレントセッティング
		m_objEndPrinterSetting	= (BasePrinterSetting)m_objCurrentPrinterSetting.clone();

		//objCurrentSetting復帰		
		m_objCurrentPrinterSetting	= objPrinterSetting;

		//1.PageMode開始コマンド（デンシティ）
		//2.作成したPageModeコマンド
		//3.Pageプリントコマンド
        abyTemp = objBuffer.getBytes();
        // The current setting was saved before rendering and restored afterwards, so this call
        // only updates the end setting, and a repeat call compares properties from the same
        // baseline. Neither the areas nor the command buffer are cleared here. When nothing was
        // produced, the empty array is returned without a begin or print command.
        if(abyTemp.length == 0) {
        	return abyTemp;
        }

		// The final layout is: begin(density), the body, bold on if enabled, page print, then bold
		// off if enabled. The bold commands use the font index of the end setting, which is the
		// font in effect after the last area.
		ByteArray objCommand	= new ByteArray();
		//PageModeコマンド追加
		objCommand.append(m_objCommandCreator.getCommandPageModeBegin(m_iPageModeDensity));

		//コマンドデータ
		objCommand.append(abyTemp);

		// 太字
		if(m_iEmphasis == 1){
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objCommand.append(m_objCommandCreator.getCommandBold(iFontIndex,true, 0, 0, 0, m_iTargetStationIndex));
		}

		//印字実行
		objCommand.append(m_objCommandCreator.getCommandPagePrint());

		// 太字解除
		if(m_iEmphasis == 1){
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objCommand.append(m_objCommandCreator.getCommandBold(iFontIndex,false, 0, 0, 0, m_iTargetStationIndex));
		}

		return objCommand.getBytes();

	}

	/**
	 * 印字エレメント構造体を取得する。
	 *
	 * 現在のエレメント構造体を取得し、値をクリアする際に使用する。
	 * 値をクリアすることによりエレメントデータを累積することができる。
	 *
	 * @return 印字エレメントデータ構造体
	 *
	 */
	@Override
	public synchronized StatisticsPrintStruct getStatisticsPrintStruct() {
		// Returns null before initialization or after deleteInstance. It returns a clone and then
		// resets the counters, so each call yields the counts gathered since the previous call.
		if(m_objPrintStruct == null) return null;

		//クローンを生成
		StatisticsPrintStruct objPrintStruct	= (StatisticsPrintStruct)m_objPrintStruct.clone();
		//内部バッファクリア
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}
	/**
	 * PageModeモードの確認
	 *
	 * @return PageModeモード
	 *
	 */
	@Override
	public boolean  isPageMode() {
		return m_bPageMode;
	}


	/**************************************************************
	 ****   Start EndPerinterSettingインスタンスの設定
	 **************************************************************
	 */


	/**
	 * PageModeデータ取得後の印字プロパティを取得する<br>
	 *
	 * @return 印字プロパティーを保持しているインスタンス
	 */
	@Override
	public BasePrinterSetting getEndSetting() {
		return m_objEndPrinterSetting;
	}

	//ページモード開始状態を設定/取得するためのもの
	/**
	 * PageMode開始時の印字プロパティを取得する<br>
	 *
	 */
	@Override
	public BasePrinterSetting getStartSetting() {

		return m_objStartPrinterSetting;
	}

	/**
	 * 印字開始時の印字プロパティを設定する<br>
	 */
	@Override
	public void setStartSetting(BasePrinterSetting objSetting) {

		//引数NULLチェック
		if(objSetting == null) {
			// Null is silently ignored and the previous start setting is kept. Otherwise a clone
			// is stored, and areas created afterwards each receive a clone of it.
			return;	//インスタンス異常はそのまま返す
		}

		m_objStartPrinterSetting =(BasePrinterSetting)objSetting.clone();

		return;
	}

	/**
	 * PageModeモードを設定する
	 *
	 * @param iControl PageMode印字の制御定数
	 * @param objPrinterCommonProperties PageMode領域設定関連のプロパティーインスタンス
	 *
	 * @exception IllegalParameterException 不正な定数が設定された場合
	 * @exception PrinterCommandException コマンドの整合性が取れていない場合
	 */
	@Override
	public synchronized void setMode(int iControl, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {

		// Values 1 and 2 start page mode and 3 and 4 end it. Any other value is rejected by the
		// switch before any state changes.
		boolean					bPageMode			= (iControl == 1 || iControl == 2) ? true : false;

		Rectangle				objPrintArea;

		switch(iControl) {
			case 1:		//pageModeの開始
			case 2:		//pageModeの開始
				break;
			case 3:		//pageModeの終了
			case 4:		//pageModeの終了
				break;
			default:
				throw new IllegalParameterException(1004, "iControl");
		}

		//終了の場合は無条件に領域、コマンドエリアをクリア
		if(!bPageMode) {
			// Ending page mode discards all areas and buffered commands, whatever they contain;
			// nothing is rendered.
			deleteAllPrintArea();
			clearCommandBuffer();
		}
		else {
			//初期エリアバッファをここで作成する
			//印字エリア取得
			objPrintArea	= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);

			//ページモードエリア生成のための呼び出し
			getPageModeArea(objPrintArea);

		}

		// The flag is set only after the areas are prepared. Starting again while already in page
		// mode keeps the existing areas and creates one for the current rectangle only if it is
		// missing.
		m_bPageMode	= bPageMode;
	}

	/**
	 *  印字エリアをクリアする<br>
	 */
	@Override
	public synchronized void clearPrintArea(PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {

		Rectangle				objPrintArea;
		Dimension				objSize;

		//引数チェック
		if(objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		//印字エリア取得
		objPrintArea	= objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		// The full size is read from the properties here, not from the stored maximum size.
		objSize			= objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);

		//印字エリアが最大エリアと同一の場合は無条件にすべてのコマンドをクリア
		if(objSize.equals(objPrintArea.getSize())) {

			// The print area's width and height match the full page size, so everything is dropped
			// and a fresh area is created; position is not compared. For example, with full size
			// 512x832 and print area (0,0,512,832), all areas and the buffer are discarded.
			clearCommandBuffer();
			deleteAllPrintArea();

			//ページモードエリア生成のための呼び出し
			getPageModeArea(objPrintArea);

		}
		else {

			// First the area whose key equals the cleared rectangle is removed. Each remaining
			// non-empty area is then deleted if it lies fully inside the rectangle, or, if it only
			// partly overlaps, forces everything to be rendered now.
			boolean			bCreateCommand		= false;
			Rectangle		objBufferedArea	= null;
			Enumeration				objKeys;

			//該当する印字エリアを削除する
			deletePrintArea(objPrintArea);

			//印字エリアが異なる場合はすべての印字エリアを参照しそれぞれに対してなんらかの処理を行う必要がある
			objKeys			= m_objPrintAreaTable.keys();

			// The union starts from the region already rendered and grows by every non-empty area
			// visited, including areas just deleted because they were contained.
			Rectangle		objCreateArea			= (Rectangle)m_objCreateCommandArea.clone();

			while(objKeys.hasMoreElements()) {
				objBufferedArea	= (Rectangle)objKeys.nextElement();

				if(objBufferedArea.isEmpty()) continue;

				//指定領域に完全に含まれる場合は印字エリアを削除
				if(objPrintArea.contains(objBufferedArea)) {	//1 Case
					deletePrintArea(objBufferedArea);
				}
				//指定領域と一部が交差している場合はコマンドを作成することになる
				else if(objBufferedArea.intersects(objPrintArea)) {	//2 Case
					// Example: area A=(0,0,100,100) and clear rectangle (50,50,100,100). A is not
					// contained but intersects, so A is rendered, a print-area command and a clear
					// command for (50,50,100,100) follow, all areas are deleted, and the rendered
					// region becomes (0,0,100,100).
					bCreateCommand	= true;
				}

				//エリアが設定されている場合はエリアの和をとる　ここで最終的なエリアを取得する
				if(objCreateArea.isEmpty()) {
					objCreateArea	= objBufferedArea;
				}
				else {
					//全エリアの和の領域を作成する
					objCreateArea = objCreateArea.union(objBufferedArea);
				}
			}

			/*
			 * 指定領域と一部が交差するエリアがあるので、この時点でのコマンドをすべて作成する
			 */
			if(bCreateCommand) {

				//コマンドバッファエリアに新たに設定
				ByteArray objBuffer		= getCommandBuffer();

				//ページモードコマンド生成
				appendPageModePrintCommand(objBuffer);

				//クリアコマンド追加
				appendClearAreaCommand(objBuffer, objPrintArea);

				//コマンドを作成したので印字エリアをすべて削除
				deleteAllPrintArea();

				//コマンド記録の更新
				m_objCreateCommandArea	= objCreateArea;

			}
			else {
				//コマンド生成エリアと印字エリアの交差判定
				if(m_objCreateCommandArea.intersects(objPrintArea)) {
					//コマンドバッファエリアに設定
					ByteArray objBuffer		= getCommandBuffer();

					// No buffered area overlaps, but content already rendered does, so only
					// print-area and clear commands are appended and the areas are kept. If
					// nothing rendered overlaps either, an area is simply created for the
					// rectangle to receive upcoming data.
					appendClearAreaCommand(objBuffer, objPrintArea);

				}
				else {
					//ページモードエリア生成をおこない、今後の印字データに備える
					getPageModeArea(objPrintArea);
				}
			}
		}
	}


	/**************************************************************
	 ****   主な内部処理  
	 **************************************************************
	 */
	/**
	 * PageModeエリアの生成を行う
	 * 
	 * @return PageModeエリアクラスのインスタンス
	 *
	 */
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea) {

		BasePageModeArea		objNewArea		= null;

		// Every area is a CommonPageModeArea that receives the station, maximum size and density
		// as they are now; later changes to those values do not reach it. The setters run in
		// order, and an IllegalParameterException skips the ones after it while the area is still
		// returned.
		objNewArea	= new CommonPageModeArea();

		//初期化
		objNewArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);

		//コマンドインスタンス設定
		try {
			//内部オブジェクト設定
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);

			//印字エリアの生成前にプロパティを設定
			objNewArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());

			//印字エリアの設定
			objNewArea.setPageModeArea(objArea);
		}
		catch (IllegalParameterException e) {
			;			//例外は無視する
		}

		return objNewArea;
	}

	/**
	 * 印字エリアの更新を行う<br>
	 *
	 * @param objPageModeArea			/ 更新対象のPageModeエリア
	 * @param objPrinterCommonProperties	/ 印字エリアの設定を行っているインスタンス
	 */
	protected void updateAreaProperties(BasePageModeArea objPageModeArea, PrinterCommonProperties objPrinterCommonProperties) {

		//印字位置、印字方向の設定
		objPageModeArea.setHorizontalPosition(objPrinterCommonProperties.getPageModeHorizontalPosition(m_iTargetStationIndex));
		// Position and direction are read from the properties on every append, so changes between
		// appends reach the same area.
		objPageModeArea.setVerticalPosition(objPrinterCommonProperties.getPageModeVerticalPosition(m_iTargetStationIndex));		
		objPageModeArea.setPrintDirection(objPrinterCommonProperties.getPageModePrintDirection(m_iTargetStationIndex));		
		objPageModeArea.setEmphasis(m_iEmphasis);

	}

	/**
	 * PageModeエリアを取得する。存在しない場合は生成する
	 *
	 * @return PageModeエリアクラスのインスタンス
	 *
	 */
	protected BasePageModeArea getPageModeArea(Rectangle objArea) {

		BasePageModeArea			objPrintArea		= null;

		//領域の記録
		if(m_objPrintAreaTable != null) {
			// Rectangle equality compares bounds, so distinct Rectangle objects with equal bounds
			// share one area. The table is created lazily here, and setMode's start and each
			// append call this method first.
			if(m_objPrintAreaTable.containsKey(objArea)) {
				objPrintArea	= (BasePageModeArea)m_objPrintAreaTable.get(objArea);
			}
		}
		else m_objPrintAreaTable = new Hashtable(); //印字エリアの作成

		//印字エリア生成
		if(objPrintArea == null) {
			objPrintArea	= createPageModeAreaInstance(objArea);
			m_objPrintAreaTable.put(objArea, objPrintArea);
		}

		return objPrintArea;
	}

	/**
	 * PageModeエリアの削除を行う
	 *
	 */
	protected void deletePrintArea(Rectangle objArea) {

		if(m_objPrintAreaTable == null) return;

		if(m_objPrintAreaTable.containsKey(objArea)) {
			BasePageModeArea		objPrintArea		= null;

			// The removed area is flushed before it is dropped. A rectangle that is not in the
			// table is a no-op.
			objPrintArea	= (BasePageModeArea)m_objPrintAreaTable.remove(objArea);
			//一時レンダリングバッファをフラッシュ
			objPrintArea.flushPageModeData();

			objPrintArea	= null;
		}
	}

	/**
	 * すべてのPageModeエリアの削除を行う
	 *
	 */
	protected void deleteAllPrintArea() {

		if(m_objPrintAreaTable != null) {
			// Each area goes through deletePrintArea so that each one is flushed, then clear()
			// empties the table.
			Enumeration objKeys		= m_objPrintAreaTable.keys();

			while(objKeys.hasMoreElements())
				deletePrintArea((Rectangle)objKeys.nextElement());

			m_objPrintAreaTable.clear();
		}
	}

	/**
	 * 各PageModeエリアの印字コマンドをバッファに追加する<br>
	 * プロパティに差異がある場合はプロパティ変更コマンドも追加する。<br>
	 *
	 */
	protected void appendPageModePrintCommand(ByteArray objBuffer) {

		BasePageModeArea			objPageModeArea		= null;
		// Areas are visited in the Hashtable's enumeration order, which does not follow insertion
		// order.
		Enumeration					objKeys				= m_objPrintAreaTable.keys();

		BasePrinterSetting			objSetting				= m_objCurrentPrinterSetting;
		BasePrinterSetting			objSettingTemp			= null;
		BasePrinterSetting			objStartSetting			= null;
		Rectangle					objPrintArea			= null;
		long						lDifference				= 0;

		//カレントプロパティが設定されていない場合は最初に指定されたプロパティを設定
		if(objSetting == null) objSetting	= m_objStartPrinterSetting;

		// The difference mask starts with the baseline's independent properties. For each area it
		// is ORed with the baseline's difference from the area's start setting. A nonzero mask
		// emits a change command toward that start setting and is then reset. If both parts are 0,
		// no property command comes before that area.
		lDifference	= objSetting.getIndependentProperties();

		while(objKeys.hasMoreElements()) {

			objPageModeArea	= (BasePageModeArea)m_objPrintAreaTable.get(objKeys.nextElement());

			//印字エリアのみコマンド取得
			objPrintArea	= objPageModeArea.getPageModeArea();

			// Areas with an empty rectangle are skipped entirely, statistics included.
			if(objPrintArea.isEmpty()) {
				continue;
			}

			objStartSetting	= objPageModeArea.getStartSetting();

			//前のプロパティとの差異を更新
			lDifference |= objSetting.compareProperties(objStartSetting);

			if(lDifference != 0) {
				//プロパティ変更
				objBuffer.append(m_objCommandCreator.getAppendedCommand(lDifference, objStartSetting));
				//プロパティ差異をクリア
				lDifference						= 0;
			}

			//コマンド追加
			objBuffer.append(objPageModeArea.getPageModeData());

			//カウント値更新
			updateStatisticsCount(objPageModeArea.getStatisticsPrintStruct());

			//印刷後の次のプロパティを取得
			objSettingTemp	= objPageModeArea.getPrintSetting();
			// The baseline moves to the setting the area leaves in effect, so the next area is
			// compared against it. A null result keeps the previous baseline.
			if(objSettingTemp != null) {
				objSetting	= objSettingTemp;
			}
		}

		//ここでカレントプロパティの設定
		m_objCurrentPrinterSetting	= (BasePrinterSetting)objSetting.clone();

	}

	/**
	 * コマンドバッファをクリアする
	 *
	 */
	protected void clearCommandBuffer() {

		// With the current setting null, the next rendering starts from the start setting. The
		// buffer is recreated lazily by getCommandBuffer, and the rendered region becomes empty.
		m_objCurrentPrinterSetting	= null;
		m_objCommandBuffer			= null;
		m_objCreateCommandArea		= new Rectangle();

	}

	/**
	 * コマンドバッファを取得する
	 *
	 * @return コマンドバッファ それまで設定されていない場合は新規に作成する
	 */
	protected ByteArray getCommandBuffer() {
		if(m_objCommandBuffer == null) {
			m_objCommandBuffer = new ByteArray();
		}

		return m_objCommandBuffer;
	}

	/**
	 * クリアエリアコマンドの作成
	 *
	 * @param objBuffer		コマンドバッファ
	 * @param objArea		印字エリア
	 */
	protected void appendClearAreaCommand(ByteArray objBuffer, Rectangle objArea) {

		//印字エリア設定
		objBuffer.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));

		//ページモードクリア
		objBuffer.append(m_objCommandCreator.getCommandPageModeClear());
	}

	/**
	 *  カウント値を更新する
	 *
	 */
	protected void updateStatisticsCount(StatisticsPrintStruct objStatistics) {

		// A null struct is ignored; otherwise all six counters are passed through the matching
		// setters.
		if(objStatistics == null) return;

		m_objPrintStruct.setBarCodePrintedCount(objStatistics.getBarCodePrintedCount());
		m_objPrintStruct.setCharPrintedCount(objStatistics.getCharPrintedCount());
		m_objPrintStruct.setLineFeedCount(objStatistics.getLineFeedCount());
		m_objPrintStruct.setLinePrintedCount(objStatistics.getLinePrintedCount());
		m_objPrintStruct.setRecPaperCutCount(objStatistics.getRecPaperCutCount());
		m_objPrintStruct.setStampFireCount(objStatistics.getStampFireCount());
	}

}
