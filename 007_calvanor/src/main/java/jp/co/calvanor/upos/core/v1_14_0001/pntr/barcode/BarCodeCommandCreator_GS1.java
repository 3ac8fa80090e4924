/*
 * Builds ESC/POS barcode print commands for GS1-style codes by adding print geometry to the
 * superclass creator. Callers first set print DPI, print area and HRI font sizes through the
 * setters. getNormalCommand then copies those values into a 1D, 2D or composite code object.
 * Composite codes go straight to getNormalCommand_2D, and every other object continues to the
 * superclass. Both command builders scale width by m_iResolution, have the code object produce the
 * image bytes, wrap them in alignment commands, and write the final width, height and alignment
 * back into inherited fields before packing them into a BarCodeCommandStruct.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;

/**
 * GS1バーコードレセプタクラスです。
 */
public class BarCodeCommandCreator_GS1
                                extends BarCodeCommandCreator_192
                                implements BaseBarCodeCommandCreator2 {

    //!< 印刷DPI(水平方向)
    private int m_iPrintDpiX = 0;
    //!< 印刷DPI(垂直方向)
    private int m_iPrintDpiY = 0;
    //!< 印刷領域(水平方向)
    private int m_iPrintAreaX = 0;
    //!< 印刷領域(垂直方向)
    private int m_iPrintAreaY = 0;

    //!< HRI文字サイズ(水平方向)
    private int m_iHRIFontSizeX = 0;

    /*!
        GS1バーコードレセプタクラスの構築を行います。
        @param objClassStruct クラス名情報
     */
    public BarCodeCommandCreator_GS1( BarCodeNameStruct objClassStruct ) {
        // Passes the class-name information to the superclass unchanged; the DPI, area and HRI
        // width fields stay at zero until their setters are called.
        super(objClassStruct);
    }

    /*!
        一般的なバーコードの印刷コマンドを生成します。
        @param objBaseCode 印刷するバーコードの種類別設定クラス
        @param iSymbologyType 印刷するバーコードのシンボルタイプ
        @param abyBarCodeData 印刷する文字列
        @return ESC/POSコマンドと幅高さから構成されるクラス
        @throws jp.co.calvanor.uposcommon.IllegalParameterException POSプリンタ制御部のIllegalParameterExceptionクラス
        @throws jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException POSプリンタ制御部のPrintBarCodeExceptionクラス
        @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct
     */
    protected BarCodeCommandStruct getNormalCommand(
            BaseCode objBaseCode,
            int iSymbologyType,
            byte[] abyBarCodeData )
            throws IllegalParameterException, PrintBarCodeException {

        // The first matching type wins. 1D and 2D objects only receive geometry here and then
        // reach the superclass call at the end, while composite objects return early through
        // getNormalCommand_2D.
        if(objBaseCode instanceof Base1DCode2){
            // 1Dコードの場合
            ((Base1DCode2)objBaseCode).setPrintDpiX(m_iPrintDpiX);
            ((Base1DCode2)objBaseCode).setPrintDpiY(m_iPrintDpiY);
            ((Base1DCode2)objBaseCode).setPrintAreaX(m_iPrintAreaX);
            ((Base1DCode2)objBaseCode).setPrintAreaY(m_iPrintAreaY);
            ((Base1DCode2)objBaseCode).setHRIFontSizeX(m_iHRIFontSizeX);
            ((Base1DCode2)objBaseCode).setHRIFontSizeY(m_iFontHeight);
            
        }else if(objBaseCode instanceof Base2DCode2){
            // 2Dコードの場合
            ((Base2DCode2)objBaseCode).setSymbologyType(iSymbologyType);
            ((Base2DCode2)objBaseCode).setPrintDpiX(m_iPrintDpiX);
            ((Base2DCode2)objBaseCode).setPrintDpiY(m_iPrintDpiY);
            ((Base2DCode2)objBaseCode).setPrintAreaX(m_iPrintAreaX);
            ((Base2DCode2)objBaseCode).setPrintAreaY(m_iPrintAreaY);
            ((Base2DCode2)objBaseCode).setHRIFontSizeX(0);
            ((Base2DCode2)objBaseCode).setHRIFontSizeY(0);
            // These fields belong to the instance, so after any 2D code, later calls on this
            // creator see a zero HRI size until setHRIFontSizeX and setHRIFontSizeY are called
            // again.
            m_iHRIFontSizeX = 0;
            m_iFontHeight = 0;

        }else if(objBaseCode instanceof Base2DCodeForComposite){
            // 複合コードの場合
            boolean bIsBarCodeStacked = false;
            // For the listed symbology values the HRI size is zeroed and the text mode is forced
            // to -11, which the next switch leaves as it is.
            switch( iSymbologyType ){
                case 13172869:
                case 13172870:
                case 13173244:
                case 13173245:
                case 13173246:
                    m_iHRIFontSizeX = 0;
                    m_iFontHeight = 0;
                    m_iText = -11;
                    bIsBarCodeStacked = true;
                    break;
                default :
                    break;
            }

            // A text mode of -12 is rewritten to -13 before it reaches the code object, so
            // composite codes only ever carry -13 for either value. In getNormalCommand_2D both
            // values give the same below-line height.
            switch( m_iText ){
                case -13:
                case -12:
                    m_iText = -13;
                    break;
                default :
                    break;
            }

            ((Base2DCodeForComposite)objBaseCode).setPrintDpiX(m_iPrintDpiX);
            ((Base2DCodeForComposite)objBaseCode).setPrintDpiY(m_iPrintDpiY);
            ((Base2DCodeForComposite)objBaseCode).setPrintAreaX(m_iPrintAreaX);
            ((Base2DCodeForComposite)objBaseCode).setPrintAreaY(m_iPrintAreaY);
            ((Base2DCodeForComposite)objBaseCode).setHRIFontSizeX(m_iHRIFontSizeX);
            ((Base2DCodeForComposite)objBaseCode).setHRIFontSizeY(m_iFontHeight);
            ((Base2DCodeForComposite)objBaseCode).setSymbologyType(iSymbologyType);
            ((Base2DCodeForComposite)objBaseCode).setText(m_iText);
            ((Base2DCodeForComposite)objBaseCode).setSymbologyType(iSymbologyType);
            ((Base2DCodeForComposite)objBaseCode).setFont(m_iFont);
            // The composite object must also be a Base2DCode for this cast; otherwise the cast
            // throws ClassCastException.
            return getNormalCommand_2D(
                    (Base2DCode)objBaseCode,
                    abyBarCodeData);
        }

        // 上記以外はスーパークラスで処理
        return super.getNormalCommand(
                    objBaseCode,
                    iSymbologyType,
                    abyBarCodeData);
    }

    /*!
     印刷DPI(水平方向)を設定する。
     @param iPrintDPI 設定値
     */
    public void setPrintDpiX( int iPrintDPI ) {
        m_iPrintDpiX = iPrintDPI;
    }

    /*!
     印刷DPI(垂直方向)を設定する。
     @param iPrintDPI 設定値
     */
    public void setPrintDpiY( int iPrintDPI ) {
        m_iPrintDpiY = iPrintDPI;
    }

    /*!
     印刷領域(水平方向)を設定する。
     @param iPrintAreaX 設定値
     */
    public void setPrintAreaX( int iPrintAreaX ) {
        m_iPrintAreaX = iPrintAreaX;
    }

    /*!
     印刷領域(垂直方向)を設定する。
     @param iPrintAreaY 設定値
     */
    public void setPrintAreaY( int iPrintAreaY ) {
        m_iPrintAreaY = iPrintAreaY;
    }

    /*!
     HRI文字サイズ(水平方向)を設定する。
     @param iHRIFontSizeX 設定値
     */
    public void setHRIFontSizeX( int iHRIFontSizeX ) {
        // Only the 1D and composite branches pass this value on; the 2D branch resets it to zero.
        m_iHRIFontSizeX = iHRIFontSizeX;
    }

    /*!
     HRI文字サイズ(垂直方向)を設定する。
     @param iHRIFontSizeY 設定値
     */
    public void setHRIFontSizeY( int iHRIFontSizeY ) {
        // The vertical HRI size is stored in the inherited m_iFontHeight, so it also sets the
        // extra height added for HRI text in both command builders.
        m_iFontHeight = iHRIFontSizeY;
    }

    /*!
     1次元バーコードの印刷コマンドを生成します。<br>
     supperクラスのgetNormalCommand_1Dをオーバーライドしてます。
     @param objBaseCode，バーコードのより詳細な情報を持ったクラス
     @param iSymbologyType，印刷するバーコードのシンボルタイプ
     @param abyBarCodeData，印刷するデータ
     @return ESC/POSコマンドと幅高さから構成されるクラス
     @exception jp.co.calvanor.uposcommon.IllegalParameterException POSプリンタ制御部のIllegalParameterExceptionクラス
     @exception jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException POSプリンタ制御部のPrintBarCodeExceptionクラス
     @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct
     */
    protected BarCodeCommandStruct getNormalCommand_1D(
            Base1DCode objBaseCode,
            int iSymbologyType,
            byte[] abyBarCodeData )
            throws IllegalParameterException, PrintBarCodeException
    {
        // バーコード IMAGEの生成
        objBaseCode.setMaxHeight( m_iMaxHeight );
        // Widths are kept in print units and are multiplied by m_iResolution into dots for the
        // code object, while heights pass unscaled. For example, m_iWidth 100 with m_iResolution 2
        // sends 200.
        objBaseCode.setMaxWidth( m_iMaxWidth * m_iResolution );
        objBaseCode.setHeight( m_iHeight );
        objBaseCode.setWidth( m_iWidth * m_iResolution );
        objBaseCode.setText( m_iText );
        objBaseCode.setSymbologyType( iSymbologyType );
        objBaseCode.setFont( m_iFont );

        // For symbology 123 the Code128 compact mode is checked: mode 2 only shrinks the module
        // size, mode 3 only re-encodes the data, and mode 4 does both.
        if( iSymbologyType == 123 ){
            if( m_iCode128CompactPrintMode == 2 ||
                    m_iCode128CompactPrintMode == 4 ){
                // コード幅を小さくするため、モジュールサイズを1にする。
                objBaseCode.setMinimumModuleSize(1);
            }
            if( m_iCode128CompactPrintMode == 3 ||
                    m_iCode128CompactPrintMode == 4 ){
                // コードセットB・Cの出力を行う
                String strData = new String(abyBarCodeData);
                strData = optimizeCode128Data(strData);
                abyBarCodeData = strData.getBytes();
            }
        }

        // バーコード圧縮の設定
        objBaseCode.setBarcodeCompression( m_bBarcodeCompression );

        // ESC/POS バーコード IMAGEコマンドの生成
        byte[] abyCommand = objBaseCode.createBarCodeCommand( abyBarCodeData );

        // 印刷位置の算出(センタリング、右寄せ時に必要)
        if( objBaseCode.getWidth() % m_iResolution == 0 ) {
            // Converts the dot width back to print units, rounding up so the reported width covers
            // the whole image. For example, 201 dots at resolution 2 gives 101.
            m_iWidth = objBaseCode.getWidth() / m_iResolution;
        }else{
            m_iWidth = objBaseCode.getWidth() / m_iResolution + 1;
        }
        m_iHeight = objBaseCode.getHeight();

        // 印刷位置調整用コマンドの定義
        byte[] ESC_a_0 = { 0x1B, 0x61, 0x00 };              // ESC/POS左寄せ
        byte[] ESC_a_1 = { 0x1B, 0x61, 0x01 };              // ESC/POS中央寄せ
        byte[] ESC_a_2 = { 0x1B, 0x61, 0x02 };              // ESC/POS右寄せ
        byte[] GS_L = { 0x1D, 0x4C, 0x00, 0x00 };           // GS/L DP
        // GS L takes the left margin as a low byte then a high byte. For example, alignment 300
        // gives 44 and 1. Negative alignment codes are encoded too, but this command is only used
        // in the default branch.
        GS_L[2] = (byte)( m_iAlignment % 256 );             // GS/L 左マージンの目安(SB,FEK) <BR>
        GS_L[3] = (byte)( m_iAlignment / 256 );             // GS/L 左マージンの目安(SB,FEK) <BR>
        // This zero-margin GS L is appended after the barcode so later output starts again at the
        // default left margin.
        byte[] GS_L_0 = { 0x1D, 0x4C, 0x00, 0x00 };         // GS/L DP

        // 印刷はみ出し対策
        if(m_iAlignment + m_iWidth > m_iMaxWidth && (m_iRotateMode == 1 || m_iRotateMode == 259)) {
            // An overflow forces right alignment only in rotate modes 1 and 259. For example,
            // alignment 400 with width 200 and maximum 512 becomes -3.
            m_iAlignment = -3;
        }
        // The alignment codes are -3 for right, -2 for centre and -1 for left with no extra
        // command; any other value is a left margin in print units. Each case falls back to -1
        // when its bit in m_iCapAlignment is clear (4 for right, 2 for centre, 8 for margin), and
        // the struct then reports the fallback value.
        switch(m_iAlignment){
            case -3 :
                if( (m_iCapAlignment & 4) == 0 ) {
                    m_iAlignment = -1;
                }else{
                    // The ESC a justification goes before the image and is reset to left after it,
                    // so it does not carry over to later output.
                    abyCommand = append(ESC_a_2,abyCommand);    // 右寄せコマンド
                    abyCommand = append(abyCommand,ESC_a_0);    // 左寄せに戻す
                }
                break;
            case -2 :
                if( (m_iCapAlignment & 2) == 0 ) {
                    m_iAlignment = -1;
                }else{
                    abyCommand = append(ESC_a_1,abyCommand);    // 中央寄せコマンド
                    abyCommand = append(abyCommand,ESC_a_0);    // 左寄せに戻す
                }
                break;
            case -1 :
                break;
            default:
                if( (m_iCapAlignment & 8) == 0 ) {
                    // An explicit margin on a printer without capability bit 8 is an error (code
                    // 1005) rather than a silent fallback.
                    throw new PrintBarCodeException( 1005,
                                                     "\"alignment\" parameter is illegal." );
                }else{
                    // A zero margin, a negative code other than -1 to -3, or a margin that would
                    // push the code past the maximum width drops back to -1.
                    if( m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth ) {
                        abyCommand = append(GS_L,abyCommand);        // 左マージンの目安指定
                        abyCommand = append(abyCommand,GS_L_0);        // 左マージンを初期値に戻す
                    }else{
                        m_iAlignment = -1;    // 変換によるフィード
                    }
                }
                break;
        }

        // 作成したコマンドをセットする
        BarCodeCommandStruct  struct = new BarCodeCommandStruct();
        // HRI text adds the font height plus 2 dots. With -12 the whole code plus HRI counts above
        // the line, with -13 the HRI counts below it, and any other text mode adds no HRI height
        // to the reported total.
        int iHRIHeight = m_iFontHeight + 2;
        int iAboveLine = 0;
        int iBelowLine = 0;
        if( m_iText == -12 ){
            iAboveLine = objBaseCode.getHeight() + iHRIHeight;
            iBelowLine = 0;
        }else if( m_iText == -13 ){
            iAboveLine = objBaseCode.getHeight();
            iBelowLine = iHRIHeight;
        }else{
            iAboveLine = objBaseCode.getHeight();
            iBelowLine = 0;
            iHRIHeight = 0;
        }
        struct.setCommand( abyCommand );
        struct.setWidth( m_iWidth );
        struct.setHeight( m_iHeight + iHRIHeight);
        struct.setAlignment( m_iAlignment );
        struct.setTopMargin(0);
        struct.setBottomMargin(0);
        struct.setAboveLine( iAboveLine );
        struct.setBelowLine(iBelowLine);
        // 13172736 is 0xC90000, so this test passes only when every bit of the mask is set in the
        // symbology. For example, 13172869 is 0xC90085 and passes, which clears the above-line
        // height.
        if( (iSymbologyType & 0xc90000) == 13172736 ){
            struct.setAboveLine(0);
        }

        // Side margins from the code object are in dots and are divided down to print units,
        // rounding down. Top and bottom margins were already set to zero for 1D codes.
        if( m_bWithMargin ) {
            // マージン有りの場合は左・右マージンを使う
            struct.setLeftMargin( objBaseCode.getLeftMargin() / m_iResolution );
            struct.setRightMargin( objBaseCode.getRightMargin() / m_iResolution );
        }else{
            // マージン無しの場合は左・右マージンともに0で返す
            struct.setLeftMargin(0);
            struct.setRightMargin(0);
        }

        return( struct );
    }

    /*!
        2次元バーコードの印刷コマンドを生成します。<br>
     supperクラスのgetNormalCommand_2Dをオーバーライドしてます。
        @param objBaseCode，バーコードのより詳細な情報を持ったクラス
        @param abyBarCodeData，印刷するデータ
        @return ESC/POSコマンドと幅高さから構成されるクラス
        @exception jp.co.calvanor.uposcommon.IllegalParameterException POSプリンタ制御部のIllegalParameterExceptionクラス
        @exception jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException POSプリンタ制御部のPrintBarCodeExceptionクラス
        @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct
    */
    protected BarCodeCommandStruct getNormalCommand_2D( Base2DCode objBaseCode,
                                                        byte[]        abyBarCodeData
                                                      )
        throws IllegalParameterException, PrintBarCodeException
    {
        // All four margins stay zero unless m_bWithMargin is set.
        int iLeftMargin = 0;
        int iRightMargin = 0 ;
        int iTopMargin = 0 ;
        int iBottomMargin = 0 ;

        // バーコード IMAGEの生成
        objBaseCode.setMaxHeight( m_iMaxHeight );
        // The same scaling as the 1D builder applies: the width goes out in dots and the height
        // stays unscaled.
        objBaseCode.setMaxWidth( m_iMaxWidth * m_iResolution );
        objBaseCode.setHeight( m_iHeight );
        objBaseCode.setWidth( m_iWidth * m_iResolution );

        // ESC/POS バーコード IMAGEコマンドの生成
        byte[] abyCommand = objBaseCode.createBarCodeCommand( abyBarCodeData );

        // 印刷位置の算出(センタリング、右寄せ時に必要)
        m_iWidth = objBaseCode.getWidth() / m_iResolution;
        m_iHeight = objBaseCode.getHeight();

        // 印刷位置調整用コマンドの定義
        byte[] ESC_a_0 = { 0x1B, 0x61, 0x00 };              // ESC/POS左寄せ
        byte[] ESC_a_1 = { 0x1B, 0x61, 0x01 };              // ESC/POS中央寄せ
        byte[] ESC_a_2 = { 0x1B, 0x61, 0x02 };              // ESC/POS右寄せ
        byte[] GS_L = { 0x1D, 0x4C, 0x00, 0x00 };           // GS/L DP
        GS_L[2] = (byte)( m_iAlignment % 256 );             // GS/L 左マージンの目安(SB,FEK) <BR>
        GS_L[3] = (byte)( m_iAlignment / 256 );             // GS/L 左マージンの目安(SB,FEK) <BR>
        byte[] GS_L_0 = { 0x1D, 0x4C, 0x00, 0x00 };         // GS/L DP

        // 印刷はみ出し対策
        if(m_iAlignment + m_iWidth > m_iMaxWidth) {
            // Unlike the 1D builder, an overflow here forces right alignment whatever the rotate
            // mode, with the same capability fallback that follows.
            m_iAlignment = -3;
        }
        switch(m_iAlignment){
            case -3 :
                if( (m_iCapAlignment & 4) == 0 ) {
                    m_iAlignment = -1;
                }else{
                    abyCommand = append(ESC_a_2,abyCommand);    // 右寄せコマンド
                    abyCommand = append(abyCommand,ESC_a_0);    // 左寄せに戻す
                }
                break;
            case -2 :
                if( (m_iCapAlignment & 2) == 0 ) {
                    m_iAlignment = -1;
                }else{
                    abyCommand = append(ESC_a_1,abyCommand);    // 中央寄せコマンド
                    abyCommand = append(abyCommand,ESC_a_0);    // 左寄せに戻す
                }
                break;
            case -1 :
                break;
            default:
                if( (m_iCapAlignment & 8) == 0 ) {
                    throw new PrintBarCodeException( 1005,
                                                     "\"alignment\" parameter is illegal." );
                }else{
                    if( m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth ) {
                        abyCommand = append(GS_L,abyCommand);           // 左マージンの目安指定
                        abyCommand = append(abyCommand,GS_L_0);     // 左マージンを初期値に戻す
                    }else{
                        m_iAlignment = -1;              // 変換によるフィード
                    }
                }
                break;
        }

        // 作成したコマンドをセットする
        int iHRIHeight = m_iFontHeight + 2;
        // For both -12 and -13 the code plus HRI height is counted below the line and nothing
        // above it. Any other text mode counts only the code height and adds no HRI height.
        int iAboveLine = 0;
        int iBelowLine = 0;
        if( m_iText == -12 ){
            iAboveLine = 0;
            iBelowLine = objBaseCode.getHeight() + iHRIHeight;
        }else if( m_iText == -13 ){
            iAboveLine = 0;
            iBelowLine = objBaseCode.getHeight() + iHRIHeight;
        }else{
            iAboveLine = 0;
            iBelowLine = objBaseCode.getHeight();
            iHRIHeight = 0;
        }

        BarCodeCommandStruct  struct = new BarCodeCommandStruct();
        // The width is recomputed by integer division, which rounds down. For example, 201 dots at
        // resolution 2 gives 100, where the 1D builder would give 101.
        m_iWidth = objBaseCode.getWidth() / m_iResolution;
        m_iHeight = objBaseCode.getHeight();
        struct.setCommand( abyCommand );
        struct.setWidth( m_iWidth );
        struct.setHeight( m_iHeight + iHRIHeight);
        struct.setAlignment( m_iAlignment );
        struct.setAboveLine( iAboveLine );
        struct.setBelowLine(iBelowLine);

        if( m_bWithMargin ) {
            // マージン有りの場合は上・下・左・右マージンを使う
            iLeftMargin     = objBaseCode.getLeftMargin() / m_iResolution;
            iRightMargin    = objBaseCode.getRightMargin() / m_iResolution;
            // Top and bottom margins are taken as they come, while left and right are divided by
            // m_iResolution.
            iTopMargin      = objBaseCode.getTopMargin();
            iBottomMargin   = objBaseCode.getBottomMargin();
            struct.setLeftMargin( iLeftMargin );
            struct.setRightMargin( iRightMargin );
            struct.setTopMargin( iTopMargin );
            struct.setBottomMargin( iBottomMargin );
        }else{
            // マージン無しの場合は上・下・左・右マージンともに0で返す
            struct.setLeftMargin(0);
            struct.setRightMargin(0);
            struct.setTopMargin(0);
            struct.setBottomMargin(0);
        }

        return( struct );
    }
}
