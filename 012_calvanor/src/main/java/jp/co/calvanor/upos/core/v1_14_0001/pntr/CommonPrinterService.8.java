package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * Abstract printer service shared by the printer devices. The per-station arrays all have three
 * slots indexed by station index, and the slot for a station must be filled before its methods
 * run. The static fields are shared by every instance in the JVM, not kept per device.
 */
public abstract class CommonPrinterService extends CommonService
	implements BaseAccessToService,
				PrinterResponseListener,
				PrinterInitializeListener,
				StateListener,
				POSPrinterService114,
				BaseNotifyFirmProcess,
				BaseFirmEventListener
{
	/** XMLデバイス情報 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo					=	null;
	/** プリンタ固有プロパティ */
	protected BasePrinterSetting m_objPrinterSetting				=	null;
	/** デバイスコマンドパラメータ */
	protected BaseCommandSetter[] m_aobjCommandSetter				=	{null, null, null};
	/** デバイス能力パラメータ */
	protected DeviceCapabilityStruct m_objCapStruct			=	null;
	/** 回転印字設定パラメータ */
	protected BaseRotatePrint[] m_aobjRotatePrint			=	{null, null, null};
	/** ページモード設定パラメータ */
	protected BasePageMode[] m_aobjPageMode					=	{null, null, null};
	/** NVメモリ管理クラス */
	protected NVImageControl m_objNVControl							=	null;
	/** イメージデータ制御クラス */
	protected ImageDataStruct[] m_aobjImageDataStruct		=	{null, null, null};
	/** イメージコマンド制御クラス */
	protected ImageCommandControl m_objImageCommandControl	=
		new ImageCommandControl();
	/** setBitmapイメージクラス */
	protected BaseSetBitmap[] m_aobjSetBitmap				=	{null, null, null};
	/** 印字イメージタイプ */
	static public int imageDataType										=	0;
	/** setBitmap中フラグ */
	static public boolean  m_setBitmap									=	false;
	/** setBitmap番号 */
	static public int m_bitmapNumber                                   =	0;

	/** 印鑑印字用プロパティ保存 */
	protected boolean m_bEndorseFont			=	false;

	/** XMLから指定された超高画質印字にするか否かの設定値 */
	protected boolean m_bXMLHighQualityImagePrint = false;
	/** XMLから指定されたキーコードとBitmapNumberの関係設定値(変更対象のBitmapNumberのみ) */
	protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

	/**
	*  $Method Name : executePageModePrintBitmap(int, int, String, byte[], int, int)
	*  $Description341 : ページモードイメージの印字(setBitmapデータ印字)を行う。
	*  ページモード印字続行：ページモードイメージ実体データを生成しページモードコマンド作成(コマンド送信なし)
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  eImageDataType           印字するイメージのタイプ<BR>
	*  @param  strFileName              印字するイメージファイル<BR>
	*  @param  objBitmap                印刷するイメージ<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintBitmap(int iStationIndex, int eImageDataType,
											String strFileName, byte[] objBitmap,
											int iWidthDots, int iAlignmentDots  ) throws JposException{

		PrinterCommonProperties objProperties	=
							(PrinterCommonProperties)m_objProperties;

		// 印字方向を取得
		int iDirection =objProperties.getPageModePrintDirection(iStationIndex);
		// 入力：ページモード印字の印字方向
		// 出力：回転方向
		int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
        // 高画質モードのフラグ設定
		m_objImageCommandControl.setStationIndex(iStationIndex);
		// This is the page-mode print path, so the setBitmap flag is false. setBitmap sets it to
		// true at 280 before building commands.
		m_objImageCommandControl.setSetBitmap(false);
		// 超高画質モードの設定
		if (m_bXMLHighQualityImagePrint) {
			// The XML high-quality setting overrides the per-station letter-quality setting. The
			// station value is used only when the XML setting is false.
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		} else {
			m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		}
		// イメージコマンドの作成
		ImageCommandStruct objCommandStruct =
			getImageCommandStruct(iStationIndex, 258, -1);

		// The data struct is a clone (see getImageDataStruct), so adjusting it leaves the stored
		// per-station template unchanged.
		ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
		adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

		// ビットマップ生成クラスの生成
		ImageControlFactory objImageControlFactory =
			new ImageControlFactory();

		BasePrintBitmap objPrintBitmap =
			objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);


		// An alignment of -1 is replaced by the page-mode horizontal position property. Other
		// values pass through unchanged.
		int iAlignment = iAlignmentDots;
		// ＜ページモード印字(setBitmap)>
		// 　alignmentプロパティ設定値(POSFor.NET定数)を、ドット単位に変換して印刷する<BR>
		if ( iAlignment == -1 ) {
			iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex);
		}

		// ページモードのプリントエリアを取得
		// 印字可能領域(プロパティ設定値のドット単位のもの)
		Rectangle objPrintArea = objProperties.getPageModePrintArea(iStationIndex);

		// ビットマップファイルより、ページモードイメージのSetの生成と返値
		PageModeImageStruct objPageModeImageStruct = null;

		// ページモードイメージのSetの生成
		try {
			// Every other PrinterImageException becomes a JposException with the same codes. The
			// finally block frees the bitmap data on every path, including the swallowed one.
			objPrintBitmap.checkPageModeImage(
					eImageDataType,
					strFileName, objBitmap,
					iWidthDots, iAlignment, iDirection, objPrintArea.getSize(),
					objDataStruct, objCommandStruct );

			objPageModeImageStruct	= objPrintBitmap.getPageModeImageStruct();
		}
		catch( PrinterImageException ex ) {
			// Error 114 with extended code 206 is swallowed. Line 152 is then skipped, so the
			// struct stays null and the method returns at 174 without printing anything.
			if ( ( ex.getErrorCodeExtended() == 206 )
					&& ( ex.getErrorCode() == 114 ) ) {
			// ページモードでない場合はエラーにしない
			} else {
				// エラーコードを変換する<BR>
				throw new JposException( ex.getErrorCode(),
									   ex.getErrorCodeExtended(), ex.getMessage(), ex );
			}
		}
		catch( Exception e ) {
			 // Any other failure is wrapped with error code -1.
			 throw new JposException( -1, e.getMessage(), e );
		}
		finally {
			// ビットマップデータの解放
			objPrintBitmap.clearImageData();
		}

		// ページモードでない場合は、nullが返るのでイメージ印刷なし<BR>
		if( objPageModeImageStruct == null ) {
			return;
		}

		BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting( iStationIndex );

		try {
			m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct,
													 objPrinterSetting, objProperties );
		}
		catch( PrinterCommandException e ) {
			 throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );
		}
		catch( IllegalParameterException e ) {
			 throw new JposException( -1, e.getMessage(), e );
		}
	}

    /**
     *  $Method Name : public synchronized  void setBitmap(int bitmapNumber, int station, java.lang.String fileName, int width, int alignment)
     * <BR>	<BR>
     *  @param iBitmapNumber
     *  @param iStation
     *  @param strFileName
     *  @param iWidth
     *  @param iAlignment
     *  @exception JposException                              the exception (chained JposException)<BR>発生時
     *
     */
    public synchronized  void setBitmap(int iBitmapNumber,
     int iStation,
     String strFileName,
     int iWidth,
     int iAlignment)
     throws JposException {

    	// These static flags are set before any validation, so they stay set even when a later
    	// check throws.
    	m_setBitmap = true;
    	m_bitmapNumber = iBitmapNumber;

        // 共通の事前処理
		checkOpenClaimEnable();						// オープン/クレイム/デバイスイネーブルエラー
 		// 引数チェック <BR>
		// ステーション番号の変換と該当デバイスの有無チェック<BR>
		int iStationIndex = getStationIndex(iStation);

		// ステーションチェック <BR>
		if( iStation == 1 ) {
			// getStationIndex runs first, so an invalid or missing station is reported before this
			// check on the raw value 1.
			throw new JposException( 106,
								 1004,
								 "\"station\" parameter is illegal."  );
		}
		// setBitmap可否のチェック <BR>
		if( getCapBitmap(iStationIndex) == false ) {
			throw new JposException( 106,
								 1003,
								 "There is no function." );
		}
		// ビットマップ番号(bitmapNumber)のチェック <BR>
		if( ( iBitmapNumber< 1 )
			|| ( iBitmapNumber > 20 ) ) {
			// Only bitmap numbers 1 to 20 are accepted.
			throw new JposException( 106,
								 1004,
								 "\"bitmapNumber\" parameter is illegal."  );
		}
		// ファイル名がnullの場合はエラー<BR>
		if ( strFileName == null ) {
			// A null file name is an error, but an empty name deletes the bitmap and returns
			// without checking width or alignment.
			throw new JposException( 106,
								 1004,
								 "The file type is different." );
		}
		// ファイル名の有効-無効の判断<BR>
		if( strFileName.length() == 0 ) {
			// setBitmapの抹消
			deleteBitmap( iStationIndex, iBitmapNumber, true );

			// 処理終了
			return;
		}

		// XMLで定義された汎用ビットマップ番号の場合、定義された幅を使用する。
		int iNVImageIndex = -1;
		// For XML-defined bitmap numbers, the caller's width is replaced by the table entry at
		// index+4 before validation. The table holds two key-code bytes at +1 and +2, the height
		// at +3 and the width at +4.
		if( checkNVBMPImageNumber( iBitmapNumber ) ){
			iNVImageIndex = getNVImageIndex( iBitmapNumber );
			iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+4];
		}
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		// 引数チェック（幅、印字位置） <BR>
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots,true);

        // Map mode 1 is taken as dots already. Only positive values are converted, so the special
        // negatives (-1, -2, -3, -11) and an alignment of 0 pass through unchanged. Both values
        // use the X DPI.
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // ドット単位以外のマップモードの場合はドットに変換する
        if ( ((PrinterCommonProperties)m_objProperties).getMapMode()
                != 1 ) {
            if ( iWidthDots > 0 ) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if ( iAlignmentDots > 0) {
                iAlignmentDots =  UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
                         m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // 高画質モードのフラグ設定
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(true);
		// 超高画質モードの設定
		if (m_bXMLHighQualityImagePrint) {
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		} else {
			m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		}
		// ■デバイスの分岐処理
		boolean bSettedImage = false;
        // The loop asks for the next image command struct on each pass. It ends only when a setter
        // returns true or getImageCommandStruct returns null (error -1 at 297). A setter returning
        // false makes the loop try the next struct.
        try {
	        // イメージの設定に成功するまで繰り返す。
	        while(true) {
				// コマンドの作成
				ImageCommandStruct objImageCommandStruct =
					getImageCommandStruct( iStationIndex, 1, 0 );

				if ( objImageCommandStruct == null ) {
					throw new JposException( -1, "setBitmap" );
				}
				// NV must be tested first. The NV pattern 0x300 also has bit 0x100 set, so testing
				// VRAM first would send NV commands down the VRAM path.
				int iCommandType =objImageCommandStruct.getCommandType();
				// イメージのダウンロード実行
				// <NVイメージ>
				if (( iCommandType & 0x300 ) ==
							768 ) {

					// 再度イメージコマンドを作成するためジャンプ
					if (m_objNVControl == null){
						// With no NV control, the NV command type is skipped and the next struct
						// is requested.
						continue;
					}
					bSettedImage =
						// NVメモリへのイメージダウンロード
					    setNVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}
				// <VRAMイメージ>
				else if (( iCommandType & 0x100 ) ==
							256 ) {

					// VRAMイメージダウンロード
					bSettedImage =
					    setVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}
				// <メモリ型イメージ>
				else {
					// メモリへのイメージ設定
					bSettedImage =
					    setMemoryImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}

				// 正常に動作した場合、処理終了
				if (bSettedImage){
					return;
				}
	        }
        }
		catch (JposException e) {
			throw e;
		}
		finally {
			// ビットマップデータの解放
			m_aobjSetBitmap[iStationIndex].clearImageData();
		}
     }

	/**
	*  $Method Name : executePageModePrintFileBitmap(int, String, int, int)
	*  $Description341 : ページモードイメージの印字(setBitmap/印刷/ページモードイメージ印字)<BR>
	*  executePageModePrintBitmapを呼び出して処理を行う。<BR>
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  strFileName              印字するイメージファイル<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintFileBitmap(int iStationIndex, String strFileName,
											 	int iWidthDots, int iAlignmentDots )
														  throws JposException{

		// The image type comes from the static imageDataType shared by all instances.
		executePageModePrintBitmap( iStationIndex, imageDataType, strFileName,
										null, iWidthDots, iAlignmentDots );
	}

	/**
	*  $Method Name : executePageModePrintMemoryBitmap(int, byte[], int, int)
	*  $Description341 : ページモードイメージの印字(イメージ)<BR>
	*  executePageModePrintBitmapを呼び出して処理を行う<BR>
	*  <BR>
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  objBitmap                印刷するイメージ<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap,
											 int iWidthDots, int iAlignmentDots )
														  throws JposException{

		executePageModePrintBitmap( iStationIndex, imageDataType, null, objBitmap,
								 						iWidthDots, iAlignmentDots );
	}

	/**
	* ＜概要＞ 引数チェックを行う<BR>
	* <説明>
	* VRAM/NV/VRAMプリンタの各印字共通のsetBitmap引数の<BR>
	* 正当性のチェックを行う。(コマンド種別のチェックは行わない)<BR>
	* ＜使用方法＞<BR>
	* この関数を使えば、様々なタイプのprintBitmapメソッドから<BR>
	* 同一のチェック処理を呼び出すことができる<BR>
	* @param iStationIndex ステーションインデックス(印刷位置)
	* @param iWidth    印字幅
	* @param iAlignment 印字位置
	* @param bSetBitmap setBitmapからの呼び出しか否か
	* @exception JposException すべてのチェックエラー
	*/
	protected void checkBitmapParameter(int iStationIndex,int iWidth,
										int iAlignment,boolean bSetBitmap)
														throws JposException {

		// <ステップ1>
		// 引数のチェック <BR>
		// 印字幅(width)のチェック <BR>
		// -11は特殊値として許可する<BR>
		if ( iWidth <= 0 && iWidth != -11 ) {
			// Width must be positive, or the special value -11.
			throw new JposException( 106,
								 1004,
								 "\"width\" parameter is illegal."  );

		}

		// 印字位置のチェック <BR>
		// 負の値は-1, -2, -3のみ許可する。<BR>
		if ( iAlignment < 0 &&
					iAlignment != -1 &&
					iAlignment != -2 &&
					iAlignment != -3 ) {
			// Alignment must be zero or positive, or one of -1, -2, -3.
			throw new JposException( 106,
					     1004,
					     "\"alignment\" parameter is illegal."  );
		}

		// <ステップ2>
		// 伝票の印字面が2で印鑑印字が無効の場合、-2, -3, 正の値の印字位置はエラー<BR>
		if ( iStationIndex == 1 &&
				((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2 &&
				!m_bEndorseFont &&
				( iAlignment == -2 || iAlignment == -3 || iAlignment > 0 ) ) {
			// For station index 1 with slip print side 2 and no endorse font, only alignments -1
			// and 0 remain valid.
			throw new JposException( 106,
					     1004,
					     "\"alignment\" parameter is illegal."  );
		}

		// 縦方向印字の判断<BR>
		// オブジェクトが生成されている場合<BR>
		boolean bSidewayMode = false;
		if ( ( m_aobjRotatePrint[iStationIndex] != null ) &&
			 ( m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) ) {

			// 縦方向印字かの判断<BR>
			if (m_aobjRotatePrint[iStationIndex].isRotate90() ) {
				bSidewayMode = true;
			}
		}

		// ページモード印字か否かの判断<BR>
		// オブジェクトが生成されている場合<BR>
		if( ( m_aobjPageMode[iStationIndex] != null ) &&
			( m_aobjPageMode[iStationIndex].isPageMode() ) ) {

			// ページモード印字の印字方向を取得<BR>
			int iDirection =
				((PrinterCommonProperties)m_objProperties)
							.getPageModePrintDirection(iStationIndex);

			//	縦方向印字かの判断<BR>
			if (( iDirection == 4 ) ||
				 (iDirection == 2 )) {

				bSidewayMode = true;
			}
		}

		// 印字可能な幅を取得する<BR>
		int iMaxWidth = getLineWidth( iStationIndex, true);
		int org_width = iMaxWidth;
		// 回転印字かの判断<BR>
		// 2つの回転モードのうちどちらかがtrueならtrue<BR>
		if( bSidewayMode && !bSetBitmap) {
			// In sideways non-setBitmap printing the limit becomes the max page height, but the
			// width still may not exceed the line width. The effective limit is therefore the
			// smaller of the two. setBitmap always checks against the line width.
			iMaxWidth = getMaxPageHeight( iStationIndex,true );
            if (iWidth > org_width) {
                   throw new JposException( 106,
                   1004,
                   "\"width\" parameter is illegal."  );
            }

		}

		// 印字幅のチェック <BR>
		if( iWidth > iMaxWidth ) {
			throw new JposException( 106,
								 1004,
								 "\"width\" parameter is illegal."  );
		}

		int iStationIndex2 = iStationIndex;

		// For station index 1, command lookups use the slip selection instead of the station
		// index.
		if (iStationIndex2 == 1) {
			iStationIndex2 =
				m_objPrinterSetting.getSlipSelection();
		}
		// 印字位置のチェック <BR>
		if ( iAlignment > 0){
			// 印字位置＞paperWidthProperty<BR>
			if( iAlignment > iMaxWidth ) {
	   			throw new JposException( 106,
			     					 1004,
			     					 "\"alignment\" parameter is illegal."  );
			}
			// 印字位置＋印字幅＞paperWidthProperty<BR>
			else if ( iWidth + iAlignment > iMaxWidth) {
				// Alignment plus width must fit the limit. For example, with a limit of 512,
				// alignment 400 and width 200 give 600 and fail with a width error.
				throw new JposException( 106,
			     					 1004,
			     					 "\"width\" parameter is illegal."  );
			}
			// 無効なコマンドセットのチェック<BR>
			if ( m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							 iAlignment, iStationIndex2).length == 0 ) {

				// An empty command means the command set cannot express this left margin, so it is
				// reported as error 1003 instead of 1004.
				throw new JposException( 106,
							 1003,
							 "\"alignment\" parameter is illegal." );
			}
		}
		// POS For .NETコマンドのチェック <BR>
		else if(	( iAlignment == -2) ||
					( iAlignment == -3) ) {

			// 無効なコマンドセットのチェック<BR>
			if ( m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							 iAlignment, iStationIndex2).length == 0 ) {

				throw new JposException( 106,
							 1003,
							 "\"alignment\" parameter is illegal." );
			}
		}
	}

	/**
	* ＜概要＞ イメージコマンド構造体を返す<BR>
	* <説明><BR>
	* イメージコマンドを構造体を返す。<BR>
	* このとき引数と本クラスのメンバを参照し、<BR>
	* プロトコルに対応したイメージコマンドを返す<BR>
	* @param iStationIndex  ステーション種別
	* @param iRotateMode  使用するイメージコマンド
	* @param iKeyCode       イメージ登録に使用するキーコード
	* @return  イメージコマンド構造体
	*/
	protected ImageCommandStruct getImageCommandStruct
					( int iStationIndex, int iRotateMode, int iKeyCode ) {

		// イメージコマンドの生成
		ImageCommandStruct objCommandStruct =
			m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
		return objCommandStruct;
	}

	/**
	 * ＜概要＞  イメージデータ制御構造体に値をセットし、返す<BR>
	 * ＜機能説明＞<BR>
	 * イメージデータ制御構造体に、<BR>
	 * 本クラスのメンバの値をセットして呼び出し元に返す<BR>
	 *
	 * @param iStationIndex 　ステーション種別
	 * @param iRotateMode 　　回転方向
	 * @return                  イメージデータ制御構造体
	 */
	protected ImageDataStruct getImageDataStruct( int iStationIndex, int iRotateMode )
												 throws JposException {

		// The initialization check runs only when the UPOS version string equals "false".
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
			checkInitialized();						// 初期化処理中(初期化未完了エラー)
		}

		// 構造体を複製する。
		ImageDataStruct objDataStruct =
			(ImageDataStruct)m_aobjImageDataStruct[iStationIndex].clone();

		// 回転方向がどちらかであるなら
		boolean bSideway = ( iRotateMode == 257 ) ||
							( iRotateMode == 258 );

		// デバイス能力構造体情報の取得
		int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
		int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
		// For rotate modes 257 and 258, width and height limits swap. The DPI ratio is set only
		// when X and Y differ; for example, 180 and 360 give 0.5.
		if( bSideway ){
			objDataStruct.setMaxPaperWidth( m_objCapStruct.getMaxPageHeight(iStationIndex) );
			objDataStruct.setMaxPaperHeight( getLineWidth( iStationIndex, false ) );

			if( iDpiX != iDpiY ){
				objDataStruct.setDPIRatio((float)iDpiX / iDpiY);
			}
		}
		return objDataStruct;
	}

	/**
	 * ＜概要＞  イメージコマンド構造体とイメージデータ構造体を調整する<BR>
	 *
	 * @param iStationIndex 　ステーション種別
	 * @param iRotateMode 　　回転方向
	 * @param objCommandStruct イメージコマンド構造体
	 * @param objDataStruct イメージデータ構造体
	 */
	protected void adjustImageStruct( int iStationIndex, int iRotateMode,
			ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct){
		// このメソッドでは空実装
		// 必要に応じてサブクラスでオーバーライドする
	}


	/**
	 *  $Method Name : NVメモリへのイメージダウンロードの実行
	 * <BR>	<BR>
	 * ＜機能＞NVメモリへのイメージダウンロードの実行<BR>

	 * @param  iBitmapNumber  イメージ番号
	 * @param  iStationIndex   ステーション番号
	 * @param  strFileName     ファイル名
	 * @param  iWidth         印字幅(ドット単位)
	 * @param  iAlignment     印字位置(ドット単位)
	 * @param  objImageCommandStruct イメージコマンド構造体
	 *
	 * @return   イメージを設定できた場合true<BR>
	 *
	 * @exception JposException                       エラー時<BR>
	 */
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
									int iWidth, int iAlignment,
									ImageCommandStruct objImageCommandStruct )
									throws JposException {

		// Returns false when no key code is free or the image does not fit NV memory, which makes
		// setBitmap retry with the next command struct. Returns true otherwise.
		boolean bDownload = false;
		int iNewKeyCode = 0;

		// 新しいNVイメージ構造体の作成
		NVImageStruct objNVImageStruct = new NVImageStruct();
		objNVImageStruct.setFileName( strFileName.replace('\\','/') );

		// 登録可能であれば、次のキーコードを取り出す。
		if ( m_objNVControl.canRegistoryFile() ) {
			// A key code of 0 means no key code was obtained.
			iNewKeyCode = m_objNVControl.getNextKeyCode();
		}

		// XMLで選択されている汎用ビットマップの確認
		if( checkNVBMPImageNumber( iBitmapNumber ) ){
			// キーコード = (1バイト目-0x20)*95 + (2バイト目-0x20)
			int iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// For example, bytes 0x21 and 0x22 give (1 * 95) + 2 = 97.
			iNewKeyCode =
					( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+1]-0x20)*0x5f;
			iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+2]-0x20;
		}

		// キーコードを設定<BR>
		objImageCommandStruct.setKeyCode( iNewKeyCode );

		byte[] abySettingCommand = null;
		// 前もってイメージデータを作成<BR>
		ImageDataStruct objImageDataStruct 	 = getImageDataStruct( iStationIndex, 1 );
		adjustImageStruct( iStationIndex, 1, objImageCommandStruct, objImageDataStruct );

		// XMLでの定義された汎用ビットマップ番号の場合
		if( checkNVBMPImageNumber( iBitmapNumber ) ) {
			// 定義されたサイズの設定
			int iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// XML-defined bitmaps take their size from the table. The file name is cleared so
			// checkImage gets no file name.
			objImageDataStruct.setImageHeight( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+3] );
			objImageDataStruct.setImageWidth( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+4] );
			// ファイルは使用しない
			strFileName = "";
		}
		// setBitmapコマンドのデータ生成
		try {
			abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName,
					iWidth, iAlignment, objImageDataStruct,
					objImageCommandStruct);


			// イメージファイル情報の設定
			objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
			objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());

			objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex) );
			objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
			objNVImageStruct.setReducingColorType( objImageDataStruct.getReduceMode() );
			objNVImageStruct.setKeyCode(iNewKeyCode);
			objNVImageStruct.setCheckSum( m_aobjSetBitmap[iStationIndex].getCheckSum() );
			objNVImageStruct.setAlignment( iAlignment );

			// -1 means no matching image is registered. Any other value is the existing key code,
			// which is reused without a download.
			int iKeyCode =
				m_objNVControl.checkRegistoryFile( objNVImageStruct );

			// XMLでの定義された汎用ビットマップ番号の場合
			if( checkNVBMPImageNumber( iBitmapNumber ) ){
				// XML-defined numbers always use the key derived from the table and are never
				// downloaded.
				iKeyCode = iNewKeyCode;
			}

			//　既に登録済みならキーコードを流用し、そうでなければ
			// 新規に取得したキーコードでダウンロードする
			if ( iKeyCode != -1 ){

				iNewKeyCode = iKeyCode; // 既存キーコード流用
			}
			else {
				if ( iNewKeyCode == 0 ){
					return false; // 新しいキーコードがない
				}
				bDownload = true;	// ダウンロード実行
			}
		}
		catch (PrinterImageException ex) {
			throw new JposException( ex.getErrorCode(),
									ex.getErrorCodeExtended(),
									ex.getMessage(), ex );
		}
		catch (IllegalParameterException ex) {
			throw new JposException( -1, 0, ex.getMessage(), ex );

		}

		// NVへ転送<BR>
		// XMLでの定義された汎用ビットマップ番号の場合は転送しない
		if ( bDownload && (!checkNVBMPImageNumber( iBitmapNumber ))
		 ) {
			// NVメモリに収まらない場合は処理しない<BR>
			if (!checkNVRAMDownloadSize(
					iStationIndex, objImageCommandStruct.getImageWidth(),
					objImageCommandStruct.getImageHeight(),
					objImageDataStruct.getColor().length, true)){

				return false;
			}

			// 以前に登録されていたキーコードのイメージを削除する<BR>
			try {
				boolean bDelete = true;
				// 以前のイメージのキーコードを取得<BR>
				int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode( iBitmapNumber );

				// 9025 is 95 * 95, the size of the two-byte key-code space. The old NV image is
				// kept if any other bitmap number still uses its key code.
				for ( int i = 0 ; i < 9025 ; i++ ) {

					// 現在の番号と同一の場合、チェック不要<BR>
					if ( (i + 1) == iBitmapNumber ) {
						continue;
					}

					// 他番に同一のキーコードがある場合<BR>
					if ( m_aobjSetBitmap[iStationIndex].getKeyCode( i + 1 ) == iKeycode ) {

						// 消去しない<BR>
						bDelete = false;
						break;
					}
				}

				// 消去の必要がある場合<BR>
				if ( bDelete ) {

					// 削除するキーコードの取得<BR>
					iKeycode =	m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct );

					// -1 means there is no image to delete.
					if ( iKeycode != -1 ) {

						// NVイメージ削除コマンドの送信<BR>
						sendOutputCommand(
							m_objNVControl.getDeleteNVImageCommand( iKeycode ),
								true, true, 10000 );
					}
				}
			}
			catch( IllegalParameterException e ) {

				// エラー処理は行わない<BR>
			}

			// The image is registered only after the send returns. If the send throws, the
			// registry does not list an image that may not be in NV memory.
			sendOutputCommand( abySettingCommand, true, true,
									10000 );

			// NVイメージ情報オブジェクトを保存<BR>
			m_objNVControl.registoryFile( objNVImageStruct );
			// NVイメージ出力コマンドの設定<BR>
			m_objNVControl.setRegistorCommand( abySettingCommand );

		}

		// キーコードが有効な場合はビットマップを設定し、イベントを通知する<BR>
		if ( (iNewKeyCode != 0)
		|| (checkNVBMPImageNumber( iBitmapNumber ) && iNewKeyCode >= 0) ) {
			// keyCodeのセット
			try {
				// XML-defined numbers are set here even when their derived key code is 0.
				objImageCommandStruct.setKeyCode( iNewKeyCode );
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
													objImageCommandStruct);

				// 発行イベントの設定
				DirectIOEvent objEvent =
					new DirectIOEvent( getEventSource(),
										110,
										3, new Integer( iNewKeyCode ));

				// デバイスイベントの通知
				queueEvent( 5, objEvent );
				// The count increases only when an image was actually sent to NV memory, not when
				// a key code was reused.
				if (bDownload) {
					countData(2007, 1);
				}
			}
			catch (PrinterImageException ex1) {
				throw new JposException( ex1.getErrorCode(), ex1.getMessage() );
			}
			catch (IllegalParameterException ex1) {
				throw new JposException( -1, 0, ex1.getMessage(), ex1 );
			}
		}
		return true;
	}
	/**
	*  $Method Name : checkNVRAMDownloadSize(int, int, int, int, boolean)
	*  $Description341 : NVメモリにダウンロード可能なイメージのサイズかをチェックする
	*  <BR>
	*    @param  iStationIndex ステーション番号
	*    @param  iWidth イメージ幅
	*    @param  iHeight イメージ高さ
	*    @param  iColor 色数
	*    @param  bMatching 事前にNVイメージの照合を行うか否か
	*    @return  boolean falseの場合、サイズオーバー<br>
	*    @exception JposException エラー時<BR>
	*
	 */
	protected boolean checkNVRAMDownloadSize(int iStationIndex,
			int iWidth, int iHeight, int iColor, boolean bMatching)
														  throws JposException {

		// <ステップ1>
		// NVイメージの照合を行う<BR>
        if( bMatching ){
			// Matching runs before the size check so the size check sees the current NV state.
			matchingNVImage(iStationIndex);
		}

		// <ステップ2>
		// NVメモリサイズのチェック<BR>
		return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
	}



}
