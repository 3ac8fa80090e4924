/*
 * Builds byte command sequences for a display window. Each public method seeds a ByteArray with
 * one of the header arrays held in protected fields, appends parameter values, and returns the
 * resulting bytes; a few return a fixed field array directly. The instance keeps no state besides
 * these headers, so methods can be called in any order, and subclasses can reassign individual
 * header fields. Text window and cursor commands turn the driver's 0-based positions into 1-based
 * values, while graphic commands keep 0-based coordinates and write each as two bytes, low byte
 * first. Character set switching goes from getCharacterSetCommand into createCharacterSetCommand,
 * which joins optional kanji commands with the output of the code table and code set helpers.
 */
package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * 表示コマンドを作成する機能を提供するクラスです。<br>
 * 
 */
public class DisplayWindowCommand {

    /** リバースコマンド用のヘッダーコマンドを保持 */
    protected byte[] m_abyHeaderReverseDisplay = new byte[] {0x1f, 0x72};

    /** カーソル位置移動コマンド用のヘッダーコマンドを保持 */
    protected byte[] m_abyHeaderPositionMove = new byte[] {0x1f, 0x24};

    /** グラフィック位置移動コマンド用のヘッダーコマンドを保持 */
    protected byte[] m_abyHeaderGraphicPositionMove = new byte[] {0x1f, 0x28, 0x44, 0x04, 0x00, 0x06};

    /** クラスパラメータより文字修飾コマンド作成時必要となる変数 */
    protected byte[] m_abyHeaderBoldDisplay            = {0x1F, 0x28, 0x47, 0x02, 0x00, 0x21};              // 文字修飾コマンド(太字指定)
    /**
     * In getCharacterRateCommand this header is followed by the horizontal rate and then the
     * vertical rate, each appended as given.
     */
    protected byte[] m_abyHeaderCharacterRate          = {0x1F, 0x28, 0x47, 0x03, 0x00, 0x20};              // 文字倍率指定制御
    /**
     * getChangeFontCommand follows this header with one selector: 0 for FONT_TYPE_A or any unknown
     * type, and 1 for FONT_TYPE_B.
     */
    protected byte[] m_abyHeaderFontChange             = {0x1F, 0x28, 0x47, 0x02, 0x00, 0x40};              // フォント指定
    
    /** コードセット変更コマンド用ヘッダーコマンド */
    protected byte[] m_abyHeaderCodeSet             = new byte[] {0x1b, 0x52};                              // コードセット変更
    /** コードテーブル変更コマンド用ヘッダーコマンド */
    protected byte[] m_abyHeaderCodeTable           = new byte[] {0x1b, 0x74};                              // コードテーブル変更

    /** 上書きモード用固定値を保持 */
    protected byte[] m_abyOverWriteMode = new byte[] {0x1f, 0x01};

    /** 縦スクロールモード用固定値を保持 */
    protected byte[] m_abyVerticalScrollMode = new byte[] {0x1f, 0x02};

    /** 縦スクロール用固定値を保持 */
    protected byte[] m_abyScrollUp = new byte[] {0x0a};

    /** カーソル行頭移動用固定値を保持 */
    protected byte[] m_abyPositionMoveLeft = new byte[] {0x0d};

    /** カーソル最下行移動用固定値を保持 */
    protected byte[] m_abyPositionMoveBottom = new byte[] {0x1f, 0x42};

    /** 画面消去用固定値を保持 */
    protected byte[] m_abyAllClear = new byte[] {0x0c};

    /** テキストウインドウ生成、削除コマンド用のヘッダーを保持 */
    protected byte[] m_abyHeaderTextWindow = new byte[] {0x1b, 0x57};

    /** グラフィックウインドウ生成コマンド用のヘッダーを保持 */
    protected byte[] m_abyHeaderCreateGraphicWindow = new byte[] {0x1f, 0x28, 0x44, 0x0d, 0x00, 0x01};

    /** グラフィックウインドウ削除コマンド用のヘッダーを保持 */
    protected byte[] m_abyHeaderDeleteGraphicWindow = new byte[] {0x1f, 0x28, 0x44, 0x02, 0x00, 0x02};

    /** 行間隔指定用ヘッダーコマンド */
    protected byte[] m_abyHeaderLineSpacing         = {0x1f, 0x28, 0x48, 0x02, 0x00, 0x20};

    /** ウインドウ選択コマンド用のヘッダーを保持 */
    protected byte[] m_abyHeaderSelectWindow = new byte[] {0x1f, 0x28, 0x44, 0x03, 0x00, 0x04};

    /** グラフィックデータ移動コマンド用のヘッダーを保持 */
    protected byte[] m_abyHeaderMoveGraphicData = new byte[] {0x1f, 0x28, 0x48, 0x0d, 0x00, 0x21};

    /** 漢字モード指定用ヘッダーコマンド */
    protected byte[] m_abyHeaderKanjiMode           = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x60};

    /** 漢字体系指定用ヘッダーコマンド */
    protected byte[] m_abyHeaderKanjiSystem         = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x61};

    /**
     * 表示コマンドオブジェクトを生成します。<br>
     */
    public DisplayWindowCommand() {
        super();
    }

    /**
     * 表示ウインドウへ表示する、ブリンク指定コマンドを作成します。<br>
     * 文字属性のブリンク属性を表示コマンドに変換します。
     * 
     * @param bBlinkAttribute ブリンクコマンドに設定する値。
     * @return 表示ウインドウへ表示する、ブリンク指定コマンド。
     */
    public byte[] getBlinkAttributeCommand(final boolean bBlinkAttribute) {
        //ブリンク指定コマンドは無いので何もしない
        return new byte[0];
    }

    /**
     * 表示ウインドウへ表示する、リバース指定コマンドを作成します。<br>
     * 文字属性のリバース属性を表示コマンドに変換します。
     * 
     * @param bReverseAttribute リバースコマンドに設定する値。
     * @return 表示ウインドウへ表示する、リバース指定コマンド。
     */
    public byte[] getReverseAttributeCommand(final boolean bReverseAttribute) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderReverseDisplay );

        // The flag becomes a single trailing parameter after the two header bytes: 1 for on and 0
        // for off.
        if( bReverseAttribute ) {
            //リバースON
            objOutputCommand.append( 1 );
        } else {
            //リバースOFF
            objOutputCommand.append( 0 );
        }

        // The result is the header plus that one parameter; for example, true gives the reverse
        // header followed by 1.
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウへ表示する、太字指定コマンドを作成します。<br>
     * 文字属性の太字属性を表示コマンドに変換します。
     * 
     * @param bBoldAttribute 太字コマンドに設定する値。
     * @return 表示ウインドウへ表示する、太字指定コマンド。
     */
    public byte[] getBoldAttributeCommand(final boolean bBoldAttribute) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderBoldDisplay );

        // This follows the same pattern as the reverse command. The bold header gets one trailing
        // parameter, 1 when bold is on and 0 when it is off.
        if( bBoldAttribute ) {
            //太字ON
            objOutputCommand.append( 1 );
        } else {
            //太字OFF
            objOutputCommand.append( 0 );
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウへ表示する、文字倍率指定コマンドを作成します。<br>
     * 文字属性の文字倍率属性を表示コマンドに変換します。
     * 
     * @param iHolizontal 横倍率に設定する値
     * @param iVertical 縦倍率に設定する値
     * @return 表示ウインドウへ表示する、文字倍率指定コマンド。
     */
    public byte[] getCharacterRateCommand(final int iHolizontal, final int iVertical) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderCharacterRate );

        //横倍率を設定
        objOutputCommand.append( iHolizontal );

        //縦倍率を設定
        objOutputCommand.append( iVertical );

        // Both rates are appended without a range check, horizontal first. For example, (2, 1)
        // yields the header, then 2, then 1.
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウへ表示する、フォント変更コマンドを作成します。<br>
     * フォント種変更をコマンドに変換します。
     * 
     * @param iFontType フォント種別
     * @return 表示ウインドウへ表示する、フォント変更コマンド。
     */
    public byte[] getChangeFontCommand(final int iFontType) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderFontChange );

        // The font constants are 1 and 2, but the device selector is 0 and 1, so the switch
        // translates the value instead of passing iFontType through.
        switch( iFontType ) {
        case DisplayWindowConst.FONT_TYPE_A:
            //フォントAを設定
            objOutputCommand.append( 0 );
            break;
        case DisplayWindowConst.FONT_TYPE_B:
            //フォントBを設定
            objOutputCommand.append( 1 );
            break;
        // Any value other than the two constants, such as 0 or -1, falls back to the font A
        // selector rather than failing.
        default:
            //フォントAを設定
            objOutputCommand.append( 0 );
            break;
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウへ表示する、カーソル位置移動 <br>
     * カーソル位置移動をコマンドに変換します。<br>
     * <br>
     * @param iRowPosition  移動する位置の行<br>
     * @param iColumnPosition 移動する位置の列<br>
     * @return 表示ウインドウへ表示する、カーソル位置移動コマンド。<br>
     */
    public byte[] getPositionCommand(final int iRowPosition, final int iColumnPosition) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderPositionMove );

        //移動先カラムをセット
        objOutputCommand.append( iColumnPosition + 1 );

        //移動先ロウをセット
        objOutputCommand.append( iRowPosition + 1 );

        // The driver uses 0-based positions and the command uses 1-based ones, with column before
        // row. For example, row 0, column 3 yields the header followed by 4 and then 1.
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウへ表示する、グラフィック位置移動 <br>
     * グラフィック位置移動をコマンドに変換します。<br>
     * <br>
     * @param iRowPosition  移動する位置の行<br>
     * @param iColumnPosition 移動する位置の列<br>
     * @return 表示ウインドウへ表示する、グラフィック位置移動コマンド。<br>
     */
    public byte[] getGraphicPositionCommand(final int iRowPosition, final int iColumnPosition) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( new byte[0] );

        // A value of -1 leaves that axis out. Each axis that is present is emitted as its own
        // complete command, so the result holds zero, one or two commands.
        if (iColumnPosition != -1){
            //水平方向のグラフィック位置指定コマンドを作成
            //設定用ヘッダーコマンドを設定
            objOutputCommand.append( m_abyHeaderGraphicPositionMove );

            //識別コードを設定
            objOutputCommand.append( 0x30 );

            //座標値の下位バイト設定
            objOutputCommand.append( iColumnPosition & 0xff );

            //座標値の上位バイト設定
            objOutputCommand.append( iColumnPosition >> 8 & 0xff );
        }

        // When both axes are present, the vertical command (code 0x31) always follows the
        // horizontal one (0x30). With both set to -1 the result is an empty array.
        if (iRowPosition != -1){
            //垂直方向のグラフィック位置指定コマンドを作成
            //設定用ヘッダーコマンドを設定
            objOutputCommand.append( m_abyHeaderGraphicPositionMove );

            //識別コードを設定
            objOutputCommand.append( 0x31 );

            //座標値の下位バイト設定
            objOutputCommand.append( iRowPosition & 0xff );

            //座標値の上位バイト設定
            objOutputCommand.append( iRowPosition >> 8 & 0xff );
        }

        // Coordinates are written low byte first, so 300 becomes 0x2C then 0x01. Only the low 16
        // bits survive, so values above 65535 wrap.
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウのカーソルを移動するグラフィック移動コマンドを作成します。<br>
     * 移動量が0の方向についてはコマンドを作成しません。<br>
     * <br>
     * @param iMoveHeight 垂直移動量
     * @param iMoveWidth 水平移動量
     * @return 表示ウインドウのカーソルを移動するグラフィック移動コマンド。
     */
    public byte[] getGraphicPositionMoveCommand(final int iMoveHeight, final int iMoveWidth) {
        //ByteArrayを準備
        ByteArray objOutputCommand = new ByteArray( new byte[0] );

        //横方向のグラフィック移動量コマンドを作成
        if( iMoveWidth != 0 ) {
            //設定用ヘッダーコマンドを設定
            objOutputCommand.append( m_abyHeaderGraphicPositionMove );

            //識別コードを設定
            objOutputCommand.append( 0x32 );

            //座標値の下位バイト設定
            objOutputCommand.append( iMoveWidth & 0xff );

            //座標値の上位バイト設定
            objOutputCommand.append( iMoveWidth >> 8 & 0xff );
        }

        //縦方向のグラフィック移動量コマンドを作成
        if( iMoveHeight != 0 ) {
            //設定用ヘッダーコマンドを設定
            objOutputCommand.append( m_abyHeaderGraphicPositionMove );

            //識別コードを設定
            objOutputCommand.append( 0x33 );

            //座標値の下位バイト設定
            objOutputCommand.append( iMoveHeight & 0xff );

            //座標値の上位バイト設定
            objOutputCommand.append( iMoveHeight >> 8 & 0xff );
        }

        // The width part (code 0x32) precedes the height part (0x33), and a zero axis is omitted,
        // so (0, 0) yields an empty array. Negative amounts keep their low 16 bits; for example,
        // -1 becomes 0xff 0xff.
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウの画面を消去する、画面消去コマンドを作成します。<br>
     * 
     * @return 表示ウインドウの画面を消去する、画面消去コマンド。
     */
    public byte[] getAllClearCommand() {
        //画面消去コマンドを作成
        return m_abyAllClear;
    }

    /**
     * 表示ウインドウのキャラクタセットを切り替える、キャラクタセットコマンドを作成します。<br>
     * 
     * @param iCharacterSet キャラクタセット。
     * @param bSupportMultibyteCommand マルチバイト表示文字指定コマンドをサポートしている場合はtrue、していない場合はfalse。
     * @return 表示ウインドウのキャラクタセットを切り替える、キャラクタセットコマンド。
     */
    public byte[] getCharacterSetCommand(final int iCharacterSet, final boolean bSupportMultibyteCommand) {
        // The public entry always passes false for the Euro flag, so code pages 863 and 865 get
        // code set 0x00 here. Subclasses can call the protected builder with true.
        return createCharacterSetCommand(iCharacterSet, bSupportMultibyteCommand, false);
    }
    
    /**
     * 指定したキャラクタセットでデバイスへ送信するコマンドを作成します。
     * 
     * @param iCharacterSet キャラクタセットを設定します。
     * @param bSupportMultibyteCommand マルチバイト表示文字指定コマンドをサポートしている場合はtrue、していない場合はfalse。
     * @param bEuroCharacter ユーロコマンドをサポートしている場合はtrue、していない場合はfalse。
     * @return デバイスを制御するコマンド。
     */
    protected byte[] createCharacterSetCommand(final int iCharacterSet, final boolean bSupportMultibyteCommand, final boolean bEuroCharacter) {
        // The buffer starts empty, so an unlisted character set without multibyte support yields a
        // zero-length command.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        
        // With multibyte support, a kanji mode command with 0x30 and a kanji system command with
        // 0x30 are written before whatever the switch appends. Every result in this mode therefore
        // starts with these two commands.
        if (bSupportMultibyteCommand) {
            // マルチバイトコマンドサポートの場合
            
            // 漢字モード解除コマンドを設定
            objOutputCommand.append(m_abyHeaderKanjiMode);
            objOutputCommand.append(0x30);
            
            // 漢字体系指定で JISを設定する
            objOutputCommand.append(m_abyHeaderKanjiSystem);
            objOutputCommand.append(0x30);
        }
        
        // Each listed character set maps to a code table number and then a code set number, always
        // in that order. The table numbers are device values, not the code page numbers
        // themselves.
        switch (iCharacterSet) {
            
        case 437:               // U.S.A, Standard European
            objOutputCommand.append(createCodeTableCommand(0));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        case 850:               // Multilingual
            objOutputCommand.append(createCodeTableCommand(2));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        case 852:               // Slavic (Latin II)
            objOutputCommand.append(createCodeTableCommand(18));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        case 858:               // Multilingual with Euro
            objOutputCommand.append(createCodeTableCommand(19));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        case 860:               // Portuguese
            objOutputCommand.append(createCodeTableCommand(3));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        case 863:               // Canadian-French
            objOutputCommand.append(createCodeTableCommand(4));
            
            // Only 863 and 865 depend on the Euro flag. For 863 the flag switches the code set
            // from 0x00 to 0x01.
            if (bEuroCharacter) {
                objOutputCommand.append(createCodeSetCommand(0x01));
            } else {
                objOutputCommand.append(createCodeSetCommand(0x00));
            }
            
            break;
            
        case 865:               // Nordic
            objOutputCommand.append(createCodeTableCommand(5));
            
            // For 865 the Euro variant uses code set 0x09 instead of 0x00; for example, 865 with
            // Euro yields table 5 and then set 0x09.
            if (bEuroCharacter) {
                objOutputCommand.append(createCodeSetCommand(0x09));
            } else {
                objOutputCommand.append(createCodeSetCommand(0x00));
            }
            
            break;
            
        case 866:               // Cyrillic #2
            objOutputCommand.append(createCodeTableCommand(17));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
            
        // 932 is the only case using table 1 with code set 0x08. With multibyte support it also
        // appends a second kanji system command with 0x31 after the table and set commands, so the
        // last kanji system value sent is 0x31 rather than the prefix's 0x30.
        case 932:
            // マルチバイト表示文字指定コマンドをサポートしている場合、
            // 「shift_jis」に対応した漢字モード設定コマンドを設定する。
            objOutputCommand.append(createCodeTableCommand(1));
            objOutputCommand.append(createCodeSetCommand(0x08));
            if (bSupportMultibyteCommand) {
                objOutputCommand.append(m_abyHeaderKanjiSystem);
                objOutputCommand.append(0x31);
            }
            break;
            
        // 936, 949 and 950 share one pattern: table 0 and set 0x00. With multibyte support, a
        // kanji mode command with 0x31 follows, after the prefix's 0x30.
        case 936:
            // マルチバイト表示文字指定コマンドをサポートしている場合、
            // 「GBK」に対応した漢字モード設定コマンドを設定する。
            objOutputCommand.append(createCodeTableCommand(0));
            objOutputCommand.append(createCodeSetCommand(0x00));
            if (bSupportMultibyteCommand) {
                objOutputCommand.append(m_abyHeaderKanjiMode);
                objOutputCommand.append(0x31);
            }
            break;
            
        case 949:
            // マルチバイト表示文字指定コマンドをサポートしている場合、
            // 「euc-kr」に対応した漢字モード設定コマンドを設定する。
            objOutputCommand.append(createCodeTableCommand(0));
            objOutputCommand.append(createCodeSetCommand(0x00));
            if (bSupportMultibyteCommand) {
                objOutputCommand.append(m_abyHeaderKanjiMode);
                objOutputCommand.append(0x31);
            }
            break;
            
        case 950:
            // マルチバイト表示文字指定コマンドをサポートしている場合、
            // 「Big5」に対応した漢字モード設定コマンドを設定する。
            objOutputCommand.append(createCodeTableCommand(0));
            objOutputCommand.append(createCodeSetCommand(0x00));
            if (bSupportMultibyteCommand) {
                objOutputCommand.append(m_abyHeaderKanjiMode);
                objOutputCommand.append(0x31);
            }
            break;

        // 999 and 1252 both select table 16 with code set 0x00.
        case 999:
            objOutputCommand.append(createCodeTableCommand(16));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;
        
        case 1252:               // Windows ANSI Latin-1
            objOutputCommand.append(createCodeTableCommand(16));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;

        // 254 and 255 pass 0xfe and 0xff as table numbers, and createCodeTableCommand narrows them
        // to a byte while keeping those bit patterns.
        case 254:
            objOutputCommand.append(createCodeTableCommand(0xfe));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;

        case 255:
            objOutputCommand.append(createCodeTableCommand(0xff));
            objOutputCommand.append(createCodeSetCommand(0x00));
            break;

        // Unlisted character sets append nothing, which leaves only the multibyte prefix if one
        // was written.
        default:
            break;
        }

        return objOutputCommand.getBytes();
    }

    /**
     * 文字コードテーブルを切り替えるためのコマンドを作成します。
     * 
     * @param iCodeTable 文字コードテーブルキーを指定します。
     * @return コマンドを返却します。
     */
    protected byte[] createCodeTableCommand(final int iCodeTable) {
        //コードテーブルコマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderCodeTable );
        // The byte cast keeps only the low 8 bits, so table values 0xfe and 0xff reach the buffer
        // as bytes -2 and -1 with unchanged bit patterns.
        objOutputCommand.append( (byte)iCodeTable );

        return objOutputCommand.getBytes();
    }

    /**
     * 文字コードセットを切り替えるためのコマンドを作成します。
     * 
     * @param iCodeSet 文字コードセットキーを指定します。
     * @return コマンドを返却します。
     */
    protected byte[] createCodeSetCommand(final int iCodeSet) {
        //コードセットコマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderCodeSet );
        // This uses the same narrowing as the code table helper. The result is the two header
        // bytes followed by the set number.
        objOutputCommand.append( (byte)iCodeSet );
        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウの画面を縦スクロールする、縦スクロールコマンドを作成します。<br>
     * 
     * @param bInitialize 縦スクロールモードコマンドの再設定を行う場合はtrue。通常スクロールコマンドのみを指定する場合はfalse。
     * @return 表示ウインドウの画面を縦スクロールする、縦スクロールコマンド。
     */
    public byte[] getScrollUpCommand(final boolean bInitialize) {

        //縦スクロールコマンドを作成
        ByteArray objOutputCommand = new ByteArray( new byte[0] );

        //縦スクロールの初期化時は、縦スクロールモードと最下行移動を出力
        if( bInitialize ) {
            //縦スクロールモードコマンドを作成
            objOutputCommand.append( m_abyPositionMoveBottom );
            // On initialization the order is: move to the bottom line, then vertical scroll mode.
            // Both come before the line feed and carriage return appended below.
            objOutputCommand.append( m_abyVerticalScrollMode );
        }
        //改行してカーソルを行頭へ移動
        objOutputCommand.append( m_abyScrollUp );
        // Line feed (0x0a) then carriage return (0x0d) end every result, so false gives just these
        // two bytes.
        objOutputCommand.append( m_abyPositionMoveLeft );

        return objOutputCommand.getBytes();
    }

    /**
     * 表示ウインドウの出力モードを上書きモードに変更するコマンドを作成します。<br>
     * 
     * @return 表示ウインドウの出力モードを上書きモードに変更するコマンド。
     */
    public byte[] getOverWriteModeCommand() {
        //上書きモードコマンドを作成
        return m_abyOverWriteMode;
    }

    /**
     * 表示ウインドウの出力モードをスクロールモードに変更するコマンドを作成します。<br>
     * 
     * @return 表示ウインドウの出力モードをスクロールモードに変更するコマンド。
     */
    public byte[] getVerticalScrollModeCommand() {
        //縦スクロールモードコマンドを作成
        return m_abyVerticalScrollMode;
    }

    /**
     * テキストウィンドウの生成を行うコマンドを作成します。<br>
     * 
     * @param objCapWindowStruct ウィンドウの設定情報を受け取るWindowStruct構造体クラスです。<br>
     * 
     * @return テキストウィンドウを生成する、ウィンドウ生成コマンド。
     */
    public byte[] getCreateTextWindowCommand(final CapWindowStruct objCapWindowStruct) {
        // After the two header bytes the layout is: 1, then 1 for create (delete uses 0), then the
        // left, top, right and bottom edges.
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderTextWindow );
        //固定値1を設定
        objOutputCommand.append( 1 );
        //生成を指定
        objOutputCommand.append( 1 );

        //ウインドウの起点桁位置はドライバ内の0起算値から、デバイスサイズに合わせて1起算値に変換
        objOutputCommand.append( objCapWindowStruct.getStartColumn() + 1);
        // Start positions are 0-based in the driver, so both the start column and start row get
        // +1.
        objOutputCommand.append( objCapWindowStruct.getStartRow() + 1);
        // The right edge is start plus size with no +1, which gives the 1-based last column. For
        // example, start column 0 with 20 columns gives left 1 and right 20.
        objOutputCommand.append( objCapWindowStruct.getStartColumn() + objCapWindowStruct.getViewportColumns() );
        // Rows follow the same rule: start row 1 with 2 rows gives top 2 and bottom 3.
        objOutputCommand.append( objCapWindowStruct.getStartRow() + objCapWindowStruct.getViewportRows() );

        return objOutputCommand.getBytes();
    }

    /**
     * グラフィックウィンドウの生成を行うコマンドを作成します。<br>
     * 
     * @param objCapWindowStruct ウィンドウの設定情報を受け取るWindowStruct構造体クラスです。<br>
     * 
     * @return グラフィックウィンドウを生成する、ウィンドウ生成コマンド。
     */
    public byte[] getCreateGraphicWindowCommand(final CapWindowStruct objCapWindowStruct) {
        // This convenience form fixes the window mode at 0x41 and takes transparency from the
        // struct itself.
        return getCreateGraphicWindowCommand(objCapWindowStruct, 0x41, objCapWindowStruct.getTransparent());
    }

    /**
     * グラフィックウィンドウの生成を行うコマンドを作成します。<br>
     * 
     * @param objCapWindowStruct ウィンドウの設定情報を受け取るWindowStruct構造体クラスです。<br>
     * @param iWindowMode        ウィンドウモード。<br>
     * @param bTransparentMode   透過指定の場合はtrue、非透過指定の場合はfalse。<br>
     * 
     * @return グラフィックウィンドウを生成する、ウィンドウ生成コマンド。
     */
    public byte[] getCreateGraphicWindowCommand(final CapWindowStruct objCapWindowStruct, final int iWindowMode, final boolean bTransparentMode) {
        //コマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderCreateGraphicWindow );
        //ウインドウ番号を設定
        objOutputCommand.append( objCapWindowStruct.getWindowNumber() );
        //ウインドウモードを設定
        objOutputCommand.append( iWindowMode );
        //透過・非透過指定
        if( bTransparentMode ) {
            //透過指定
            objOutputCommand.append( 0 );
        } else {
            //非透過指定
            objOutputCommand.append( 1 );
        }

        //色指定
        //  デバイス依存(2値)に設定
        objOutputCommand.append( 2 );

        //左端座標を設定
        objOutputCommand.append( objCapWindowStruct.getStartColumn() & 0xff );
        // Unlike the text window, graphic coordinates stay 0-based. They are written as two bytes,
        // low byte first; for example, column 260 gives 0x04 then 0x01.
        objOutputCommand.append( objCapWindowStruct.getStartColumn() >> 8 & 0xff );

        //上端座標を設定
        objOutputCommand.append( objCapWindowStruct.getStartRow() & 0xff );
        objOutputCommand.append( objCapWindowStruct.getStartRow() >> 8 & 0xff );

        //幅を取得
        int iValue = objCapWindowStruct.getViewportColumns();

        //幅の値を出力
        objOutputCommand.append( iValue & 0xff );
        // Width and height are sizes, not end positions, so no start offset is added here, unlike
        // in the text window command.
        objOutputCommand.append( iValue >> 8 & 0xff );

        //高さの値を設定
        iValue = objCapWindowStruct.getViewportRows();
        objOutputCommand.append( iValue & 0xff );
        objOutputCommand.append( iValue >> 8 & 0xff );
        
        // Final layout: header, window number, mode, transparency (0 transparent, 1 opaque),
        // colour 2, then left, top, width and height as two bytes each.
        return objOutputCommand.getBytes();
    }

    /**
     * テキストウィンドウの削除を行うコマンドを作成します。<br>
     * 
     * @param objCapWindowStruct ウィンドウの設定情報を受け取るWindowStruct構造体クラスです。<br>
     * 
     * @return テキストウィンドウを削除する、ウィンドウ削除コマンド。
     */
    public byte[] getDeleteTextWindowCommand(final CapWindowStruct objCapWindowStruct) {
        // Delete reuses the create header, but the second parameter is 0 instead of 1 and no
        // coordinates follow.
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderTextWindow );
        //固定値1を設定
        objOutputCommand.append( 1 );
        //削除を指定
        objOutputCommand.append( 0 );

        return objOutputCommand.getBytes();
    }

    /**
     * グラフィックウィンドウの削除を行うコマンドを作成します。<br>
     * 
     * @param objCapWindowStruct ウィンドウの設定情報を受け取るWindowStruct構造体クラスです。<br>
     * 
     * @return グラフィックウィンドウを削除する、ウィンドウ削除コマンド。
     */
    public byte[] getDeleteGraphicWindowCommand(final CapWindowStruct objCapWindowStruct) {
        //コマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderDeleteGraphicWindow );
        //ウインドウ番号を設定
        objOutputCommand.append( objCapWindowStruct.getWindowNumber() );

        // Unlike text delete, graphic delete uses its own header and names the target by window
        // number.
        return objOutputCommand.getBytes();
    }

    /**
     * 行間隔を設定するコマンドを作成します。<br>
     * 
     * @param iLineSpacing     行間<br>
     * 
     * @return 行間隔を設定するコマンド。
     */
    public byte[] getLineSpacingCommand(final int iLineSpacing) {
        //コマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderLineSpacing );
        //行間を設定
        objOutputCommand.append( iLineSpacing );

        // The spacing value is appended as given, with no range check.
        return objOutputCommand.getBytes();
    }
    
    /**
     * グラフィックデータを移動するコマンドを作成します。<br>
     * 
     * @param iBaseRow 垂直移動元座標
     * @param iBaseColumn 水平移動元座標
     * @param iMoveToRow 垂直移動先座標
     * @param iMoveToColumn 水平移動先座標
     * @param iMoveHeight 垂直移動量
     * @param iMoveWidth 水平移動量
     * 
     * @return グラフィックデータを移動するコマンド。
     */
    public byte[] getMoveGraphicDataCommand(final int iBaseRow, final int iBaseColumn, final int iMoveToRow, final int iMoveToColumn, final int iMoveHeight, final int iMoveWidth) {
        //コマンドを作成
        ByteArray objOutputCommand = new ByteArray( m_abyHeaderMoveGraphicData );

        //水平移動元座標の下位バイト
        objOutputCommand.append( iBaseColumn & 0xff );

        //水平移動元座標の上位バイト
        objOutputCommand.append( iBaseColumn >> 8 & 0xff );

        //垂直移動元座標の下位バイト
        objOutputCommand.append( iBaseRow & 0xff );

        //垂直移動元座標の上位バイト
        objOutputCommand.append( iBaseRow >> 8 & 0xff );

        //水平移動量の下位バイト
        objOutputCommand.append( iMoveWidth & 0xff );

        //水平移動量の上位バイト
        objOutputCommand.append( iMoveWidth >> 8 & 0xff );

        //垂直移動量の下位バイト
        objOutputCommand.append( iMoveHeight & 0xff );

        //垂直移動量の上位バイト
        objOutputCommand.append( iMoveHeight >> 8 & 0xff );

        //水平移動先座標の下位バイト
        objOutputCommand.append( iMoveToColumn & 0xff );

        //水平移動先座標の上位バイト
        objOutputCommand.append( iMoveToColumn >> 8 & 0xff );

        //垂直移動先座標の下位バイト
        objOutputCommand.append( iMoveToRow & 0xff );

        //垂直移動先座標の上位バイト
        objOutputCommand.append( iMoveToRow >> 8 & 0xff );

        // The field order differs from the parameter order: source column, source row, width,
        // height, destination column, destination row. Each is written as two bytes, low byte
        // first; for example, source column 300 writes 0x2C then 0x01.
        return objOutputCommand.getBytes();
    }

    /**
     * キャラクタセットに応じた漢字モードを指定するコマンドを作成します。<br>
     *
     * @param iCharset キャラクタセット。
     * @return 漢字モードを指定するコマンド。
     */
    public byte[] getKanjiModeCommand(final int iCharset) {
        // Every result begins with the kanji mode header; the switch only supplies its parameter
        // and any follow-up command.
        ByteArray objCommand = new ByteArray(m_abyHeaderKanjiMode);

        switch (iCharset) {
        // For 932 the kanji mode parameter is 0x30, followed by a kanji system command with 0x31.
        // These match the last values createCharacterSetCommand sends for 932 with multibyte
        // support.
        case 932:
            // Shift JISの場合
            objCommand.append(0x30);

            // 漢字体系指定の設定をする。
            objCommand.append(m_abyHeaderKanjiSystem);
            // Shift JISの設定をする。
            objCommand.append(0x31);
            
            break;
            
        // 936, 949 and 950 all use parameter 0x31, with no follow-up command.
        case 936:
        case 949:
        case 950:
            // GBK、EUC-KR、Big5の場合は同じ漢字モードを設定する。
            objCommand.append(0x31);
            break;
        // Any other character set returns the bare header with no parameter appended.
        default:
            break;
        }
        
        return objCommand.getBytes();
    }
}
