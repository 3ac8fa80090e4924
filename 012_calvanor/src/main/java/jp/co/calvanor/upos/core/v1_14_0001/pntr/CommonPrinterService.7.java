package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
    StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

    /* XMLより取得したデバイス情報 */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /* プリンタの各種設定情報 */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /* デバイス機能管理 */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /* トランザクション印字管理 */
    protected BaseTransactionPrint[] m_aobjTransactionPrint =
        { null, null, null };

    /* 90度回転印字管理 */
    protected BaseRotatePrint[] m_aobjRotatePrint =
        { null, null, null };

    /* ページモード管理 */
    protected BasePageMode[] m_aobjPageMode =
        { null, null, null };

    /* 画像コマンド管理 */
    protected ImageCommandControl m_objImageCommandControl =
        new ImageCommandControl();

    /* 統計情報印字量情報 */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /* バーコードリスト */
    protected HashMap[] m_aMapBarCodeType =
        { null, null, null };

    /**
     * 画像データの種別。<br>
     *   ファイル拡張子から判定した画像種別（1:BMP／2:JPEG／3:その他）。<br>
     */
    public static int imageDataType = 0 ;

    /**
     * 画像の印刷データ階調タイプ。<br>
     * プリンタサービスにて参照される画像階調タイプ。<br>
     */
    protected int m_iGradationType = 0 ;

    /**
     * 高品質画像印字有効／無効。<br>
     * 有効の場合、画像印字時に高品質画像印字を指定する。<br>
     */
    protected boolean m_bXMLHighQualityImagePrint = false ;

    /**********************************************************************
     *  バーコード印刷
     **********************************************************************/
    /**
     * 通常バーコードデータを印字します。
     * <p>
     * トランザクション印字の場合、バッファに追加するのみになります。
     *
     * @param iStationIndex 印字対象ステーション。
     * @param abyData コマンド作成済みデータ。
     * @param iRotateMode ROTATEオプション。
     * @param bTransaction true:トランザクション内印字／false:通常印字
     * @throws JposException 印字時にエラー発生
     */
    protected void printNormalBarCode( int iStationIndex, byte[] abyData, int iRotateMode,
                                     boolean bTransaction ) throws JposException {

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        /* rotate指定反映 */
        objStartSetting.setRotationMode( iRotateMode );

        /* バッファリング設定をセットする */
        objStartSetting.setBuffer( true );

        /* バッファリング解除設定を保存する */
        BasePrinterSetting objEndSetting = ( BasePrinterSetting ) objStartSetting.clone();
        objEndSetting.setBuffer( false );

        // トランザクション
        if( !bTransaction ) {
             /* 印字 */
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting,
                                              true );

            // 印字データ送信
            sendOutputData( objOutputData, this.getAsyncMode(), true, false );
        }else{
            /* 印刷に関する各種イベントを含めてトランザクションに積む */
            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

    /**
     * 横向きでのバーコード印字
     *
     * @param iStationIndex 印字対象ステーション。
     * @param objCommandStruct バーコードコマンド関連情報。
     * @param iRotateMode ROTATEオプション。
     * @throws JposException 印字時にエラー発生
     */
    protected void printSidewayBarCode( int iStationIndex,
                                        BarCodeCommandStruct objCommandStruct,
                                        int iRotateMode ) throws JposException {
        try {
            /* スリップサイドチェック */
            if( iStationIndex == 1 ) {

                /* スリップサイド設定 */
                int iPrintSide =
                    ( ( PrinterCommonProperties )super.m_objProperties ).getSlpPrintSide();
                if( iPrintSide == 2 ) {
                    throw new JposException( 106, 1003, "Function is not supported." );
                }

                /* SlipSeletionが変化した場合 */
                if( m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection() ) {
                    throw new JposException( 106, 1005, "The printer state is illegal." );
                }
            }

            /* 印刷に対して個別に設定を持つ */
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

            /* rotate指定反映 */
            objPrinterSetting.setRotationMode( iRotateMode );

            /* 横向きでバーコードデータを印字する */
            m_aobjRotatePrint[iStationIndex].appendBarcodeData( objCommandStruct, objPrinterSetting,
                                                                ( PrinterCommonProperties )super.m_objProperties );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage() );

        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }
    }

    /**
     * ページモード印字可能か確認する。
     *
     * @param iStationIndex 印字対象ステーション。
     * @return true:印刷可／false:印刷不可。
     */
    protected boolean checkPageModePrintBarcode( int iStationIndex ) {
        /* ページモード印字方向 */
        int iDirection =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);
        /* ページモード印字記述子 */
        int iDescriptor =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModeDescriptor(iStationIndex);
        /* 機能判断用マスク */
        int iFunctionBitMask = 0;

        /* 方向毎に印字可否をチェック */
        switch ( iDirection ) {
        case 1:
            iFunctionBitMask = 2 ;
            break;

        case 2:
            iFunctionBitMask = 8 ;
            break;

        case 3:
            iFunctionBitMask = 2;
            break;

        case 4:
            iFunctionBitMask = 8;
            break;

        default:
            break;
        }
        boolean bRet = false;
        if (( iDescriptor & iFunctionBitMask ) != 0) {
            bRet = true;
        }
        return( bRet );
    }

    /**
     * ページモード印字時用のバーコード印刷。<br>
     *
     * @param iStationIndex 印字対象ステーション。
     * @param iSymbology バーコードタイプ。
     * @param iAlignment バーコード印字揃え。
     * @param abyData データ。
     * @param objCommandCreater コマンド作成担当。
     * @throws JposException 印字時にエラー発生
     */
    protected void executePageModePrintBarcode( int iStationIndex,
                                                int iSymbology, int iAlignment,
                                                byte[] abyData,
                                                BaseBarCodeCommandCreator objCommandCreater )
        throws JposException {

        /* バーコードコマンド保持構造体 */
        BarCodeCommandStruct objCommandStruct = null;

        try {
            /* コマンド作成 */
            objCommandStruct =
                 objCommandCreater.createBarCodeCommand( iSymbology, abyData, false );
            /* 揃え目指定 */
            objCommandStruct.setAlignment( iAlignment );

        }catch( PrintBarCodeException ex ) {
            throw new JposException( 106,
                                     ex.getErrorCode(), ex.getMessage(), ex );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1,
                                     ex.getMessage(), ex );
        }

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        try{
            /* ページモードにバーコードデータを追加する */
            m_aobjPageMode[iStationIndex].appendBarcodeData( objCommandStruct,
                                                             objPrinterSetting,
                                                             ( PrinterCommonProperties )super.m_objProperties );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(),
                                     ex.getMessage(), ex );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }
    }

    /**
     * ページモード印字の印字方向から回転モードを取得
     *
     * @param iStationIndex 印字対象ステーション。
     * @return 有効な回転モード
     */
    protected int getRotateModeFromPageModeDirection( int iStationIndex ) {

        /* 回転印字設定判定 */
        int iRotateMode = 1;
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            // ページモード中
            int iDirection = ( ( PrinterCommonProperties )super.m_objProperties )
                                .getPageModePrintDirection( iStationIndex );
            switch( iDirection ) {
            case 1:
                // 左から右
                iRotateMode = 1;
                break;

            case 2:
                // 下から上
                iRotateMode = 258;
                break;

            case 3:
                // 右から左
                iRotateMode = 259;
                break;

            case 4:
                // 上から下
                iRotateMode = 257;
                break;

            default:
                break;
            }
        }
        return( iRotateMode );
    }

    /**
     * バーコードリストにバーコード識別子を追加する<br>
     *   印字時のバーコード識別を行う。
     *
     * @param iStationIndex ステーションID
     * @param iSymbology バーコード識別子
     *
     */
    protected void addBarCodeList( int iStationIndex, int iSymbology ) {
        if( m_aMapBarCodeType[iStationIndex] == null ) {
            m_aMapBarCodeType[iStationIndex] = new HashMap(0);
        }
        Integer objSymbology = new Integer( iSymbology );

        /* バーコード種別が存在しない場合追加 */
        if( m_aMapBarCodeType[iStationIndex].get( objSymbology ) == null ) {
            Integer objStation = new Integer( iStationIndex );
            m_aMapBarCodeType[iStationIndex].put( objSymbology, objStation );
        }
    }

    /**
     * バーコードリストを削除する。<br>
     *
     */
    protected void clearBarcodeList(){
        if( m_aMapBarCodeType[0] != null ){
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }

        if( m_aMapBarCodeType[1] != null ){
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    /**
     * 印字用バーコードデータの変換を行う。<br>
     * 1の場合は2文字で1バイト（各文字が1ニブル）、2の場合は10進3桁で1バイトに変換する。
     * それ以外は現在の文字セットのエンコードでbyteに変換する。
     *
     * @param strData 変換データ。
     * @param iBinaryConversion バイナリ変換の種別。
     * @return abyData 変換後のbyte形式のデータ
     * @exception JposException 変換に失敗。
     */
    protected byte[] convertStringToBytes( String strData, int iBinaryConversion )
        throws JposException {

        byte[] abyData = null;
        switch(iBinaryConversion ) {
        case 1:
            /* ニブル変換 */
            {
                if( strData.length() % 2 != 0 ) {
                    /* 2文字単位で切り出せないので不正 */
                    throw new JposException( 106 );
                }

                char[] acData = strData.toCharArray();
                int iHigh = 0;
                int iLow = 0;
                abyData = new byte[ acData.length / 2 ];
                int iOffset = 0;

                for( int i = 0; i <acData.length; i+=2 ) {
                    iHigh = acData[i]-'0';    // 上位ニブル
                    iLow  = acData[i+1]-'0';  // 下位ニブル
                    // バイナリに変更
                    abyData[iOffset++] =
                                    (byte)( ( iHigh << 4 ) | iLow );
                }
            }
            break;

        case 2:
            /* 10進変換 */
            {
                if( strData.length() % 3 != 0 ) {
                    /* 3文字単位で切り出せないので不正 */
                    throw new JposException( 106 );
                }

                char[] acData = strData.toCharArray();
                int iData = 0;    // 数字は10進数文字
                abyData = new byte[ acData.length / 3 ];
                int iOffset = 0; // バイト配列向け格納用オフセット

                for( int i = 0; i <acData.length; i+=3 ) {
                    /* 百の位 */
                    iData = (acData[i]-'0')*100;

                    /* 十の位 */
                    iData += (acData[i+1]-'0')*10;

                    /* 一の位 */
                    iData += acData[i+2]-'0';

                    // バイナリに変更
                    abyData[iOffset++] = (byte)iData;
                }
            }
            break;

        default:
            {
                String strEncodingName =
                        ByteArray.getCodePageString( ByteArray.getCodePageIndex( getCharacterSet() ) );
                try {
                    abyData = strData.getBytes( strEncodingName );
                } catch (Exception e) {
                    // 例外発生時はデフォルトの変換で対応。
                    abyData = strData.getBytes();
                }
            }
            break;
        }
        return abyData;
    }

    /***********************************************************************
     * POSPrinterService114 method                                         *
     ***********************************************************************/

    /***********************************************************************
     *  Bitmap Printing Methods                                            *
     ***********************************************************************/

    /**
     * ファイルから印刷を行う。
     *
     * @param iStation
     *   プリントステーション。
     * @param strFileName
     *   ファイル名。
     * @param iWidth
     *   印字幅。
     * @param iAlignment
     *   印字揃え。
     *
     * @exception JposException
     *   ステーションが1の場合、ビットマップ印字機能がない場合、
     *   ページモード中に印字できない方向の場合、
     *   中間調設定で回転印字中またはページモード中の場合、
     *   ファイル名が空の場合、および印字時にエラーが発生した場合。
     */
    public synchronized void printBitmap( int iStation, String strFileName,
                                          int iWidth, int iAlignment )
        throws JposException {

        checkOpenClaimEnable();

        /* ステーションのチェック */
        int iStationIndex = getStationIndex( iStation );

        if( iStation == 1 ) {
            throw new JposException( 106, 1004, "\"station\" parameter is illegal." );
        }

        /*  CapBitmapPrint / CapRecBitmap チェック */
        if( !getCapBitmap( iStationIndex ) ) {

            /* 機能未サポートエラーをスロー */
            throw new JposException( 106, 1003, "There is no function." );
        }

        /* ページモード中印刷可否チェック */
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            if( !checkPageModePrintBitmap( iStationIndex ) ) {
                throw new JposException( 106, 1003, "There is no function." );
            }
        }

        /* filenameの空欄チェック */
        if( ( strFileName == null ) || ( strFileName.length() == 0 ) ) {
            throw new JposException( 106, 1004, "The file type is different." );
        }

        /* 階調設定が中間調の場合 */
        if( this.m_iGradationType == 1 ) {

            /* 回転印字中の場合はエラー */
            if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
                    m_aobjRotatePrint[iStationIndex].isRotate90() &&
                        m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

                throw new JposException( 106, 1005, "The printer state is illegal." );
            }

            /* ページモード中の場合はエラー */
            if( ( m_aobjPageMode[iStationIndex] != null ) &&
                m_aobjPageMode[iStationIndex].isPageMode() ) {

                throw new JposException( 106, 1005, "The printer state is illegal." );
            }
        }

        /* Widthチェック */
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        checkBitmapParameter( iStationIndex, iWidthDots, iAlignmentDots, false );

        /* マップモード */
        int iCurrentMapMode = ( ( PrinterCommonProperties )super.m_objProperties ).getMapMode();

        /* DPIの設定 */
        int iXDPI = m_objCapStruct.getPrintDpiX( iStationIndex );

        /* 回転対応 */
        if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
            m_aobjRotatePrint[iStationIndex].isRotate90() &&
            m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

            // 90度回転中
            iXDPI = m_objCapStruct.getPrintDpiY( iStationIndex );
        }

        /* ページモード対応 */
        boolean bPageMode = false;
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            // ページモード中
            bPageMode = true;

            // 縦方向（上下）印字の場合
            int iDirection =
               ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);

            if( ( iDirection == 4 ) ||
                ( iDirection == 2 ) ) {

                iXDPI = m_objCapStruct.getPrintDpiY( iStationIndex );
            }
        }

        /* ドット単位以外の場合はドットに変換 */
        if( iCurrentMapMode != 1 ) {

            if( iWidthDots > 0 ) {
                iWidthDots =
                    UnitConversion.convertMapToDot( iWidth, iCurrentMapMode,
                                                    iXDPI );
            }

            if( iAlignmentDots > 0 ) {
                iAlignmentDots =
                    UnitConversion.convertMapToDot( iAlignment, iCurrentMapMode,
                                                    iXDPI );
            }
        }

        /* Widthのドット変換 */
        if( ( iCurrentMapMode != 1 ) && ( iWidthDots > 0 ) ) {
            iWidthDots =
                UnitConversion.convertMapToDot( iWidth, iCurrentMapMode,
                                                m_objCapStruct.getPrintDpiX( iStationIndex ) );
        }

        if( bPageMode ) {

            /* ページモードの場合 */
            executePageModePrintFileBitmap( iStationIndex, strFileName,
                                            iWidthDots, iAlignmentDots );
            return;
        }

        /* 回転印刷対応 */
        int iRotateMode = 1; // 初期値として通常印字をいれる。

        boolean bRotatePrintMode = false;
        boolean bTransaction = false;

        if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
            m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

            // 回転印字ステータスあり
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            if( m_aobjRotatePrint[iStationIndex].isRotate90() ) {
                bRotatePrintMode = true;
            }
        }
        iRotateMode = checkRotatePrint( iStationIndex, iRotateMode,
                                        false, true, false );

        if( !bRotatePrintMode &&  // 既に回転印字中だったら無視
            ( m_aobjTransactionPrint[iStationIndex] != null ) ) {

            // トランザクション中
            bTransaction = true;
        }

        byte[] abyData = null;

        /* プリントビットマップのオブジェクト生成 */
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap =
            objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );

        /* プリント用画像オブジェクトのグラデーションタイプ設定 */
        if( objPrintBitmap instanceof BaseBitmapGradation ) {

            /* 画像グラデーションタイプ設定 */
            ( ( BaseBitmapGradation )objPrintBitmap ).setGradationType( this.m_iGradationType );
        }

        /* ファイル拡張子から、画像データの種別を取得 */
        if( strFileName.endsWith(".bmp") )
            imageDataType = 1 ;
        else if( strFileName.endsWith(".jpg") || strFileName.endsWith("jpeg") || strFileName.endsWith("jpe") )
            imageDataType = 2 ;
        else
            imageDataType = 3 ;

        /* プリントデータ取得 */
        abyData = getPrintBitmapCommand( iStationIndex, imageDataType,
                                            strFileName, null,
                                            iWidthDots, iAlignmentDots,
                                            objPrintBitmap, iRotateMode );

        if( bRotatePrintMode ) {

            // 回転モードのデータ追加
            printSidewayBitmap( iStationIndex, objPrintBitmap, iRotateMode );
        }else{

            try {

                // 通常印字
                printNormalBitmap( iStationIndex, abyData, iRotateMode, bTransaction );

                if( !bTransaction ) {

                    setPrintedData( m_objPrintStruct );
                }else{
                    m_aobjTransactionPrint[iStationIndex].
                                incrementPrintData(m_objPrintStruct);
                }
            } catch ( JposException ex ) {
                throw ex;
            }finally{
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * 印字用ビットマップコマンドを取得する。<br>
     * ファイルまたはメモリ上の画像データから印字コマンドを作成する。
     * <p>
     * 本メソッドでは印字用のバイトデータを作成するのと同時に
     * 印字カウント情報を作成する。
     *
     * @param iStationIndex ステーション。
     * @param eImageDataType 画像データの種別。
     * @param strFileName ファイル名。
     * @param objBitmap メモリ上の画像データ。
     * @param iWidth 印字幅
     * @param iAlignment 印字揃え。
     * @param objPrintBitmap プリント中画像オブジェクト。
     * @param iRotateMode 指定回転モード。
     * @return 印字データ
     * @exception JposException 画像形式認識不正または必須引数の欠如。
     */
    protected byte[] getPrintBitmapCommand( int iStationIndex,
                                            int eImageDataType,
                                            String strFileName,
                                            byte[] objBitmap,
                                            int iWidth,
                                            int iAlignment,
                                            BasePrintBitmap objPrintBitmap,
                                            int iRotateMode )
        throws JposException {

        byte[] abyPrintData = null;

        try {
            // 画像コントロールクラスに値を設定
            m_objImageCommandControl.setStationIndex( iStationIndex );
            m_objImageCommandControl.setSetBitmap( false );

            // 高品質画像印字指定がある場合はそれを優先
            if( m_bXMLHighQualityImagePrint ) {
                m_objImageCommandControl.setLetterQuality( m_bXMLHighQualityImagePrint );
            }else{
                // 高品位画像設定
                m_objImageCommandControl.setLetterQuality( getLetterQuality( iStationIndex ) );
            }

            // 印刷用画像情報の作成
            ImageCommandStruct objCommandStruct =
                    getImageCommandStruct( iStationIndex, iRotateMode,
                            -1 );

            // 印刷用画像データの作成
            ImageDataStruct objDataStruct =
                            getImageDataStruct( iStationIndex, iRotateMode );

            // 画像情報の調整
            adjustImageStruct( iStationIndex, iRotateMode,
                               objCommandStruct, objDataStruct );

            /* ファイルからの印字の場合 */
            if( ( strFileName != null ) && ! strFileName.equals("") && ( objBitmap == null ) ) {

                abyPrintData = objPrintBitmap.getImageCommand(
                       strFileName, iWidth, iAlignment, iRotateMode,
                       objDataStruct, objCommandStruct );
            /* メモリビットマップ印字の場合 */
            }else if( objBitmap != null ) {

            abyPrintData =
                objPrintBitmap.getMemoryBitmapImageCommand( objBitmap,
                        iWidth, iAlignment,
                        iRotateMode, objDataStruct,
                        objCommandStruct );
            }else{
                throw new PrinterImageException( 109,
                                                 "The file was not found.");
            }

            // 印字用統計情報格納
            m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
            int iImageWidth = iWidth;

            // 幅が既定値指定(-11)の場合は元画像の幅を使用
            if( iWidth == -11 ) {
                iImageWidth = objDataStruct.getOrgImageWidth();
            }

            m_objPrintStruct
                    .setCharPrintedCount( iImageWidth,
                            objDataStruct.getOrgImageWidth(),
                            objDataStruct.getOrgImageHeight(),
                            m_objCapStruct
                                    .getDefaultCharHeight( iStationIndex ),
                            m_objCapStruct
                                    .getDefaultCharWidth( iStationIndex ),
                            m_objPrinterSetting.getLineSpacing() );

        } catch ( PrinterImageException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex );
        } catch ( IllegalParameterException ex ) {
            throw new JposException( -1, ex
                    .getMessage(), ex );
        } catch ( JposException ex ) {
            throw ex;
        } catch ( Exception ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }finally{
            // 画像データを保持しているバイト配列を開放する
            objPrintBitmap.clearImageData();
        }
        return abyPrintData;
    }

    /**
     * ビットマップデータを通常印字
     *
     * @param iStationIndex 印字対象ステーション。
     * @param abyData コマンド作成済みデータ。
     * @param iRotateMode ROTATEオプション。
     * @param bTransaction true:トランザクション内印字／false:通常印字
     * @throws JposException 印字時にエラー発生
     */
    protected void printNormalBitmap( int iStationIndex, byte[] abyData,
                                     int iRotateMode, boolean bTransaction )
                                                throws JposException {

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        /* 通常印字を設定 */
        objStartSetting.setRotationMode( 1 );

        /* バッファリング設定をセットする */
        objStartSetting.setBuffer( true );
        BasePrinterSetting objEndSetting = ( BasePrinterSetting ) objStartSetting.clone();
        objEndSetting.setBuffer( false );

        // イメージ増分を設定
        objEndSetting.clearTransmitImageSize();
        objEndSetting.incrementTransmitImageSize( abyData.length );

        if( !bTransaction ) {

            /* 印字 */
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting,
                                              true );

            // 印字データ送信
            sendOutputData( objOutputData, this.getAsyncMode(), true, false );
        }else{

            /* 印刷に関する各種イベントを含めてトランザクションに積む */
            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

    /**
     * ビットマップデータを横方向の回転印字に追加する。<br>
     *
     * @param iStationIndex 印字対象ステーション。
     * @param objPrintBitmap プリント中画像オブジェクト。
     * @param iRotateMode 変換後回転モード。
     * @throws JposException 印字時にエラー発生
     */
    protected void printSidewayBitmap( int iStationIndex, BasePrintBitmap objPrintBitmap,
                                      int iRotateMode ) throws JposException {

        try {
            /* スリップサイドチェック */
            if( iStationIndex == 1 ) {

                /* スリップサイド設定 */
                int iPrintSide =
                    ( ( PrinterCommonProperties )super.m_objProperties ).getSlpPrintSide();

                if( iPrintSide == 2 ) {

                    /* 対応外の印字面の場合 */
                    throw new JposException( 106, 1003, "Function is not supported." );
                }

                /* SlipSeletionが変化した場合 */
                if( m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection() ) {
                    throw new JposException( 106, 1005, "The printer state is illegal." );
                }
            }

            /* 印刷に対して個別に設定を持つ */
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

            /* rotate指定反映 */
            objPrinterSetting.setRotationMode( iRotateMode );

            /* 回転印字用構造体にセット */
            SidewayPrintImageStruct objSidewayStruct =
                objPrintBitmap.getSidewayPrintImageStruct();

            /* 横向きでビットマップデータを印字する */
            m_aobjRotatePrint[iStationIndex].appendBitmapData( objSidewayStruct, objPrinterSetting,
                                                                ( PrinterCommonProperties )super.m_objProperties );

            /* ビットマップサイズの印字カウント */
            m_aobjRotatePrint[iStationIndex].incrementPrintData( m_objPrintStruct );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage() );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }finally{
            // 画像データを保持しているバイト配列を開放する
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    /**
     * ページモード印字可能か確認する。
     *
     * @param iStationIndex 印字対象ステーション。
     * @return true:印刷可／false:印刷不可。
     */
    protected boolean checkPageModePrintBitmap( int iStationIndex ) {

        /* ページモード印字方向 */
        int iDirection =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);
        /* ページモード印字記述子 */
        int iDescriptor =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModeDescriptor(iStationIndex);
        /* 機能判断用マスク */
        int iFunctionBitMask = 0;

        /* 方向毎に印字可否をチェック */
        switch ( iDirection ) {
        case 1:
            iFunctionBitMask = 1 ;
            break;

        case 2:
            iFunctionBitMask = 4 ;
            break;

        case 3:
            iFunctionBitMask = 1;
            break;

        case 4:
            iFunctionBitMask = 4;
            break;

        default:
            break;
        }
        boolean bRet = false;
        if (( iDescriptor & iFunctionBitMask ) != 0) {
            bRet = true;
        }
        return( bRet );
    }
}
