package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ESC_StrikeThrough;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 *ESCシーケンス解析の共通部分の実装。
 *
 */
public  class  CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence{
	/**
	 * Mnemonics of the cancel sequences, matched in checkESC against the text right after "ESC |"
	 * (and any digits). The leading '!' keeps them apart from the plain bC, iC, rvC, tbC and tpC
	 * forms, which are tested earlier in the same if-chain.
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	protected final String ESC_ITALIC_CANCEL = "!iC";
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";
	
	/**
	 *能力構造体。
	 *
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

	/**
	 *プリンタ設定状態を格納する。
	 *
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 *ビットマップインスタンス
	 *
	 */
	protected BaseSetBitmap m_objSetBitmap = null;

	/**
	 *共通サービスインスタンス
	 *
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;

	/**
	 *プリンタ設定状態を一時的に格納する。
	 *
	 */
	protected BasePrinterSetting objPrinterSettingTemp = null;

	/**
	 *印刷コマンドの作成を行う。
	 *
	 */
	protected BaseCommandCreator m_objCommandCreator = null;

	/**
	 *プリンタ共有のプロパティデータ
	 *
	 */
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;

	/**
	 *印刷結果を持つ構造体。
	 *
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 *改行が必要か(-1:未判定 0:不要 1:必要)
	 *
	 */
	protected int m_iNeedFeed = -1;

	/**
	 *カーソル位置を管理する。
	 *
	 */
	protected int m_iCursorPosition = 0;

	/**
	 *ステーション毎に漢字フォントを持っているかを表す。
	 *
	 */
	protected boolean[] m_abKanji = new boolean[3];

	/**
	 *[LF]以外でカーソルを先頭に戻すことができるかを表す。
	 *
	 */
	protected boolean[] m_abCanCR = new boolean[3];

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected boolean m_bBold = false;

	/**
	 *アライメントの設定で使用 
	 *
	 */
	protected boolean m_balignmentcheck = false;

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected int m_iUnderLineThickness = 0;

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected boolean m_bItalic = false;

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected int m_iColor = 1;

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected boolean m_bReverseVideo = false;

	/**
	 *ESCコマンドでの設定状態
	 *0は横(hC)
	 *1は縦(vC)
	 *
	 */
	protected int[] m_aiFontSize = {1,1};

	/**
	 *ESCコマンドでの設定状態
	 *
	 */
	protected int m_iAlignment = -1;

	/**
	 *ESC文字列にESCコマンドが含まれているかどうかを表す
	 *
	 */
	protected boolean m_bESCCommandIncluded = false;

	/**
	 *logoType
	 *0 nothing
	 *1 top
	 *2 bottom
	 *
	 */
	protected int m_iLogoType = 0;

	/**
	 *アライメントの設定で使用 
	 *
	 */
	protected boolean m_bFirstData = false;

	protected int m_iWidthCursor = 0;

	/**
	 * STRIKETHROUGH文字列を扱うクラス 
	 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();

	/**
	 *ESCコマンドの太字情報
	 *
	 */
	protected byte[] m_abyAttributeBold = null;

	/**
	 *ESCコマンドの文字傾き情報
	 *
	 */
	protected byte[] m_abyAttributeItalic = null;

	/**
	 *ESCコマンドの文字反転情報
	 *
	 */
	protected byte[] m_abyAttributeReverse = null;

	/**
	 *ESCコマンドの文字サイズ情報
	 *
	 */
	protected byte[] m_abyAttributeFontSize = null;

	/**
	 *ESCコマンドの配置情報
	 *
	 */
	protected byte[] m_abyAttributeAlignment = null;

	/**
	 *ESCコマンドのUnderline情報
	 *
	 */
	protected byte[] m_abyAttributeUnderline = null;

	/**
	 *ESCコマンドのCustomColor情報
	 *
	 */
	protected byte[] m_abyAttributeCustomColor = null;

	/**
	 *ESCコマンドのRGBColor情報
	 *
	 */
	protected byte[] m_abyAttributeRGBColor = null;

	/**
	 *ESCコマンドのShading情報
	 *
	 */
	protected byte[] m_abyAttributeShading = null;

    /**
     * ESCコマンドで改行・紙送りが行われたかを表すフラグ
     */
	protected boolean m_bESC_LineFeed = false;

	/**
	 *コンストラクタ 
	 */
	public CommonAnalyzeESCSequence(){
		// Both flag arrays stay false until setDeviceCapability fills them, so before that call
		// every station is treated as having no kanji font and no bare CR.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}


	/**
	 *印刷コマンドを作成する。
	 *@param strData     出力データ
	 *@param objPrinterProperties プリンタ共通プロパティ
	 *@param objPrinterSetting プリンタ設定状態
	 *@return 印刷コマンド
	 *@exception IllegalParameterException
	 * @exception PrinterCommandException 
	 */
	public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException{
		// The empty array created here is what each early exit below returns.
		byte[] abyCommand = new byte[0];

		//パラメータチェックを行う。
		//無効だった場合例外
		if(strData == null){
			// A null string is rejected with code 1004 before the empty-string test, so only a
			// non-null empty string takes the quiet path.
			throw(new IllegalParameterException(1004, "strData"));
		}
		//strDataが空文字だった場合処理を行わずにByte0を返す。
		if(strData.equals("")){
			// Even for empty input the statistics struct is replaced, so a later
			// getStatisticsPrintStruct reports zero counts for this call rather than the previous
			// one.
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			return abyCommand;
		}

		//パラメータチェックを行う。
		//無効だった場合例外
		if(objPrinterProperties == null){
			throw(new IllegalParameterException(1004, "objPrinterProperties"));
		}
		//パラメータチェックを行う。
		//無効だった場合例外
		if(objPrinterSetting == null){
			throw(new IllegalParameterException(1004, "objPrinterSetting"));
		}
		// Without a command creator no byte can be produced, so the call returns an empty array
		// and leaves the setting, properties and statistics members as they were.
		if(m_objCommandCreator == null){
			return abyCommand;
		}

		//入力データ
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;

		// iStartOffset is -1 while no run of printable text is pending, otherwise the index where
		// the run began. bFirstCharacter and bWordChar track whether the pending run is
		// single-byte or double-byte so the two kinds can be flushed separately.
		int iStartOffset = -1;
		boolean bFirstCharacter = true;
		boolean bWordChar = false;

		//改行が必要かを示すフラグ
		m_iNeedFeed = -1;

		// The station index selects entries of m_abKanji and m_abCanCR, which have three slots, so
		// the station must be 0, 1 or 2 here.
		int iStationIndex = objPrinterSetting.getStation();

		//印刷結果を持つ構造体を作成。
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		// Counting starts from zero for this string; checkESC and the create methods add cut,
		// stamp, line feed, barcode and character counts to this struct as they run.
		m_objPrintStruct.resetCountData();
		//初期化
		resetCharacterAttribute();

		//代入
		String strPrintData = strData;
		//印刷データの長さ
		int iPrintDataLen = strPrintData.length();

		// Strings appended to objCommandData are encoded with the code page derived from the
		// setting's character set, so text runs and the "\r"/"\n" bytes follow that page.
		ByteArray objCommandData = new ByteArray();
                
		objCommandData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
		//現在の行の先頭位置
		int iLineStart = 0;
		
		// m_bFirstData stays false until the first printable character; createAlignmentCommand
		// reads it to emit a CR before an alignment sequence placed ahead of all text.
		m_bFirstData = false;
		//文字の取り出し
		for(int i = 0; i < iPrintDataLen; i++){
			char cPrintCharacter = strPrintData.charAt(i);
			// A newline closes the current line: any pending run is flushed, LF is written, the
			// cursor goes back to column 0 and one line feed is counted.
			if((cPrintCharacter == '\n')){
				//今まで受け取ってきたデータは確定する。
				if(iStartOffset != -1){
					//アライメントが指定されていなければ左寄せを先頭に入れる。
					if( !m_balignmentcheck ){
						// When a line ending in pending text saw no cA or rA sequence, the three
						// bytes 0x1b 0x61 0 are inserted at iLineStart, the byte offset where that
						// line began, so the line is explicitly left aligned; m_balignmentcheck is
						// then cleared so each line is judged on its own.
						byte[] abyAlingnmentdata = new byte[3];
						//アライメントを0(左寄せ）に設定する。
						abyAlingnmentdata[0] = (byte)0x1b;
						abyAlingnmentdata[1] = (byte)0x61;
						abyAlingnmentdata[2] = (byte)0;
						objCommandData.insert(iLineStart,abyAlingnmentdata);
					}
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
					m_balignmentcheck = false;
				}
				objCommandData.append("\n");
				// iLineStart is taken after the LF, so the alignment insert for the next line
				// lands at that line's first byte and not inside the previous one.
				iLineStart = objCommandData.length();
				//カーソル位置を戻す。
				m_iCursorPosition = 0;
				// Once a line move has been written, no extra feed is needed; the cut, bitmap,
				// barcode and typeface branches only set m_iNeedFeed to 1 while it is still -1.
				if(m_iNeedFeed == -1){
					m_iNeedFeed = 0;
				}
				// An "\n\r" pair counts as a single line end: the CR right after the LF is
				// skipped, so for "ab\n\rcd" only one LF is written and the cursor is already at 0
				// for "cd".
				if(i < iPrintDataLen - 1){
					if(strPrintData.charAt(i + 1) == '\r'){
						// "\n\r"の\rは読み飛ばす
						i = i + 1;
					}
				}
				//行送りカウントを設定する。
				m_objPrintStruct.setLineFeedCount(1);
			}
			else if(cPrintCharacter == '\r') {
				//今まで受け取ってきたデータは確定する。
				if(iStartOffset != -1){
					// A CR flushes pending text and then moves to column 0 only when the cursor is
					// not already there and the next character is not LF; in "ab\r\n" the CR is
					// dropped and the LF alone ends the line.
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				//すでに先頭にいる場合や、"\r\n"のパターンの時は、\rは無視する。
				if((m_iCursorPosition != 0)&&((i >= iPrintDataLen -1)||(strPrintData.charAt(i + 1) != '\n'))){
					//現在の位置を[CR]で戻す。
					if(m_abCanCR[iStationIndex] == true){
						objCommandData.append("\r");
						if(m_iNeedFeed == -1){
							m_iNeedFeed = 0;
						}
					}
					else{
						// Stations whose minimum line spacing is not 0 cannot return the carriage
						// without feeding, so the CR becomes an LF and is counted as a line feed.
						objCommandData.append("\n");
						m_objPrintStruct.setLineFeedCount(1);
						if(m_iNeedFeed == -1){
							m_iNeedFeed = 0;
						}
					}
					//カーソル位置を戻す。
					m_iCursorPosition = 0;
				}
			}
			//ESC文字の場合、その文字データを除去して、ESCコマンドの処理を行う。
			//ESC文字が見つかった場合は、それまでの文字データを印刷コマンドにして、処理を行う。
			else if((strPrintData.startsWith("\u001b|", i)) == true){
				//今まで受け取ってきたデータは確定する。
				if(iStartOffset != -1){
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				//ESCコマンドで読み飛ばす文字数。
				int[] aiNumSkipChars = new int[1];
				// Parsing here runs with exceptions off and any exception is swallowed. If
				// checkESC leaves the skip count at 0, only the ESC is consumed, and the '|' and
				// what follows are printed as ordinary characters on the next iterations.
				try{
					objCommandData.append(checkESC(strPrintData, i + 2, aiNumSkipChars, false));
				}catch(PrinterCommandException e){
					//ignore
				}
				// A skip count above 1 means checkESC consumed more than the '|', which is taken
				// as a real sequence and recorded in the setting.
				if(aiNumSkipChars[0] > 1){
					m_objPrinterSetting.setIncludeEscSequence(1);
				}
				// The skip count is the sequence length minus one, so the loop's own i++ lands on
				// the first character after it. For "ESC|2lF" starting at i, checkESC returns 4
				// and the next character read is at i + 5.
				i = i + aiNumSkipChars[0];
				// For tL and bL, checkESC sets m_iLogoType. The logo text is then spliced into
				// strPrintData right after the sequence, so its characters and any sequences
				// inside it are parsed by the following iterations; the cached length is refreshed
				// to match.
				if(m_iLogoType != 0){
					strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
					iPrintDataLen = strPrintData.length();
				}
			}
			//表示文字の場合、表示の開始位置を印刷コマンド化する。
			else if (cPrintCharacter > 31){
				// Every character above 31 is printable here: it marks that text has started,
				// moves the cursor one column and settles m_iNeedFeed at 0 if nothing else decided
				// it.
				m_bFirstData = true;
				//値を設定する。
				if(m_iNeedFeed ==-1){
					m_iNeedFeed = 0;
				}
				m_iCursorPosition++;
				
				// Characters 33 to 126 count once as printed; space is not counted, and a
				// character judged double-byte below counts once more there.
				if(cPrintCharacter >= 33 && cPrintCharacter <= 126) {
					m_objPrintStruct.setCharPrintedCount(1);
				}
				// On a station with a kanji font, a change between single-byte and double-byte
				// characters flushes the pending run, so each extractStringData call holds only
				// one kind. For "AB" followed by two double-byte characters and "C", the runs are
				// "AB", the pair, then "C". Other stations keep one run.
				if(check2ByteChar(cPrintCharacter) == true){
					if((bWordChar == false)||(bFirstCharacter == true)){
						if (m_abKanji[iStationIndex] == true){
							if(iStartOffset != -1){
								objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
								iStartOffset = -1;
							}
							bWordChar = true;
						}
					}
					// Each double-byte character is counted here, which is in addition to the 33
					// to 126 count only if both tests held.
					m_objPrintStruct.setCharPrintedCount(1);
				}
				else{
					//初回もしくは、直前が2バイト文字の場合
					if((bWordChar == true)||(bFirstCharacter == true)){
						if (m_abKanji[iStationIndex] == true){
							if(iStartOffset != -1){
								objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
								iStartOffset = -1;
							}
							bWordChar = false;
						}
					}
				}
				bFirstCharacter = false;
				// A run starts at the first printable character after a flush and grows implicitly
				// until the next flush point, which cuts it with extractStringData.
				if(iStartOffset == -1){
					iStartOffset = i;
				}
			}
			//上記以外の場合、その文字データをそのまま、印刷コマンドとする。
			else{
				//現在未処理の文字は印刷コマンドする。
				if(iStartOffset != -1){
					// Control characters below 32 other than LF and CR close the pending run and
					// are copied to the output one by one without moving the cursor.
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				objCommandData.append(cPrintCharacter);
			}
		}
		// Text still pending at the end of the string is flushed up to its full length.
		if(iStartOffset != -1){
			objCommandData.append(extractStringData(strPrintData, iStartOffset, strPrintData.length()));
			iStartOffset = -1;
		}
		//属性を初期状態に戻すコマンドを出力する。
		objCommandData.append(createNormalCommand());
		//メンバの属性をNormalにしたことを反映する。
		resetCharacterAttribute();

		//カーソルが先頭に無いならバッファにデータが残っている
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		//印刷コマンドを取得する。
		abyCommand = objCommandData.getBytes();
		// Before this return the stream was closed with createNormalCommand and the members reset,
		// so attributes switched on by sequences do not carry into the next string; setBuffer
		// records whether a partial line is left unprinted (cursor not at column 0).
		return abyCommand;
	}

	/**
	 *ビットマップ印刷インスタンスを設定する。
	 *@param objSetBitmapImage     ビットマップ印刷インスタンス
	 *@exception IllegalParameterException IllegalParameterException
	 */
	public void setImageInstance(BaseSetBitmap objSetBitmapImage) throws IllegalParameterException{
		//パラメータチェックを行う。
		//無効だった場合例外
		if(objSetBitmapImage == null){
			// Each of these setters rejects null with code 1004 and keeps the reference; the
			// create methods use it without further checks, so bitmap sequences need this instance
			// set first.
			throw(new IllegalParameterException(1004, "objSetBitmapImage"));
		}
		//データを保有する。
		m_objSetBitmap = objSetBitmapImage;
	}

	/**
	 *共通プリンタサービスクラスを設定する。
	 *@param objCommonPrinterService     共通プリンタサービス
	 *@exception IllegalParameterException IllegalParameterException
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException{
		//パラメータチェックを行う。
		//無効だった場合例外
		if(objCommonPrinterService == null){
			// The printer service is used only by createBarCodeCommand, to set the symbology,
			// build the barcode creator and convert the barcode data.
			throw(new IllegalParameterException(1004, "objCommonPrinterService"));
		}
		//データを保有する。
		m_objCommonPrinterService = objCommonPrinterService;
	}

	/**
	 *デバイス固有のプリンタ設定を設定する。
	 *@param objPrinterSetting プリンタ設定
	 */
	public void setDevicePrintersetting(BasePrinterSetting objPrinterSetting){
		//データを保有する。
		objPrinterSettingTemp = objPrinterSetting;
	}

	/**
	 * プリンタの情報を設定する
	 *@param objDeviceCapability プリンタの情報
	 *@exception IllegalParameterException IllegalParameterException
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException{
		//パラメータチェックを行う。
		//無効だった場合例外
		if(objDeviceCapability == null){
			// A null capability struct is rejected because most create methods and the per-station
			// flags below read from it.
			throw(new IllegalParameterException(1004, "objDeviceCapability"));
		}

		//データを保有する。
		m_objDeviceCapabilityStruct = objDeviceCapability;
		//ステーション毎に漢字フォントの有無とCRの可否を取得する。
		for(int iStationIndex = 0; iStationIndex <= 2; iStationIndex++){
			// Stations 0 to 2 are scanned once. A station counts as kanji-capable when it reports
			// more than zero kanji fonts, and as able to use a bare CR only when its minimum line
			// spacing is exactly 0.
			m_abKanji[iStationIndex] = (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0);
			m_abCanCR[iStationIndex] = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
		}
	}

	/**
	 * データを検証する
	 *@param strData 検証データ
	 *@param objPrinterProperties プリンタ属性データ
	 *@param objPrinterSetting プリンタ設定
	 *@exception IllegalParameterException IllegalParameterException
	 *@exception PrinterCommandException PrinterCommandException
	 */
	public void validateData(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException{
		// The bytes checkESC builds are discarded; validation exists only for the exceptions the
		// parser raises when it runs with bThrowException true.
		byte[] abyDummy = new byte[0];

		//パラメータチェックを行う。
		//無効だった場合例外
		if(objPrinterProperties == null){
			throw(new IllegalParameterException(1004, "objPrinterProperties"));
		}
		//パラメータチェックを行う。
		//無効だった場合例外
		if(objPrinterSetting == null){
			throw(new IllegalParameterException(1004, "objPrinterSetting"));
		}
		//クローンを格納する。
		m_objPrinterSetting =  (BasePrinterSetting)objPrinterSetting.clone();
		//プロパティデータをメンバに保持する。
		m_objPrinterCommonProperties = objPrinterProperties;
		//ステーションのインデックス
		int iStationIndex = objPrinterSetting.getStation();

		//文字評価用カウント
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		// Validation still adds to this new statistics struct (cuts, stamps, barcodes and similar
		// counts), and m_objPrinterSetting now holds the value returned by clone(), so typeface
		// changes made by fT during validation go to that object.
		m_objPrintStruct.resetCountData();

		//直前がLFか
		boolean bLineFeed = false;
	
		//データ分析を行う。
		for(int i = 0; i < strData.length(); i++){
			//文字の取り出し
			char c = strData.charAt(i);
			if(c == '\n'){
				bLineFeed = true;
			}
			else if(c == '\r') {
				// A CR is refused on stations that cannot use a bare CR unless it comes right
				// after an LF. "abc\n\r" passes; "abc\r" throws JPOS_E_FAILURE with "CR is not
				// supported.".
				if((m_abCanCR[iStationIndex] == false)&&(bLineFeed == false)){
					throw(new PrinterCommandException(JposConst.JPOS_E_FAILURE, "CR is not supported.")); 
				}
				bLineFeed = false;
			}
			else{
				bLineFeed = false;
				//ESC文字の場合、ESCコマンドの検証を行う。
				if((strData.startsWith("\u001b|", i)) == true){
					int[] aiNextOffset = new int[1];
					aiNextOffset[0] = 0;
					try {
						// With bThrowException true, any unsupported or malformed sequence throws
						// from checkESC, and the catch passes it up unchanged to the caller of
						// validateData.
						abyDummy = checkESC(strData, i + 2, aiNextOffset, true);
					}
					catch(PrinterCommandException ex) {
						throw ex;
					}

					// The skip follows the same rule as in createPrintCommand. The loop tests
					// strData.length() on every pass, so logo text inserted here is validated too,
					// including sequences it contains.
					i = i + aiNextOffset[0];
					if(m_iLogoType != 0){
						strData = insertLogo(strData, i + 1, m_iLogoType);
					}
				}
			}
		}
	}

	/**
	 *コマンド作成インスタンスを設定する。
	 *@param objCommandCreator     コマンド作成インスタンス
	 *@exception IllegalParameterException IllegalParameterException
	 */
	public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException{
		if(objCommandCreator == null){
			// A null creator is rejected with code 1004; createPrintCommand relies on this field
			// being non-null to produce anything.
			throw(new IllegalParameterException(1004, "objCommandCreator"));
		}
		else{
			m_objCommandCreator =  objCommandCreator;
		}
	}

	/**
	 * プリンタ設定状態を取得する。
	 *@return プリンタ設定状態
	 */
	public BasePrinterSetting getPrintSetting(){
		// After validateData this is the cloned setting used during validation; after
		// createPrintCommand it is the object the caller passed in.
		return m_objPrinterSetting;
	}

	/**
	 * 改行が必要かを返却する。
	 * @return 改行が必要か
	 */
	public boolean getNeedFeed(){
		// True only when m_iNeedFeed was set to 1, which happens when a cut, bitmap, barcode or
		// typeface change produced bytes before any text or line move settled it at 0.
		return m_iNeedFeed == 1;
	}

	/**
	 *印刷結果構造体を取得する。
	 *@return 印刷結果構造体
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct(){
		// The caller receives a clone while the live counts are reset, so a second call without
		// new parsing returns zero counts.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		//取得後はカウントをリセットする。
		m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}

	/**
	 *ESCコマンドが含まれていたかを取得する。
	 *@return ESCコマンドが含まれていたか
	 */
	public boolean getESCCommandIncluded(){
		// Set by an E sequence that embedded at least one character; no method in this class sets
		// it back to false.
		return m_bESCCommandIncluded;
	}

	/**
	 *文字に関わる属性値を初期化する。
	 *コマンド出力は行わない。
	 */
	protected void resetCharacterAttribute(){
		// Only the member mirrors return to defaults here: no bytes are emitted, and the saved
		// m_abyAttribute arrays and the strike-through state are left as they are. The N sequence
		// and the end of createPrintCommand pair this call with createNormalCommand.
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
	}

	/**
	 * トップロゴ、ボトムロゴのESCシーケンスをロゴ文字列に置換する。
	 *@param strPrintData 印字データ
	 *@return ロゴのESCシーケンスが置換されたもの
	 */
	protected String checkLogo(String strPrintData){
		// Each loop restarts indexOf from the start of the buffer, so every tL sequence is
		// replaced with getLogo(1) first and every bL sequence with getLogo(2) after that.
		String strTOP_LOGO = "\u001b|tL";
		String strBOTTOM_LOGO = "\u001b|bL";
		StringBuffer strOutput =  new StringBuffer(strPrintData);
		int iLocation = 0;
		//トップロゴを置換する
		while(((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1)){
			strOutput.replace(iLocation, iLocation + strTOP_LOGO.length(), m_objCommandCreator.getLogo(1));
		}
		//ボトムロゴを置換する
		iLocation = 0;
		while(((iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1)){
			strOutput.replace(iLocation, iLocation + strBOTTOM_LOGO.length() , m_objCommandCreator.getLogo(2));
		}
		return strOutput.toString();
	}
	
	/**
	 * 指定位置にロゴ文字列を挿入する。
	 * @param strSource 対象のデータ
	 * @param iOffset 挿入位置
	 * @param iLogoType ロゴのタイプ
	 * @return 変更後のデータ
	 */
	protected String insertLogo(String strSource, int iOffset, int iLogoType){
		String strRet = strSource;
		// Logo type 1 inserts getLogo(1) and type 2 inserts getLogo(2); any other value returns
		// the source unchanged.
		switch(iLogoType){
			case 1:
				strRet = insertString(strSource, iOffset, m_objCommandCreator.getLogo(1));
				break;
			case 2:
				strRet = insertString(strSource, iOffset, m_objCommandCreator.getLogo(2));
				break;
			default:
				break;
		}
		return strRet;
	}

	/**
	 *文字列を指定位置に挿入する。
	 *@param strSource     対象文字列
	 *@param iOffset     挿入位置
	 *@param strValue     挿入する文字列
	 *@return 挿入後の文字列
	 */
	protected String insertString(String strSource, int iOffset, String strValue){
		String strRet = "";
		char[] acSource = strSource.toCharArray();
		char[] acValue = strValue.toCharArray();
		// The new array holds source and inserted text together. iOffset must lie between 0 and
		// the source length, or System.arraycopy throws. For example, insertString("abcd", 2,
		// "XY") yields "abXYcd".
		char[] acNewString = new char[acSource.length + acValue.length];
		//挿入位置までをコピー
		System.arraycopy(acSource, 0, acNewString, 0, iOffset);
		//挿入する文字列をコピー
		System.arraycopy(acValue, 0, acNewString, iOffset, acValue.length);
		//残りをコピー
		System.arraycopy(acSource, iOffset, acNewString, iOffset + acValue.length, acSource.length - (iOffset));
		strRet = new String(acNewString);
		return strRet;
	}

	/**
	 *文字列を抽出する。
	 *@param strOriginalStringData     対象文字列
	 *@param iStartIndex     開始位置(含む)
	 *@param iEndIndex 終了位置(含まない)
	 *@return 文字列
	 */
	protected String extractStringData(String strOriginalStringData, int iStartIndex, int iEndIndex){
		String strSubString = "";
		try{
			// Out-of-range or reversed indexes yield an empty string instead of an exception, so a
			// flush with bad bounds adds nothing to the output.
			strSubString = strOriginalStringData.substring(iStartIndex, iEndIndex);
		}
		catch(Exception e){
			//範囲外の場合は空文字を返す。
		}
		return strSubString;
	}

	/**
	 *現在の文字コードで2バイト文字になるかを判断する。
	 *@param cCharacter     判断対象文字
	 *@return 2バイト文字か
	 */
	protected boolean check2ByteChar(char cCharacter){
		boolean bRet = false;

		//現在の設定から文字コードを取得する。
		int iCodePage = m_objPrinterSetting.getCharacterSet();
		int iCodePageIndex = ByteArray.getCodePageIndex(iCodePage);
		
		// Only code page indexes 6, 7, 8 and 14 can report a double-byte character. The first
		// three need an encoding of exactly two bytes; 14 accepts two or more. An encoding
		// failure, or any other index, gives false.
		switch(iCodePageIndex){
			case 6:
			case 7:
			case 8:
				//ここで変換を試みる
				try{
					char[] acData = new char[1];
					acData[0] = cCharacter;
					byte[] abyData = (new String(acData)).getBytes(ByteArray.getCodePageString(iCodePageIndex));
					//2バイトの場合
					if(abyData.length == 2){
						bRet = true;
					}
				}catch(Exception e){
					//ignore
				}
				break;
			case 14:
				//ここで変換を試みる
				try{
					char[] acData = new char[1];
					acData[0] = cCharacter;
					byte[] abyData = (new String(acData)).getBytes(ByteArray.getCodePageString(iCodePageIndex));
					//2バイト以上の場合
					if(abyData.length >= 2){
						bRet = true;
					}
				}catch(Exception e){
					//ignore
				}
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * ESCコード処理を行う。
	 * @param strData 出力データ
	 * @param iOffset ESC|の後のオフセット  
	 * @param aiNextOffset 次のオフセットまでの文字数
	 * @param bThrowException 例外を発生させる
	 * @return ESCコマンド 
	 * @exception PrinterCommandException 
	 */
	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset, boolean bThrowException) throws PrinterCommandException{
		//ESCシーケンスの数値
		int iNum = 0;
		// iLoopCounter counts the digits read; the R branch refuses a length with more than nine
		// digits.
		int iLoopCounter = 0;

		// Each call also resets m_iLogoType to 0, so the caller only sees a logo request from this
		// sequence. The early returns below leave aiNextOffset as the caller set it (0 in
		// createPrintCommand), so only the ESC is consumed.
		ByteArray objCommandData = new ByteArray();
		//LOGOタイプを初期化する。
		m_iLogoType = 0;
		if(strData == null){
			return objCommandData.getBytes();
		}
		if(iOffset > strData.length() - 1){
			return objCommandData.getBytes();
		}
		if(aiNextOffset == null){
			return objCommandData.getBytes();
		}
		//ESCシーケンスとして認識したか
		boolean bEscapeSequence = false;
		//数値指定があるか
		boolean bNumFlag = false;
		//次のオフセットまでの文字数
		int iNewOffset = 1;
		//数値指定可能なコマンドを判定するか
		boolean bCanDesignateDigit = true;
		//アスタリスクが指定されているか
		boolean bAsterisk = false;
		//*があるなら、その分を進める。
		if(strData.charAt(iOffset) == (int)'*'){
			// A leading '*' moves iOffset past itself without growing iNewOffset; the E, R and dL
			// branches add that one character back to the skip count. A '*' at the very end yields
			// a skip of 1.
			bAsterisk = true;	
			iOffset = iOffset + 1;
			if(iOffset > strData.length() - 1){
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		//数値がある場合
		if(Character.isDigit(strData.charAt(iOffset)) == true){
			// Digits are accumulated in a long. For "ESC|12lF" the loop reads '1' and '2', stops
			// at 'l', and leaves iNum = 12 with i two places past iOffset.
			int i = iOffset;
			long lNumber = 0;
			try{
				while(Character.isDigit(strData.charAt(i)) == true){
					iLoopCounter++;
					lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10 );
					// Once the value passes Integer.MAX_VALUE, the digit-taking commands are
					// disabled and the scan stops right after that digit; iNum keeps the last
					// value that fit in an int.
					if(lNumber > Integer.MAX_VALUE) {
						//int範囲を超えたら数値指定のコマンドとして扱わない。
						bCanDesignateDigit = false;
						if(lNumber >= 214748364) {
							i = i + 1;
							break;
						}
					}
					else {
						iNum = (int)lNumber;
					}
					//インデクスを毎回上げる。
					i = i + 1;
				}
			}catch(Throwable th){
				//末尾に達した場合は、ESC分のみ進める。
				aiNextOffset[0] = 1;
				// Digits that run to the end of the string make charAt throw; the sequence is then
				// treated as a lone '|' (skip 1), so the digits print as text.
				return objCommandData.getBytes();
			}
			//数値の分を加える
			iNewOffset += i - iOffset;
			// iNewOffset began at 1 to cover the '|'. For "ESC|2lF" it is 2 here, then 4 after the
			// lF branch adds the mnemonic's two characters.
			iOffset = i;
			bNumFlag = true;
		}
		//数値が無い場合
		else if(strData.startsWith("tL" , iOffset) == true){
			// The logo branches emit no bytes themselves; they only record the logo type, and the
			// caller splices the logo text into the string after the sequence.
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//トップロゴを格納する。
			m_iLogoType = 1;
		}
		else if(strData.startsWith("bL" , iOffset) == true){
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//ボトムロゴを格納する。
			m_iLogoType = 2;
		}
		else if(strData.startsWith("sL" , iOffset) == true){
			iNewOffset += 2;
			// A stamp sequence outputs the stamp command when the capability allows it, or
			// nothing, or throws during validation.
			objCommandData.append(createStampCommand(bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("bC" , iOffset) == true){
			iNewOffset += 2;
			// Each attribute branch calls its creator twice. The first call's bytes (exceptions
			// allowed) go to the output; the second, with exceptions off, is kept in
			// m_abyAttributeBold so getAttributeCommand can replay the attribute later.
			objCommandData.append(createBoldCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//太字属性を設定する。
			m_abyAttributeBold = createBoldCommand(true, false);
		}
		else if(strData.startsWith("iC" , iOffset) == true){
			iNewOffset += 2;
			objCommandData.append(createItalicCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//イタリックを設定する。
			m_abyAttributeItalic = createItalicCommand(true, false);
		}
		else if(strData.startsWith("rvC" , iOffset) == true){
			iNewOffset += 3;
			objCommandData.append(createReverseVideoCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//反転印刷を設定する。
			m_abyAttributeReverse = createReverseVideoCommand(true, false);
		}
		else if(strData.startsWith("tbC" , iOffset) == true) {
			// Subscript and superscript never produce bytes; in validation their creators always
			// throw, so these sequences are accepted only when printing.
			iNewOffset += 3;
			objCommandData.append(createSubScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("tpC", iOffset) == true){
			iNewOffset += 3;
			objCommandData.append(createSuperScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("cA" , iOffset) == true){
			iNewOffset += 2;
			// Alignment codes are -1 left, -2 center and -3 right. cA and rA set m_balignmentcheck
			// so the newline handler does not also insert its left-alignment bytes for this line.
			objCommandData.append(createAlignmentCommand(-2, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//アライメントをセットしたことを反映する。
			m_balignmentcheck = true;
			//アライメント属性を設定する。
			m_abyAttributeAlignment = createAlignmentCommand(-2, false);
		}
		else if(strData.startsWith("rA" , iOffset) == true){
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-3, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//アライメントをセットしたことを反映する。
			m_balignmentcheck = true;
			//アライメント属性を設定する。
			m_abyAttributeAlignment = createAlignmentCommand(-3, false);
		}
		else if(strData.startsWith("lA" , iOffset) == true){
			iNewOffset += 2;
			// lA does not set m_balignmentcheck, so a line that used only lA still gets the
			// three-byte left alignment inserted at its start when it ends.
			objCommandData.append(createAlignmentCommand(-1, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//アライメント属性を設定する。
			m_abyAttributeAlignment = createAlignmentCommand(-1, false);
		}
		else if(strData.startsWith("N" , iOffset) == true) {
			// N writes the full reset from createNormalCommand, clears the member mirrors and
			// strike-through state, and drops every saved attribute array, so getAttributeCommand
			// would rebuild defaults afterwards.
			iNewOffset = iNewOffset + 1;
			//ノーマルモードの処理を行う。
			objCommandData.append(createNormalCommand());
			resetCharacterAttribute();
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_objESCStrikeThrough.setStrikeThroughMode(false);
			m_objESCStrikeThrough.setHeightDouble(false);
			//初期化する。
			m_abyAttributeBold = null;
			m_abyAttributeItalic = null;
			m_abyAttributeReverse = null;
			m_abyAttributeFontSize = null;
			m_abyAttributeAlignment = null;
			m_abyAttributeUnderline = null;
			m_abyAttributeCustomColor = null;
			m_abyAttributeRGBColor = null;
			m_abyAttributeShading = null;
		}
		else if(strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)) {
			// The cancel forms add the whole mnemonic length, three or four characters, to the
			// skip count; "ESC|!bC" therefore returns 4.
			iNewOffset += ESC_BOLD_CANCEL.length();
			objCommandData.append(createBoldCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//太字を設定する。
			m_abyAttributeBold = createBoldCommand(false, false);
		}
		else if(strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)) {
			iNewOffset += ESC_ITALIC_CANCEL.length();
			objCommandData.append(createItalicCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//イタリックを設定する。
			m_abyAttributeItalic = createItalicCommand(false, false);
		}
		else if(strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
			iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
			objCommandData.append(createReverseVideoCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			//反転印刷を設定する。
			m_abyAttributeReverse = createReverseVideoCommand(false, false);
		}
		else if(strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
			iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
			objCommandData.append(createSubScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
			iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
			objCommandData.append(createSuperScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		//+***************************************************************************
		//+ 数値指定の無いバーコードの文字列があるか。
		//+***************************************************************************
		else if(bThrowException){
		    //+ 変数初期化
		    int iESC_R = -1;
		    int iSymbology = -1;
		    int iHeight = -1;
		    int iWidth = -1;
		    int iAlignment = -1;
		    int iTextPosition = -1;
		    int iStartData = -1;
		    int iEndData = -1;
		    
		    try{
			// This search runs only during validation, when no literal mnemonic matched. It looks
			// for an 'R' after iOffset followed in order by 's', 'h', 'w', 'a', 't', 'd' and 'e'.
			// Any search failure leaves the indexes at -1, and the check below then rejects the
			// text.
			iESC_R = strData.indexOf('R', iOffset + 1);
			iSymbology = strData.indexOf('s', iESC_R);
			iHeight = strData.indexOf('h', iSymbology);
			iWidth = strData.indexOf('w', iHeight);
			iAlignment = strData.indexOf('a', iWidth);
			iTextPosition = strData.indexOf('t', iAlignment);
			iStartData = strData.indexOf('d', iTextPosition);
			iEndData = strData.indexOf('e', iStartData);
		    }
		    catch (Exception e) {
			//ignore
            }
			// The 'R' must lie fewer than 10 characters after iOffset and the delimiters must
			// appear in order. Then the count of characters after 'R' is written as decimal digits
			// in front of the 'R', in this local copy only, so the R branch below sees an explicit
			// length.
			if(iESC_R - iOffset < 10 && 0 <= iESC_R && iESC_R < iSymbology && iSymbology < iHeight && iHeight < iWidth && iWidth < iAlignment && iAlignment < iTextPosition){
				//"R"以降の長さを数値として埋め込む
				String strPreData = strData.substring(0,iOffset);
				// strPostData starts at the found 'R', so iNum, its length minus one, counts the
				// barcode attribute characters that follow 'R' to the end of the string.
				String strPostData = strData.substring(iESC_R, strData.length());
				iNum = strPostData.length() -1;
				strData = strPreData + iNum + strPostData;
				//+ 埋め込んだ数値の分オフセットを追加する。
				iNewOffset = iNewOffset + ((new Integer(iNum)).toString()).length();
				// iOffset is moved to the 'R' in the rebuilt string, which sits after the inserted
				// digits, and the digit branches are switched back on.
				iOffset = strPreData.length() + iNewOffset -1;
				bCanDesignateDigit = true;
			}
		}
		//数値指定可能なESCコマンドの分岐処理。
		if(bCanDesignateDigit){
			// These branches accept a number. They run after a parsed number, after a plain
			// sequence that matched none of the literal mnemonics, or after the barcode rebuild
			// above.
			if((strData.startsWith("P" , iOffset) == true)){
				iNewOffset = iNewOffset + 1;
				byte[] abyCommand = createPaperCutCommand(bNumFlag, iNum, bThrowException);	
				// A cut that produces bytes before any text or line move marks that the caller
				// needs to feed, since nothing before it settled m_iNeedFeed.
				if((m_iNeedFeed == -1)&&(abyCommand.length != 0)){
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				// The cut count is incremented whether or not createPaperCutCommand produced
				// bytes.
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			}
			else if((strData.startsWith("fP" , iOffset) == true)){
				iNewOffset = iNewOffset + 2;
				// fP feeds the head-to-cutter distance before cutting; see createFeedCutCommand.
				objCommandData.append(createFeedCutCommand(bNumFlag, iNum, bThrowException));
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			}
else if((strData.startsWith("sP" , iOffset) == true)){
	//sPコマンドを作成
	iNewOffset = iNewOffset + 2;
	// sP stamps, feeds the stamp-to-cutter distance, then cuts; see createStampCutCommand.
	objCommandData.append(createStampCutCommand(bNumFlag, iNum, bThrowException));
	m_objPrintStruct.setRecPaperCutCount(1);
	bEscapeSequence = true;
}
			else if((strData.startsWith("rP" , iOffset) == true)){
				//rPコマンドを作成
				iNewOffset = iNewOffset + 2;
				// rP emits the reserved cut command with its own percentage rules; see
				// createReservedCutCommand.
				objCommandData.append(createReservedCutCommand(bNumFlag, iNum, bThrowException));
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			}
			else if((strData.startsWith("B" , iOffset) == true)){
				iNewOffset = iNewOffset + 1;
				// The number selects the bitmap. Without digits iNum is 0, which
				// createBitmapCommand rejects as outside 1 to 20.
				byte[] abyCommand = createBitmapCommand(iNum, bThrowException);
				if((m_iNeedFeed == -1)&&(abyCommand.length != 0)){
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				// The byte count of each bitmap command is added to the setting's image transmit
				// total.
				m_objPrinterSetting.incrementTransmitImageSize(abyCommand.length);
				bEscapeSequence = true;
			}
			else if((strData.startsWith("lF" , iOffset) == true)){
				iNewOffset = iNewOffset + 2;
				// The line feed statistic grows by iNum as parsed, not by the clamped count
				// createFeedLinesCommand uses.
				objCommandData.append(createFeedLinesCommand(bNumFlag, iNum, bThrowException));
				bEscapeSequence = true;
				m_objPrintStruct.setLineFeedCount(iNum);
			}
			else if((strData.startsWith("uF" , iOffset) == true)){
				iNewOffset = iNewOffset + 2;
				// uF feeds by map-mode units converted to dots; see createFeedUnitsCommand.
				objCommandData.append(createFeedUnitsCommand(bNumFlag, iNum, bThrowException));
				bEscapeSequence = true;
			}
		//************************************
		//REVERSEFEED(ESC "rF")  
		//************************************
		else if((strData.startsWith("rF" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			// rF feeds backwards up to the station's maximum; see createFeedReverseCommand.
			objCommandData.append(createFeedReverseCommand(bNumFlag, iNum, bThrowException));
			bEscapeSequence = true;
		}
		//************************************
		//EMBEDDEDCOMMAND(ESC "E")
		//************************************
		else if((strData.startsWith("E" , iOffset) == true)){
			// E embeds the next iNum characters after the 'E' as raw bytes. The length defaults to
			// 1 without digits and is capped at 999.
			if(bNumFlag == false){
				iNum = 1;
			}
			else{
				if(iNum > 999){
					iNum = 999;
				}
			}
			if(bAsterisk){
				iNewOffset ++;
			}
			//残りのデータが指定長より短い場合
			if(strData.length() <= iOffset + iNum){
				// Too little remaining data is an error during validation; when printing, iNum
				// shrinks to the number of characters left after 'E'.
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
				}
				//残っている分に切り詰める
				iNum = strData.length() - 1 - iOffset;
			}
			// For "ESC|3Eabc": iNewOffset is 2 after the digit, and 2 + 3 + 1 = 6 covers 'E' and
			// "abc". The sequence is 7 characters long, so the caller resumes just past 'c'.
			iNewOffset = iNewOffset + iNum + 1;
			if(iNum > 0){	
				//埋め込みデータの開始位置
				int iStart = iOffset + 1;
				//埋め込みデータの終了位置
				int iEnd = iStart+iNum;	
				byte[] byData = null;
				//印刷文字コード
				int iCodePage;
				iCodePage = m_objPrinterCommonProperties.getCharacterSet();
				//印刷文字コードで変換する。
				try{
					// The embedded text is encoded with the code page of the common properties'
					// character set; if that encoding fails, the platform default charset is used.
					byData = strData.substring(iStart,iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
				}
				catch(Exception e){
					//既定の文字コードで変換する。
					byData = strData.substring(iStart,iEnd).getBytes();
				}
				//文字列を追加
				objCommandData.append(byData);
				m_bESCCommandIncluded = true;
			}
			bEscapeSequence = true;
		}
		
		//************************************
		//フォント書体指定コマンド(ESC "fT")
		//************************************
		else if((strData.startsWith("fT" , iOffset) == true)){
			// fT needs a number; in validation a bare fT throws, when printing it falls back to 0,
			// the default typeface.
			if(bNumFlag == false){
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Font set is not supported.");
				}
				else{
					iNum = 0;
				}
			}
			iNewOffset = iNewOffset + 2;
			//書体が変わるかを確認する。
			boolean bChange = (iNum != m_objPrinterSetting.getFontTypeface());
			byte[] abyCommand = createFontTypefaceCommand(iNum, bThrowException);
			if(bChange && m_iNeedFeed == -1 && abyCommand.length != 0){
				m_iNeedFeed = 1;
			}
			objCommandData.append(abyCommand);
			bEscapeSequence = true;
		}
		//************************************
		//UNDERLINE(ESC "uC")
		//************************************
		else if((strData.startsWith("uC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			// Without digits createUnderlineCommand uses thickness 1; the bytes made with
			// exceptions off are kept for getAttributeCommand.
			objCommandData.append(createUnderlineCommand(bNumFlag, iNum, bThrowException));
			bEscapeSequence = true;
			//アンダーライン属性を退避しておく。
			m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNum, false);
		}
		else if(strData.startsWith("!uC", iOffset)) {	
			iNewOffset = iNewOffset + 3;
			// !uC is underline with thickness 0, which createUnderlineCommand turns into the
			// underline-off command.
			objCommandData.append(createUnderlineCommand(true, 0, bThrowException));
			bEscapeSequence = true;
			//アンダーライン属性を退避しておく。
			m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
		}
		//************************************
		//カラーコマンド(ESC "rC")
		//************************************
		else if((strData.startsWith("rC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			// Without digits the color defaults to 2 inside createColorCommand.
			objCommandData.append(createColorCommand(bNumFlag, iNum, bThrowException));
			bEscapeSequence = true;
			//色属性を退避しておく。
			m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNum, false);
		}
		//************************************
		//シェーディングコマンド(ESC "sC")
		//************************************
		else if((strData.startsWith("sC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			// createShadingCommand returns no bytes on any path; the branch only consumes the
			// sequence, or throws during validation when shading is unsupported.
			objCommandData.append(createShadingCommand(bNumFlag, iNum, bThrowException));
			bEscapeSequence = true;
			//シェーディング属性を退避しておく。
			m_abyAttributeShading = createShadingCommand(bNumFlag, iNum, false);
		}
		//************************************
		//拡大(ESC "C")
		//************************************
		else if(strData.startsWith("C" , iOffset) == true){
			iNewOffset = iNewOffset + 1;
			// C takes 1 for normal, 2 for double width, 3 for double height and 4 for both. Any
			// other value, including a bare C with iNum 0, consumes only the '|' and throws during
			// validation.
			int iWidth = 1;
			int iHeight = 1;
			if(iNum == 1){
			}
			else if(iNum == 2){
				//横幅
				iWidth = 2;
			}
			else if(iNum == 3){
				//縦幅
				iHeight = 2;
			}
			else if(iNum == 4){
				//横幅
				iWidth = 2;
				//縦幅
				iHeight = 2;
			}
			else{
				aiNextOffset[0] = 1;
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
				}
				return objCommandData.getBytes();
			}
			byte[] abyCommand = new byte[0];
			try{
				abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
			}
			catch(PrinterCommandException ex){
				//サイズが範囲外の場合は未サポートとして扱う
				if(ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL){
					// An out-of-range size from C is reported as JPOS_E_FAILURE (unsupported)
					// rather than JPOS_E_ILLEGAL; other errors pass through unchanged.
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, ex.getMessage());
				}
				throw ex;
			}
			objCommandData.append(abyCommand);
			bEscapeSequence = true;
			//取消線用に縦倍かを設定する。
			boolean bHeightDouble = false;
			if(iHeight == 2){
				bHeightDouble = true;
			}
			// The strike-through helper learns whether text is now double height; C 3 and C 4 set
			// it, C 1 and C 2 clear it.
			m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
			//フォント属性を退避しておく。
			m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);
		}
		//************************************
		//横拡大コマンド(ESC "hC")
		//************************************
		else if((strData.startsWith("hC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			//数値指定なしの場合は1とする。
			if(bNumFlag == false){
				iNum = 1;
			}
			// hC changes only the width and keeps the current height from m_aiFontSize[1]; index 0
			// holds the width and index 1 the height.
			objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNum, bThrowException));
			bEscapeSequence = true;
			//フォント属性を退避しておく。
			m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNum, false);
		}
		//************************************
		//縦拡大コマンド(ESC "vC")
		//************************************
		else if((strData.startsWith("vC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			//数値指定なしの場合は1とする。
			if(bNumFlag == false){
				iNum = 1;
			}
			// vC changes only the height and keeps the current width from m_aiFontSize[0]; any
			// height above 1 counts as double height for strike-through.
			objCommandData.append(createFontSizeCommand(iNum, m_aiFontSize[0], bThrowException));
			bEscapeSequence = true;
			//取消線用に縦倍かを設定する。
			boolean bHeightDouble = false;
			if(iNum > 1){
				bHeightDouble = true;
			}
			m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
			//フォント属性を退避しておく。
			m_abyAttributeFontSize = createFontSizeCommand(iNum, m_aiFontSize[0], false);
		}
		//************************************
		//フルカラーコマンド(ESC "fC")
		//************************************
		else if((strData.startsWith("fC" , iOffset) == true)){
			iNewOffset = iNewOffset + 2;
			// createRGBColorCommand returns no bytes on any path; fC only throws during validation
			// when full color is unsupported.
			objCommandData.append(createRGBColorCommand(bNumFlag, iNum, bThrowException));
			bEscapeSequence = true;
			//RGBカラー属性を退避しておく。
			m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNum, false);
		}
		//+***************************************************************************
		//+ バーコード(ESC "R")
		//+***************************************************************************
		else if(strData.substring(iOffset).startsWith("R") == true){
			// R carries a barcode attribute string of iNum characters right after the 'R'. The
			// skip count covers the '*', the 'R' and those characters.
			if(bAsterisk == true){
				iNewOffset = iNewOffset + 1;
			}
			iNewOffset = iNewOffset + 1;
			//数値が9桁を超える場合はESCシーケンスとして扱わない
			if((iNum > 999999999) || iLoopCounter > 9){
				// A length above 999999999 or written with more than nine digits is not treated as
				// a sequence: only the '|' is consumed.
				iNewOffset = 1;		
			}	
			else{
				// For "ESC|5Rabcde": strAttribute is "abcde", and iNewOffset is 1 + 1 for the
				// digit + 1 for 'R' + 5 = 8, which covers the 9-character sequence.
				String strAttribute = strData.substring(iOffset + 1);
				//R以降が空、数値が0、またはデータが不足しているか確認
				if((strAttribute.equals("") == true) || (iNum == 0) || (strAttribute.length() < iNum)){
					// Validation rejects an empty remainder, a zero length, or fewer characters
					// than promised. When printing, a zero length consumes the sequence with no
					// output, and a short remainder is used as is.
					if(bThrowException){
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
					}
					else if(iNum == 0){
						aiNextOffset[0] = iNewOffset;
						return new byte[0];					
					}
					//データが不足している為、ある分までを取り出す。
					iNum = strAttribute.length();
				}
				if(strAttribute.length() <= iNum){
				}
				//データが多い場合は超過分を無視する
				else{
					// Characters beyond the stated length are left in the string and parsed after
					// the barcode as ordinary input.
					strAttribute = strAttribute.substring(0, iNum);
				}
				// When the barcode bytes arrive before any text or line move, the need-feed flag
				// is set to 1.
				byte[] abyCommand = createBarCodeCommand(iNum, strAttribute, bThrowException);
				if((m_iNeedFeed == -1)&&(abyCommand != null)){
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				iNewOffset = iNewOffset + iNum;
			}
		}
		//************************************
		//罫線印刷コマンド(ESC "dL")
		//************************************
		else if(strData.startsWith("dL" , iOffset) == true){
			if(bAsterisk == true){
				iNewOffset = iNewOffset + 1;
			}
			// dL counts its '*' and both mnemonic characters, then the attribute characters, the
			// same way as R.
			iNewOffset = iNewOffset + 2;
			//数値指定アリの時のみ処理する
			if(bNumFlag == true){
				// The ruled-line attribute length is capped at 65535 characters before the data
				// check.
				if(iNum > 65535){
					iNum = 65535;
				}
				// createRuledLineCommand returns no bytes in any case, so this branch consumes the
				// attribute text and only throws during validation when ruled lines are
				// unsupported or data is short.
				String strAttribute = strData.substring(iOffset + 2);
				//dL以降が空、数値が0、またはデータが不足しているか確認
				if((strAttribute.equals("") == true) || (iNum == 0) || (strAttribute.length() < iNum)){
					if(bThrowException){
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
					}
					else if(iNum == 0){
						aiNextOffset[0] = iNewOffset;
						return new byte[0];					
					}		
					//データが不足している為、ある分までを取り出す。
					iNum = strAttribute.length();
				}
				//データが少ない場合
				if(strAttribute.length() <= iNum){
				}
				//データが多い場合は超過分を無視する
				else{
					strAttribute = strAttribute.substring(0, iNum);
				}
				//罫線印刷コマンドを追加する。
				objCommandData.append(createRuledLineCommand(iNum, strAttribute, bThrowException));
				//次のOffsetを進める。
				iNewOffset = iNewOffset + iNum;
				bEscapeSequence = true;
			}
			else{
				// A dL without a number is not taken as a sequence; only the '|' is consumed.
				iNewOffset = 1;
			}
		}
		else if(strData.startsWith("stC" , iOffset) == true) {
			iNewOffset = iNewOffset + 3;
			bEscapeSequence = true;
			// stC without digits means 1. Any value above 0 turns strike-through on and 0 turns it
			// off; both paths call setStrikeThrough with exceptions off.
			if(bNumFlag == false){
				iNum = 1;
			}
			setStrikeThrough(iNum, true, false);
		}
		else if(strData.startsWith("!stC" , iOffset) == true) {
			iNewOffset = iNewOffset + 4;
			bEscapeSequence = true;
			// !stC always turns strike-through off when the station supports it.
			setStrikeThrough(0, false, false);
		}
		}
		//数値指定できない状態のバーコード指定はESC分のみ進める。
		else if(strData.substring(iOffset).startsWith("R") == true){
			// This R test is reached only when the digit branches were disabled, as after an
			// overflowing number; the sequence then consumes just the '|'.
			iNewOffset = 1;
		}
		// The skip count is published even when no branch matched, in which case it is 1 and only
		// the '|' is consumed.
		aiNextOffset[0] = iNewOffset;
		// Only validation turns an unrecognised sequence into an exception; when printing,
		// "ESC|xyz" consumes the '|' and prints "xyz".
		if((bEscapeSequence == false) && (bThrowException == true)){
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
		}
		//ESCコマンドの作成した結果を返却する。
		return objCommandData.getBytes();
	}

	/**
	 *スタンプのコマンドを作成する。
	 *@param bThrowException 例外を発生させる 
	 *@return スタンプのコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createStampCommand(boolean bThrowException) throws PrinterCommandException{
		// The stamp station comes from the device-specific setting given to
		// setDevicePrintersetting, or 0 if none was set. Stamping is refused on stations 1 and 2
		// even when the capability is present.
		int station = 0;
		if(objPrinterSettingTemp != null) station = objPrinterSettingTemp.getStation();
		// Each stamp command returned also counts one stamp firing in the statistics.
		boolean bFunction = m_objPrinterCommonProperties.getCapRecStamp();
		//機能対応を確認する、ステーション1,2では動作しない。
		if (bFunction && station != 1 && station!= 2){
			m_objPrintStruct.setStampFireCount(1);
			return m_objCommandCreator.getCommandStamp();
		}
		else{
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
		}
		return new byte[0];
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param bBold 印字属性
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected  byte[] createBoldCommand(boolean bBold, boolean bThrowException) throws PrinterCommandException{
		//印字ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		//スリップの場合は選択されているステーション
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		// Station 1 is replaced by the current slip selection here, as in the other create
		// methods, so capabilities are looked up for the slip actually chosen.
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStation);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//フォントインデクスを取得する。
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		//OCR-Bでは動作しない。
		if((m_objPrinterSetting.getFontTypeface() != 0)&&(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)){
			// With an OCR-B typeface active, turning bold on yields no bytes and leaves m_bBold
			// unchanged, while turning it off still goes through.
			if(bBold == true){
				return new byte[0];
			}
		}
		//太字属性を保持する。
		m_bBold = bBold;
		//コマンドを作成する。
		return m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation);
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param bItalic 印字属性
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected  byte[] createItalicCommand(boolean bItalic, boolean bThrowException) throws PrinterCommandException{
		//印字ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStation);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//斜字属性を保持する。コマンドは出力しない。
		m_bItalic = bItalic;
		// Italic only records the flag and never returns bytes, on every path.
		return new byte[0];
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param bReverseVideo 印字属性
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException) throws PrinterCommandException{
		//印字ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		// Reverse video support comes from the device capability struct, unlike bold and italic,
		// which read the common properties.
		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStation);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Reverse video is not supported.");
			}
			return new byte[0];
		}
		//OCR-Bでは動作しない。
		if((m_objPrinterSetting.getFontTypeface() != 0)&&(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)){
			// With an OCR-B typeface active, turning reverse video on yields no bytes and leaves
			// m_bReverseVideo unchanged.
			if(bReverseVideo == true){
				return new byte[0];
			}
		}
		//反転印刷を保持する。
		m_bReverseVideo = bReverseVideo;
		//コマンドを作成する。
		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStation);
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param bSubScript 下付き文字 
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)  throws PrinterCommandException{
		//未サポート
		if(bThrowException ){
			// Subscript has no command: validation always throws JPOS_E_FAILURE, and printing gets
			// an empty array.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
		}
		return new byte[0];
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param bSuperScript 上付き文字 
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException) throws PrinterCommandException{
		//未サポート
		if(bThrowException){
			// Superscript behaves the same way: validation always throws, and printing gets an
			// empty array.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");	
		}
		return new byte[0];
	}
	
	/**
	 *引数で指定された属性の印字コマンドを作成する。
	 *@param iAlignment 揃えの種類
	 *@param bThrowException 例外を発生させる 
	 *@return 引数で指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) throws PrinterCommandException{
		//ステーションの番号を取得する。
		int iStation = m_objPrinterSetting.getStation();
		// Alignment support is checked for the slip-mapped station, while the CR check below
		// indexes m_abCanCR with the raw station.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//ステーションが揃えの機能を持っているかを取得。
		boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStation);
		//対応機能のチェックを行う。
		if(!bFunction){
			if(bThrowException){
				String strException = "";
				// The validation message names the alignment that was asked for: -3 right, -2
				// center, -1 the generic alignment command.
				switch(iAlignment){
					case -3:
						strException = "Right is not supported.";
						break;
					case -2:
						strException = "Center is not supported.";
						break;
					case -1:
						strException = "Alignment Command is not supported.";
						break;
					default:
						break;
				}
				//文字列を例外へ設定する。
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, strException);
			}
			return new byte[0];
		}
		// A CR is written first when center or right is requested, or an alignment is already
		// active, and the cursor is past column 0 or no text has started, and the station allows a
		// bare CR. For "abc ESC|cA", "\r" precedes the center command.
		ByteArray objCommandData = new ByteArray();
		//中央・右寄せ、または揃えが設定済みで、カーソルが先頭にいないか最初のデータ前なら[CR]を付与する。
		if(((iAlignment == -2) || (iAlignment == -3) || (m_iAlignment != -1)) && ((m_iCursorPosition != 0)||(m_bFirstData == false)) && (m_abCanCR[m_objPrinterSetting.getStation()] == true)){
			//現在の位置を[CR]で戻す。
			objCommandData.append("\r");
		}
		// The alignment command is appended after any CR and m_iAlignment remembers the choice;
		// barcodes, bitmaps and createNormalCommand consult it.
		objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStation));
		//アライメントを退避
		m_iAlignment = iAlignment;
		return objCommandData.getBytes();
	}
	
	/**
	 *属性を初期状態に戻すコマンドを作成する。
	 *@return 属性を初期状態に戻すコマンド
	 */
	protected byte[] createNormalCommand(){
		// Builds the reset written at the end of every string and for ESC|N; each reset step is
		// taken only when the mirror shows the attribute was changed.
		ByteArray objCommandData = new ByteArray();
		int iStationIndex = m_objPrinterSetting.getStation();
		// When an alignment is active and the cursor is past column 0 on a CR-capable station, a
		// CR is written first so the remaining output starts a fresh line.
		if(iStationIndex == 1) iStationIndex = m_objPrinterSetting.getSlipSelection();
		//アライメントが設定されていて、カーソルが先頭にいない場合は[CR]を付与する。
		if((m_iAlignment == -1) || (m_iCursorPosition == 0) || (m_abCanCR[m_objPrinterSetting.getStation()] == false)){
		}
		else{
			//現在の位置を[CR]で戻す。
			objCommandData.append("\r");
			//カーソル位置を戻す。
			m_iCursorPosition = 0;
			// After that CR the cursor is back at 0 and the ESC line-feed flag is raised.
			m_bESC_LineFeed = true;
		}
		//フォントインデクスを取得する。
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		//フォント書体が指定されていない場合はフォントを戻す。
		if(m_objPrinterSetting.getFontTypeface() == 0){
			// The base font command is sent only when no typeface is selected (typeface 0).
			objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStationIndex));
		}
		// Every reset step runs with exceptions off. If one still throws, the catch keeps the
		// bytes already appended and skips the remaining steps.
		try{
			//太字を解除する。
			if(m_bBold == true){
				objCommandData.append(createBoldCommand(false, false));
			}
			//アンダーラインを解除する。
			if(m_iUnderLineThickness != 0){
				objCommandData.append(createUnderlineCommand(true, 0, false));
			}
			//文字サイズを等倍に戻す。
			if((m_aiFontSize[0] != 1)|| (m_aiFontSize[1] != 1)){
				objCommandData.append(createFontSizeCommand(1, 1, false));
			}
			//イタリックを解除する。
			if(m_bItalic == true){
				objCommandData.append(createItalicCommand(false, false));
			}
			// The RGB color and left-alignment calls run unconditionally.
			// createAlignmentCommand(-1, …) also sets m_iAlignment back to -1.
			objCommandData.append(createRGBColorCommand(true, 0, false));
			//色を戻す。
			if(m_iColor != 1){
				objCommandData.append(createColorCommand(true, 1, false));
			}
			//反転印刷を解除する。
			if(m_bReverseVideo == true){
				objCommandData.append(createReverseVideoCommand(false, false));
			}
			// Left alignment is restored and the left margin is set to 0 for the mapped station.
			objCommandData.append(createAlignmentCommand(-1, false));
			//左マージンを0にする。
			objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
		}
		catch(PrinterCommandException e){
			//ignore
		}
		// The result holds only the commands needed for the attributes the mirrors showed as
		// changed, plus the unconditional steps.
		return objCommandData.getBytes();
	}
	
	/**
	 * 用紙切断コマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iTerminalSymbol 指定の数値
	 *@param bThrowException 例外を発生させる 
	 *@return 用紙切断コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createPaperCutCommand(boolean bNumFlag, int iTerminalSymbol, boolean bThrowException) throws PrinterCommandException{
		//印字ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		// A cutter type of 0 means the station has no cutter.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//ステーションに対応する切断器タイプを取得。
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		//機能対応を確認する。
		if((iCutterType == 0)){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//指定数値がない場合は、100パーセント
		if(bNumFlag == false){
			// Without a number the cut is 100, a full cut.
			iTerminalSymbol = 100;
			bNumFlag = true;
		}
		//例外発生処理有の場合のみ、切断器タイプに対応しているか確認する。
		if((bNumFlag == true)&&(bThrowException == true)){
			// Only validation checks the percentage against the cutter type bits. 100 needs 0x10,
			// 90 needs 0x20 and 70 needs 0x40; 0 is always accepted, and any other value throws
			// JPOS_E_ILLEGAL.
			boolean bException = false;
			switch(iTerminalSymbol){
				//全切断
				case 100:
					if((iCutterType & 0x10) == 0){
						bException = true;
					}
					break;
				case 70:
					if((iCutterType & 0x40) == 0){
						bException = true;
					}
					break;
				case 90:
					if((iCutterType & 0x20) == 0){
						bException = true;
					}
					break;
				case 0:
					break;
				default:
					bException = true;
					break;
			}
			if(bException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		if((bNumFlag == false)||(iTerminalSymbol > 100)){
			iTerminalSymbol = 100;
		}
		// When printing, values above 100 were clamped to 100 just before; any other value is
		// passed to the creator as is.
		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getCommandCutter(iTerminalSymbol));
		//カーソルが先頭にいない場合は先頭に戻してから切断する
		if((m_iCursorPosition == 0) || (objCommandData.length() == 0)){
		}
		else{
			// If text is pending on the line, the cut is preceded by CR on CR-capable stations or
			// LF otherwise, and the cursor returns to 0.
			if(m_abCanCR[m_objPrinterSetting.getStation()] == true){
				objCommandData.insert(0, "\r");
				//カーソル位置を戻す。
				m_iCursorPosition = 0;
			}
			else{
				objCommandData.insert(0, "\n");
				//カーソル位置を戻す。
				m_iCursorPosition = 0;
			}
			// The CR or LF counts as a line move, so the need-feed flag settles at 0 if still
			// undecided; the ESC line-feed flag is raised in every case.
			if(m_iNeedFeed == -1){
				m_iNeedFeed = 0;
			}
		}
		m_bESC_LineFeed = true;
		return objCommandData.getBytes();
	}

	/**
	 * 用紙切断コマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iTerminalSymbol 指定の数値
	 *@param bThrowException 例外を発生させる 
	 *@return 用紙切断コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createPaperCutCommandFuncB(boolean bNumFlag, int iTerminalSymbol, boolean bThrowException) throws PrinterCommandException{
		//印字ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		// Repeats createPaperCutCommand step by step: same capability check, percentage rules,
		// clamp, CR or LF prefix and flag updates.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//ステーションに対応する切断器タイプを取得。
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		//機能対応を確認する。
		if((iCutterType == 0)){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//指定数値がない場合は、100パーセント
		if(bNumFlag == false){
			iTerminalSymbol = 100;
			bNumFlag = true;
		}
		//例外発生処理有の場合のみ、切断器タイプに対応しているか確認する。
		if((bNumFlag == true)&&(bThrowException == true)){
			boolean bException = false;
			switch(iTerminalSymbol){
				//全切断
				case 100:
					if((iCutterType & 0x10) == 0){
						bException = true;
					}
					break;
				case 70:
					if((iCutterType & 0x40) == 0){
						bException = true;
					}
					break;
				case 90:
					if((iCutterType & 0x20) == 0){
						bException = true;
					}
					break;
				case 0:
					break;
				default:
					bException = true;
					break;
			}
			if(bException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		if((bNumFlag == false)||(iTerminalSymbol > 100)){
			iTerminalSymbol = 100;
		}
		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getCommandCutter(iTerminalSymbol));
		//カーソルが先頭にいない場合は先頭に戻してから切断する
		if((m_iCursorPosition == 0) || (objCommandData.length() == 0)){
		}
		else{
			if(m_abCanCR[m_objPrinterSetting.getStation()] == true){
				objCommandData.insert(0, "\r");
				//カーソル位置を戻す。
				m_iCursorPosition = 0;
			}
			else{
				objCommandData.insert(0, "\n");
				//カーソル位置を戻す。
				m_iCursorPosition = 0;
			}
			if(m_iNeedFeed == -1){
				m_iNeedFeed = 0;
			}
		}
		m_bESC_LineFeed = true;
		return objCommandData.getBytes();
	}

	/**
	 * 紙送り後に用紙切断するコマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iTerminalSymbol 指定の数値
	 *@param bThrowException 例外を発生させる 
	 *@return 用紙切断コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFeedCutCommand(boolean bNumFlag, int iTerminalSymbol, boolean bThrowException) throws PrinterCommandException{
		// The alternate path applies only to station 0 when bit 1 of its ARP function value is
		// set.
		boolean bFuncB = false;
		int iStation = m_objPrinterSetting.getStation();
		if((iStation == 0) && ((m_objDeviceCapabilityStruct.getARPFunction(iStation) & 1) == 1)){
			bFuncB = true;
		}
		//切断コマンドを取得する。
		ByteArray objCutCommand = new ByteArray();
		// createPaperCutCommand always runs first, so its validation and cursor updates apply on
		// both paths; the alternate path discards its bytes.
		objCutCommand.append(createPaperCutCommand(bNumFlag, iTerminalSymbol, bThrowException));
		ByteArray objCommandData = new ByteArray();
		//ヘッドとカッターの距離を取得する。
		int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
		// On the alternate path, a zero unit feed is followed by getCommandCutterFuncB with the
		// percentage (clamped to 100) and the head-to-cutter distance.
		if(bFuncB == true){
			if((bNumFlag == false)||(iTerminalSymbol > 100)){
				iTerminalSymbol = 100;
			}
			objCommandData.append(m_objCommandCreator.getCommandUnitFeed(0));
			objCommandData.append(m_objCommandCreator.getCommandCutterFuncB(iTerminalSymbol, iDistanceHeadToCutter));
		}
		else{
			// Otherwise the paper is fed by the head-to-cutter distance before the ordinary cut
			// bytes, so the last printed line clears the cutter.
			objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter));
			objCommandData.append(objCutCommand.getBytes());
		}
		m_bESC_LineFeed = true;
		//カーソル位置を戻す。
		m_iCursorPosition = 0;
		// Output that is not empty settles an undecided need-feed flag at 0, because the feed
		// already moved the paper.
		if((objCommandData.length() == 0)||(m_iNeedFeed != -1)){
		}
		else{
			m_iNeedFeed = 0;
		}
		return objCommandData.getBytes();
	}

	/**
	 *スタンプ後に用紙切断するコマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iTerminalSymbol 指定の数値
	 *@param bThrowException 例外を発生させる 
	 *@return 用紙切断コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createStampCutCommand(boolean bNumFlag, int iTerminalSymbol, boolean bThrowException) throws PrinterCommandException{
		ByteArray objCutCommand = new ByteArray();
		ByteArray objStampCommand = new ByteArray();
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		// Both the cutter and the stamp must be present; validation throws for either one missing,
		// and printing returns an empty array.
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		boolean bStamp = m_objPrinterCommonProperties.getCapRecStamp();
		//切断器の機能対応を確認する。
		if(iCutterType == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//スタンプの機能対応を確認する。
		if(bStamp == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//切断コマンドを作成する。
		objCutCommand.append(createPaperCutCommand(bNumFlag, iTerminalSymbol, bThrowException));
		//スタンプコマンドを作成する。
		objStampCommand.append(createStampCommand(bThrowException));
		// An empty stamp command, or an empty cut when a nonzero percentage was given, is an error
		// with code -1 during validation and yields no bytes when printing.
		if(((bNumFlag == true)&&(iTerminalSymbol != 0)&&(objCutCommand.length() == 0))||(objStampCommand.length() == 0)){
			if(bThrowException){
				throw new PrinterCommandException(-1, "createStampCutCommand");
			}
			else{
				return new byte[0];
			}
		}
		ByteArray objCommandData = new ByteArray();
		//スタンプとカッターの距離を取得する。
		int iDistanceHeadToStamp = m_objDeviceCapabilityStruct.getDistanceStampToCutter(iStation);
		// The order is stamp, then a feed by the stamp-to-cutter distance, then the cut, so the
		// stamped area reaches the cutter before the paper is cut.
		objCommandData.append(objStampCommand.getBytes());
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToStamp));
		objCommandData.append(objCutCommand.getBytes());
		m_bESC_LineFeed = true;
		//カーソル位置を戻す。
		m_iCursorPosition = 0;
		return objCommandData.getBytes();
	}
	
	/**
	 * バーコード印字の属性値を取得する。
	 *@param strResult バーコード印字の属性取得元文字列
	 *@param strParseStart 属性値開始文字列
	 *@param strParseEnd 属性値終了文字列
	 *@param iOffset 属性値抽出のオフセット
	 *@return 属性値
	 */
	protected int parseBarCodeAttribute(String strResult, String strParseStart, String strParseEnd, int[] iOffset){
		//属性値をセットする変数
		int iReturn = 0;
		// A negative offset means an earlier field already failed. Each failure sets the offset to
		// -1, so every later field of the same barcode also returns -1.
		if(iOffset[0] < 0){
			return -1;
		}
		// The start delimiter must sit exactly at the current offset; a letter found further on
		// counts as malformed.
		if(strResult.indexOf(strParseStart, iOffset[0]) != iOffset[0]){
			//異常値が検出されたのでエラーリターン
			iOffset[0] = -1;
			return -1;
		}
		// The value lies between the start delimiter and the next end delimiter. For "s101h50…" at
		// offset 0, iStartIndex is 0 and 'h' is at 4, so substring(1, 4) gives "101".
		int iStartIndex = strResult.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex = strResult.indexOf(strParseEnd, iOffset[0]);
		if((iStartIndex < 0)||(iEndIndex < iStartIndex)){
			iOffset[0] = -1;
			return -1;
		}
		//属性値文字列を取得する
		String strParsedAttributeValue = strResult.substring(iStartIndex + 1, iEndIndex);
		// A value that is not an integer, such as an empty one, fails the whole parse.
		try{
			iReturn = Integer.parseInt(strParsedAttributeValue);
		}
		catch(Exception e){
			iOffset[0] = -1;
			return -1;
		}
		// The offset moves to the end delimiter, which is the start delimiter of the next field.
		iOffset[0] = iEndIndex;
		//属性値を返す。
		return iReturn;
	}

	/**
	 * バーコード印字コマンドを作成する。
	 * @param iNumber 指定の数値
	 * @param strAttribute 数値以降の文字列
	 * @param bThrowException 例外を発生させる 
	 * @return バーコード印字のコマンド
	 * @exception  PrinterCommandException
	 */
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの取得
		int iStation = m_objPrinterSetting.getStation();
		// Barcode support is looked up for the slip-mapped station.
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//機能対応を確認する。
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//属性の区切り文字
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";
		//バーコード属性値の開始位置
		int[] iOffset = new int[1];
		// The attribute text must start with 's' and end with 'e'; anything else is rejected at
		// the final else.
		iOffset[0] = 0;
		//値のParseを行う。
		if((strAttribute.startsWith(cSymbology) == true) && (strAttribute.endsWith("e") == true)){
			// For "s101h50w2a-2t-13d1234e" the fields parse as symbology 101, height 50, width 2,
			// alignment -2 and text position -13, leaving the offset at the 'd' (index 16).
			int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
			// The data lies between the 'd' and the final 'e'; in the example above it is
			// substring(17, 21), "1234".
			int iStartIndex = iOffset[0];
			int iEndIndex = strAttribute.length() - 1;
			// Symbology must be 0 or more and height and width above 0; negative alignment and
			// text position values pass.
			if((iSymbology < 0) ||(iHeight <= 0) ||(iWidth <= 0) ||(iStartIndex < 0) ||(iEndIndex < 0) ||(iStartIndex > iEndIndex)){
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				return new byte[0];
			}
			//バーコードデータ
			String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
			// The current rotation mode must appear in the station's barcode rotation list for 90,
			// 270 and 180 degree modes.
			int iRotationMode = m_objPrinterSetting.getRotationMode();
			//回転サポート一覧
			int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
			// An unsupported 90 or 270 degree rotation throws code -1 during validation and yields
			// an empty array when printing.
			if((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)){
				boolean bSupport = false;
				for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
					if(aiBarCodeRotationList[iCount] == iRotationMode){
						bSupport = true;
						break;
					}
				}
				if(bSupport == false){
					if(bThrowException){
						throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
					}
					else{
						return new byte[0];
					}
				}
			}
			// An unsupported 180 degree rotation is handled the same way.
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				boolean bSupport = false;
				for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
					if(aiBarCodeRotationList[iCount] == iRotationMode){
						bSupport = true;
						break;
					}
				}
				if(bSupport == false){
					if(bThrowException){
						throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
					}
					else{
						return new byte[0];
					}
				}
			}
			//ステーション4は未サポート。
			if(iStation == 4){
				// Station 4 cannot print barcodes.
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
				}
				else{
					return new byte[0];
				}
			}
			// The barcode is framed by LF, rotation and alignment commands around the creator's
			// bytes.
			ByteArray objCommandData = new ByteArray();
			//行頭でなければ改行を付与。
			if(m_iCursorPosition != 0){
				// A barcode always starts on a fresh line; an LF is written when the cursor is
				// past column 0.
				objCommandData.append("\n");
			}
			// Any rotation other than normal asks the barcode creator to add its own rotate
			// command.
			boolean bAddRotateCommand = false;
			if(iRotationMode != POSPrinterConst.PTR_RP_NORMAL){
				bAddRotateCommand = true;
			}
			byte[] abyCommand = new byte[0];
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;
			//バーコードコマンドを取得する。
			try{
				// The service sets the symbology, builds a creator for station, size, alignment,
				// text position and rotation, and converts the data. Parameter and barcode errors
				// become JPOS_E_ILLEGAL in validation; any other exception becomes code -1.
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

				//バーコードインスタンスを生成する
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

				//バーコードデータの編集
				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

				//バーコードコマンドの作成
				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
				abyCommand = objCommandStruct.getCommand();

			}
			//+ バーコードでのチェックにより例外をcatch
			catch(IllegalParameterException ex1){
				// When printing, a rejected barcode yields no bytes but the sequence is still
				// consumed by the caller.
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else{
					return new byte[0];
				}
			}
			catch(PrintBarCodeException ex2){
				if(bThrowException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				}
				else{
					return new byte[0];
				}
			}
			catch(Exception ex){
				if(bThrowException){
					// Any other exception from building the barcode is reported with code -1
					// during validation.
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
				}
				else{
					return new byte[0];
				}
			}
			//印字カウント取得
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), 
												 objCommandStruct.getWidth(), 
												 m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation), 
												 m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), 
												 m_objPrinterSetting.getLineSpacing()
												 );
			// Printed-character and barcode counts are updated before the empty-command check, so
			// a barcode that produced no bytes is still counted.
			m_objPrintStruct.setBarCodePrintedCount(1);
			// An empty barcode command discards the LF prepared above and returns nothing.
			if(abyCommand.length == 0){
				return new byte[0];
			}
			// For 180 degree rotation the barcode is wrapped in upside-down off before and
			// upside-down on after it.
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
			}
			//アライメントが設定されている場合は左寄せに戻す。
			if((m_iAlignment != -1)&&(m_objDeviceCapabilityStruct.getCapAlignment(iStation))){
				// When an alignment is active and supported, the barcode is printed left aligned,
				// and the active alignment is restored after it.
				objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
			}
			//コマンド追加
			objCommandData.append(abyCommand);
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
			}
			//アライメントが設定されている場合はアライメントを戻す。
			if((m_iAlignment != -1)&&(m_objDeviceCapabilityStruct.getCapAlignment(iStation))){
				objCommandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
			}
			//印刷ステーション取得
			iStation = m_objPrinterSetting.getStation();
			if(iStation == 1){
				iStation = m_objPrinterSetting.getSlipSelection();
			}
			if(iStation == 4){
				return new byte[0];
			}
			// The barcode leaves the paper at the start of a line, so the cursor returns to 0 and
			// the ESC line-feed flag is raised.
			m_bESC_LineFeed = true;

			//カーソル位置リセット
			m_iCursorPosition = 0;
			return objCommandData.getBytes();
		}
		else{
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else{
				return new byte[0];
			}
		}
	}

	/**
	 * ビットマップを印字するコマンドを作成する。
	 *@param iNumber 呼び出すビットマップの番号
	 *@param bThrowException 例外を発生させる 
	 *@return ビットマップを印字するコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException{
		// Bitmap support is checked for the slip-mapped station.
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//ビットマップ番号を確認する。
		if((iNumber < 1)||(iNumber > 20)){
			// Only bitmap numbers 1 to 20 are accepted; validation throws and printing returns
			// empty otherwise.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		// The rotation mode decides the bitmap path: 90 or 270 degrees stop below, 180 degrees
		// changes the mode passed to the bitmap instance.
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		//回転サポート一覧
		int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);
		//90度・270度回転ではコマンドを作成しない。
		if((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)){
			// A 90 or 270 degree rotation never prints a bitmap here: validation throws only when
			// the rotation is missing from the bitmap rotation list, and in every other case an
			// empty array is returned.
			boolean bSupport = false;
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}
			if((bSupport == false) && bThrowException){
				throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			// Even a supported 90 or 270 degree rotation ends here with no bytes.
			return new byte[0];
		}
		// 1 is the mode passed for unrotated bitmaps; a supported 180 degree rotation passes 259
		// instead.
		int iRotateModeForImage = 1;
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
			boolean bSupport = false;
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}
			if(bSupport == true){
			}
			else{
				if(bThrowException){
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				else{
					return new byte[0];
				}
			}
			iRotateModeForImage = 259;
		}
		//ステーション4は未サポート。
		if((iStation == 4) && bThrowException){
			// Station 4 is refused only during validation; when printing the bitmap path
			// continues.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
		}
		ByteArray objCommandData = new ByteArray();
		//行頭でなければ改行を付与。
		if(m_iCursorPosition != 0){
			objCommandData.append("\n");
		}
		byte[] abyCommand = new byte[0];
		try{
			// Errors from the bitmap instance are swallowed, and an empty command then makes the
			// method return no bytes, dropping the LF prepared above.
			abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
		}
		catch(Exception e){
			//ignore
		}
		if(abyCommand.length == 0){
			return new byte[0];
		}
		//倒立印字の設定と解除を行うか
		boolean bResetUpsideDown = true;
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
			try{
				// For 180 degree output the image's command type decides whether the upside-down
				// wrap is needed; any exception leaves the wrap on.
				SidewayPrintImageStruct objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
				if(objSidewayImageStruct != null){
					//コマンドタイプを取得する。
					int iCommandType = objSidewayImageStruct.getCommandType();
					// The wrap is skipped whenever bit 0x100 of the command type is set, since
					// both tests require that bit.
					if(((iCommandType & 0x100) == 256)||((iCommandType & 0x300) == 768)){
						bResetUpsideDown = false;
					}
				}
			}
			catch(Exception e){
			}
		}
		// Without that bit, the bitmap is wrapped in upside-down off and on, the same way as
		// barcodes.
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true){
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		//アライメントが設定されている場合は左寄せに戻す。
		if((m_iAlignment != -1)&&(m_objDeviceCapabilityStruct.getCapAlignment(iStation))){
			objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}
		//コマンド追加
		objCommandData.append(abyCommand);
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true){
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		//アライメントを戻す。
		objCommandData.append(createAlignmentCommand(m_iAlignment, false));
		// After the bitmap the active alignment is re-sent through createAlignmentCommand (left
		// when none is set), and the cursor is back at column 0.
		m_bESC_LineFeed = true;
		//カーソル位置を戻す。
		m_iCursorPosition = 0;
		//印字カウント取得
		SidewayPrintImageStruct objSidewayStruct = null;
		// Printed-character counts use the image's dot height and width against the default
		// character size and line spacing; failures here are ignored and leave the counts
		// unchanged.
		try{
			objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
			m_objPrintStruct.setCharPrintedCount(objSidewayStruct.getDotHeight(), 
												 objSidewayStruct.getDotHeight(), 
												 objSidewayStruct.getDotWidth(), 
												 m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation), 
												 m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), 
												 m_objPrinterSetting.getLineSpacing()
												 );
		}
		catch (Exception e) {
			//無視
		}
		return objCommandData.getBytes();
	}

	/**
	 * 指定行数の行送りを行う
	 *@param bNumFlag 数値指定があるか
	 *@param iLineNumber LFの回数
	 *@param bThrowException 例外を発生させる 
	 *@return LFコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iLineNumber, boolean bThrowException) throws PrinterCommandException{
		ByteArray objCommandData = new ByteArray();
		//エラー番号
		int iErrorCode = 0;
		// lF without digits feeds one line.
		if(bNumFlag == false){
			iLineNumber = 1;
		}
		//指定数値の制限
		if(iLineNumber >= 10000){
			// Counts of 10000 or more are clamped to 9999 and error 106 is recorded; for 12000 the
			// printer gets 9999 lines, and only validation raises the error.
			iLineNumber = 9999;
			iErrorCode = 106;
		}
		//LineFeedの分だけ改行する。
		objCommandData.append(m_objCommandCreator.getCommandPrintLF(iLineNumber));
		//機能対応を確認する。
		if(bThrowException){
			// An empty feed command means the feed is unsupported, which only validation reports.
			if(objCommandData.length() == 0){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			if(iErrorCode != 0){
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}
		// A line feed leaves the cursor at column 0 and raises the ESC line-feed flag; non-empty
		// output settles an undecided need-feed flag at 0.
		m_bESC_LineFeed = true;
		//カーソル位置リセット
		m_iCursorPosition = 0;
		// Once m_iNeedFeed is 0 or 1 it is left unchanged here.
		if(objCommandData.length() == 0 || m_iNeedFeed != -1){
		}
		else{
			m_iNeedFeed = 0;
		}
		return  objCommandData.getBytes();
	}

	/**
	 *指定単位の紙送りを行う
	 *@param bNumFlag 数値指定があるか
	 *@param iFeedNumber 紙送り量
	 *@param bThrowException 例外を発生させる 
	 *@return UFコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iFeedNumber, boolean bThrowException) throws PrinterCommandException{
		ByteArray objCommandData = new ByteArray();
		//エラー番号
		int iErrorCode = 0;
		// uF without digits feeds one unit, and the same 9999 clamp and error 106 apply as for lF.
		if(bNumFlag == false){
			iFeedNumber = 1;
		}
		//指定数値の制限
		if(iFeedNumber >= 10000){
			iFeedNumber = 9999;
			iErrorCode = 106;
		}
		//ステーション取得
		int iStationIndex = m_objPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}
		// The vertical dpi of the slip-mapped station is used, because the feed is vertical.
		int iDpi = m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex);
		// The amount is given in the current map mode and converted to dots by UnitConversion
		// before the unit-feed command is built.
		int iMapMode = m_objPrinterCommonProperties.getMapMode();
		//マップモードの単位をドットに変換して紙送りする。
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(UnitConversion.convertMapToDot(iFeedNumber, iMapMode, iDpi)));
		//機能対応を確認する。
		if(bThrowException){
			if(objCommandData.length() == 0){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			if(iErrorCode != 0){
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}
		m_bESC_LineFeed = true;
		//カーソル位置リセット
		m_iCursorPosition = 0;
		if(objCommandData.length() == 0 || m_iNeedFeed != -1){
		}
		else{
			m_iNeedFeed = 0;
		}
		return  objCommandData.getBytes();
	}

	/**
	 * 逆改行を行う
	 *@param bNumFlag 数値指定があるか
	 *@param iFeedNumber reverseの回数
	 *@param bThrowException 例外を発生させる 
	 *@return reverseコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFeedReverseCommand(boolean bNumFlag, int iFeedNumber, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの番号を取得する。
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//最大逆改行量
		int iMaxReverseFeed = m_objDeviceCapabilityStruct.getReverseFeedMax(iStation);
		// A maximum reverse feed of 0 or less means reverse feed is unsupported.
		boolean bFunction = (iMaxReverseFeed > 0);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed reverse is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		if(bNumFlag == false){
			iFeedNumber = 1;
		}
		//最大逆改行量で制限する
		if(iFeedNumber > iMaxReverseFeed){
			// Above the maximum, validation throws JPOS_E_ILLEGAL and printing clamps to the
			// maximum; with a maximum of 3, a request of 5 feeds back 3.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Feed value is not supported.");
			}
			else{
				iFeedNumber = iMaxReverseFeed;
			}
		}
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandReverseFeed(iFeedNumber));
		m_bESC_LineFeed = true;
		//カーソル位置リセット
		m_iCursorPosition = 0;
		if(objCommandData.length() == 0 || m_iNeedFeed != -1){
		}
		else{
			m_iNeedFeed = 0;
		}
		return  objCommandData.getBytes();
	}

	/**
	 * フォント書体の変更を行う。
	 *@param iNumber フォントの種類
	 *@param bThrowException 例外を発生させる 
	 *@return フォント書体の変更を行うコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//書体テーブル
		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
		//書体が取得できない。
		if((astrFontTypefaceTable == null)||((astrFontTypefaceTable.length == 1)&&(astrFontTypefaceTable[0].equals("") == true))){
			// A null typeface list, or a list holding only an empty name, means typefaces are
			// unsupported.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//iNumberが範囲外
		if((iNumber < 0)||(iNumber > astrFontTypefaceTable.length)){
			// 0 selects the default typeface and 1 to length select the list entry at index
			// iNumber - 1; with {"A", "OCR-B"}, fT 2 selects "OCR-B".
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		// Bytes are produced only when switching to or from OCR-B; any other switch only records
		// the number and name in the setting.
		ByteArray objCommandData = new ByteArray();
		//OCR-Bへの切り替えまたはOCR-Bからの切り替えの場合のみコマンドを作成する
		if((m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)||((iNumber >= 1)&&(astrFontTypefaceTable[iNumber-1].equals("OCR-B") == true))){
			// Letter quality 1 is used when the station reports letter quality support, else 0.
			int iLetterQuality = 0;
			boolean bSupportLetterQuality = m_objPrinterCommonProperties.getStnLetterQuality(iStation);
			if(bSupportLetterQuality == true){
				iLetterQuality = 1;
			}
			else{
				iLetterQuality = 0;
			}
			//指定された書体を設定しておく。
			m_objPrinterSetting.setFontTypeface(iNumber);
			//既定の書体に戻す
			if(iNumber == 0){
				// Returning to the default typeface clears the name first, so the OCR-B checks in
				// the bold, underline, size and reverse creators no longer block the attributes
				// that are re-sent next.
				int iFontIndex = m_objPrinterSetting.getFontIndex();
				m_objPrinterSetting.setFontTypefaceName("");
				//フォントと印字品質を戻し、各属性を再出力する。
				objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation));
				objCommandData.append(m_objCommandCreator.getCommandQuality(iLetterQuality, iStation));
				// After the font and quality commands, bold, underline, size and reverse video are
				// re-sent from the member mirrors so the default font carries the current
				// attributes.
				objCommandData.append(createBoldCommand(m_bBold, false));
				objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, false));
				objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], false));
				objCommandData.append(createReverseVideoCommand(m_bReverseVideo, false));
			}
			else{
				//書体名を設定しておく。
				m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
				// Switching to OCR-B stores its name and sends font type 1 and quality 1 for the
				// station.
				objCommandData.append(m_objCommandCreator.getCommandFontType(1, iStation));
				objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStation));
			}
		}
		else{
			//書体の設定のみ行う。
			m_objPrinterSetting.setFontTypeface(iNumber);
			// A non-OCR-B switch stores the list entry, or an empty name for 0, and returns no
			// bytes.
			if(iNumber >= 1){
				m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber-1]);
			}
			else{
				m_objPrinterSetting.setFontTypefaceName("");
			}
			return new byte[0];
		}
		return objCommandData.getBytes();
	}

	/**
	 * 指定された属性の印字コマンドを作成する。
	 *@param bNumFlag 画数指定があるか
	 *@param iNumber アンダーラインの太さ
	 *@param bThrowException 例外を発生させる 
	 *@return 指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException{
		// Underline limits come from the slip-mapped station.
		int iStationIndex = m_objPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}
		//アンダーラインの最大の太さを取得。
		int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		// A maximum thickness of 0 or less means underline is unsupported.
		boolean bFunction = (iUnderLineThicknessMax > 0);
		//機能対応を確認する。
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Underline is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//値を指定しないと1とする。
		if(bNumFlag == false){
			// Without digits the thickness is 1.
			iNumber = 1;
		}
		//指定数値の制限
		if(iNumber > iUnderLineThicknessMax){
			// Above the maximum, validation throws JPOS_E_ILLEGAL and printing clamps to the
			// maximum.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Underline thickness value is not supported.");
			}
			else{
				iNumber = iUnderLineThicknessMax;
			}
		}
		//OCR-Bでは動作しない。
		if((m_objPrinterSetting.getFontTypeface() != 0)&&(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)&&(iNumber != 0)){
			// With OCR-B active, any non-zero thickness yields no bytes and leaves
			// m_iUnderLineThickness as it was; thickness 0 still goes through.
			return new byte[0];
		}
		//フォントインデクスを取得する。
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		//コマンドを作成する。
		ByteArray objCommandData = new ByteArray();
		// The underline command also carries bold and the current size, so the creator can rebuild
		// the whole font setting; the thickness is then stored.
		objCommandData.append(m_objCommandCreator.getCommandUnderline(iFontIndex, m_bBold, iNumber, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));
		//アンダーラインの太さを保持する。
		m_iUnderLineThickness = iNumber;
		return objCommandData.getBytes();
	}

	/**
	 * 指定された属性の印字コマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iNumber 色番号
	 *@param bThrowException 例外を発生させる 
	 *@return 指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException{
		//値を指定しないと2とする。
		if(bNumFlag == false){
			// Without digits the color defaults to 2.
			iNumber = 2;
		}
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//機能対応を確認する。
		if(bThrowException){
			// Validation requires exactly one set bit among the low 8 bits of the color, and that
			// bit must be in the station's color capability mask. 2 has one bit and passes if
			// supported; 3 has two bits and 0 has none, so both are rejected.
			int iSupportColor = m_objPrinterCommonProperties.getCapStnColor(iStation);
			int iBitCount = 0;
			int iCopyNumber = iNumber;
			int iShiftCount = 0;
			//下位8ビットで立っているビット数を数える。
			for(iShiftCount = 0; iShiftCount < 8; iShiftCount++){
				if(((iCopyNumber >> iShiftCount) & 1) == 1){
					iBitCount++;
				}
			}
			//1色のみ有効
			if((iCopyNumber == 0) ||(iBitCount > 1) ||(!((iSupportColor & (iNumber)) != 0))){
				// Printing skips this check and passes the number straight to the creator.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "This color is not supported.");
			}
		}
		//OCR-Bでは動作しない。
		if((m_objPrinterSetting.getFontTypeface() != 0)&&(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)&&(iNumber != 1)){
			// With OCR-B active, only color 1 produces bytes and updates m_iColor.
			return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();
		//コマンドを作成する。
		objCommandData.append(m_objCommandCreator.getCommandColor(iNumber, iStation));
		//色を保持する。
		m_iColor = iNumber;
		// The color is stored in m_iColor, so createNormalCommand restores color 1 only when it
		// differs.
		return objCommandData.getBytes();
	}

	/**
	 * 指定された属性の印字コマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iNumber シェーディング番号
	 *@param bThrowException 例外を発生させる 
	 *@return 指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createShadingCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException{
		// Shading support is checked for the slip-mapped station.
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//機能対応を確認する。
		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStation);
		if(bFunction == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Shading is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		// A supported shading request also returns no bytes, so shading only ever affects
		// validation.
		return new byte[0];
	}

	/**
	 * 指定された属性の印字コマンドを作成する。
	 *@param iHeight 縦幅の倍率
	 *@param iWidth 横幅の倍率
	 *@param bThrowException 例外を発生させる 
	 *@return 指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		// Size limits come from the slip-mapped station's maximum height and width multipliers.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//範囲を確認する。
		if((iHeight < 1)||(iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation))||
			(iWidth < 1)||(iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation))){
			// Out of range values throw JPOS_E_ILLEGAL during validation; when printing each axis
			// is clamped to 1 to its maximum. With a maximum width of 2, width 4 becomes 2.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font size is not supported.");
			}
			else{
				//範囲内におさめる。
				if(iHeight < 1){
					iHeight = 1;
				}
				else if(iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)){
					iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation);
				}
				if(iWidth < 1){
					iWidth = 1;
				}
				else if(iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)){
					iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation);
				}
			}
		}
		//OCR-Bでは動作しない。
		if((m_objPrinterSetting.getFontTypeface() != 0)&&(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)&&((iHeight != 1)||(iWidth != 1))){
			// With OCR-B active, only 1x1 produces bytes and updates the size mirror.
			return new byte[0];
		}
		// The size command also carries bold and underline thickness so the full font setting is
		// rebuilt in one command.
		ByteArray objCommandData = new ByteArray();
		//コマンドを作成する。
		objCommandData.append(m_objCommandCreator.getCommandFontSize(m_objPrinterSetting.getFontIndex(), m_bBold, m_iUnderLineThickness, iHeight, iWidth, iStation));
		//文字サイズを保持する。
		m_aiFontSize[0] = iWidth;
		// The stored size always reflects the clamped values, with width at index 0 and height at
		// index 1.
		m_aiFontSize[1] = iHeight;
		return objCommandData.getBytes();
	}

	/**
	 * 指定された属性の印字コマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iNumber 色の指定
	 *@param bThrowException 例外を発生させる 
	 *@return 指定された属性の印字コマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException{
		// The color capability is read for the slip-mapped station.
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		//フルカラー対応か調べる。
		int iColor = m_objPrinterCommonProperties.getCapStnColor(iStation);
		// Bit 0x80000000 of the color capability marks full color; without it validation throws
		// JPOS_E_FAILURE.
		if(!((iColor & 0x80000000) != 0)){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Full color is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		else{
			// Full color support still yields no bytes, so fC and the reset in createNormalCommand
			// add nothing to the stream.
			return new byte[0];
		}

	}
	
	/**
	 *取り消し線の指定を行う。
	 *@param iNumber 取り消し線の指定値 
	 *@param bEnable 取り消し線を有効にするか
	 *@param bThrowException 例外を発生させる 
	 *@exception PrinterCommandException PrinterCommandException
	 */
	public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		// Strike-through support is read from the capability struct for the slip-mapped station.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough(iStation);
		//機能対応を確認する。
		if(bSupported == false){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
			}
			else{
				return;
			}
		}

		// Enabling with a number above 0 turns strike-through on; enabling with 0, or disabling,
		// turns it off.
		if(bEnable == true){
			if(iNumber > 0){
				//設定を行う。
				m_objESCStrikeThrough.setStrikeThroughMode(true);
			}
			else{
				m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		}
		else{
			m_objESCStrikeThrough.setStrikeThroughMode(false);
		}
	}

	/**
	 * 指定された罫線のコマンド取得 
	 * @param iNumber 属性文字列の長さ
	 * @param strAttribute 罫線の属性文字列
	 * @param bThrowException 例外を発生させる 
	 * @return 指定された罫線のコマンド
	 * @exception PrinterCommandException PrinterCommandException
	 */
	public byte[] createRuledLineCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException{
		//印刷ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		// Ruled-line support is read from the common properties for the slip-mapped station.
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//機能対応を確認する。
		int iValue = m_objPrinterCommonProperties.getCapStnRuledLine(iStation);
		if(iValue == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Ruled line is not supported.");
			}
		}
		// Whether ruled lines are supported or not, no bytes are produced; only validation reacts,
		// with JPOS_E_FAILURE when unsupported.
		return new byte[0];
	}

	/**
	 * セットされているすべての属性の設定コマンドを取得する。
	 *@return セットされているすべての属性の設定コマンド
	 */
	protected byte[] getAttributeCommand(){
		// Replays every saved attribute in a fixed order: bold, italic, reverse, size, alignment,
		// underline, color, RGB color and shading.
		ByteArray abyAttributeCommand = new ByteArray();
		// A missing or empty saved array is rebuilt with the default for that attribute. These
		// calls also reset the matching member mirrors, such as m_bBold and m_iAlignment.
		try{
			//未設定の属性は既定値のコマンドを取得する。
			if((m_abyAttributeBold == null) || (m_abyAttributeBold.length == 0)){
				// Italic, RGB color and shading always produce empty arrays, so they are rebuilt
				// on every call and add no bytes.
				m_abyAttributeBold = createBoldCommand(false, false);
			}
			if((m_abyAttributeItalic == null) || (m_abyAttributeItalic.length == 0)){
				m_abyAttributeItalic = createItalicCommand(false, false);
			}
			if((m_abyAttributeReverse == null) || (m_abyAttributeReverse.length == 0)){
				m_abyAttributeReverse = createReverseVideoCommand(false, false);
			}
			if((m_abyAttributeFontSize == null) || (m_abyAttributeFontSize.length == 0)){
				m_abyAttributeFontSize = createFontSizeCommand(1, 1, false);
			}
			if((m_abyAttributeAlignment == null) || (m_abyAttributeAlignment.length == 0)){
				m_abyAttributeAlignment = createAlignmentCommand(-1, false);
			}
			if((m_abyAttributeUnderline == null) || (m_abyAttributeUnderline.length == 0)){
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}
			if((m_abyAttributeCustomColor == null) || (m_abyAttributeCustomColor.length == 0)){
				m_abyAttributeCustomColor = createColorCommand(true, 1, false);
			}
			if((m_abyAttributeRGBColor == null) || (m_abyAttributeRGBColor.length == 0)){
				m_abyAttributeRGBColor = createRGBColorCommand(true, 0, false);
			}
			if((m_abyAttributeShading == null) || (m_abyAttributeShading.length == 0)){
				m_abyAttributeShading = createShadingCommand(true, 0, false);
			}
			//各属性のコマンドを連結する。
			abyAttributeCommand.append(m_abyAttributeBold);
			// If any rebuild throws, the catch keeps what was appended so far and skips the rest.
			abyAttributeCommand.append(m_abyAttributeItalic);
			abyAttributeCommand.append(m_abyAttributeReverse);
			abyAttributeCommand.append(m_abyAttributeFontSize);
			abyAttributeCommand.append(m_abyAttributeAlignment);
			abyAttributeCommand.append(m_abyAttributeUnderline);
			abyAttributeCommand.append(m_abyAttributeCustomColor);
			abyAttributeCommand.append(m_abyAttributeRGBColor);
			abyAttributeCommand.append(m_abyAttributeShading);
		}
		catch(Exception ex){
			//ignore
		}
		return abyAttributeCommand.getBytes();
	}

	/**
	 * 予約切断(ESC "rP")のコマンドを作成する。
	 *@param bNumFlag 数値指定があるか
	 *@param iPercentage 指定の数値
	 *@param bThrowException 例外を発生させる 
	 *@return 予約切断のコマンド
	 *@exception PrinterCommandException PrinterCommandException
	 */
	protected byte[] createReservedCutCommand(boolean bNumFlag, int iPercentage, boolean bThrowException) throws PrinterCommandException{
		// Reserved cut uses the slip-mapped station's cutter type, like the other cut commands.
		int iTerminalSymbol = iPercentage;
		//印刷ステーションの番号を取得する
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) iStation = m_objPrinterSetting.getSlipSelection();
		//ステーションに対応する切断器タイプを取得。
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		//機能対応を確認する。
		if(iCutterType == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else{
				return new byte[0];
			}
		}
		//指定数値がない場合は、100パーセント
		if(bNumFlag == false){
			iTerminalSymbol = 100;
			bNumFlag = true;
		}
		// Only a 100 percent request is checked during validation, and it needs the full-cut bit
		// 0x10; every other percentage passes.
		boolean bException = false;
		//例外発生処理有の場合のみ行う。
		if((bNumFlag == true)&&(bThrowException == true)){
			// The 80 to 99 range and all other values end up with bException false, so they are
			// never rejected here.
			if(iTerminalSymbol == 100){
				//全切断に対応しているか
				if((iCutterType & 0x10) != 0){
					bException = false;
				}
				else{
					bException = true;
				}
			}
			else if((iTerminalSymbol < 100)&&(iTerminalSymbol >= 80)){
				bException = false;
			}
			else{
				bException = false;
			}
			if(bException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		// Percentages above 100 are clamped to 100 before the creator builds the reserved cut.
		if((bNumFlag == false)||(iTerminalSymbol > 100)){
			iTerminalSymbol = 100;
		}
		// Unlike the other cut commands, the reserved cut adds no CR or LF and leaves the cursor
		// and feed flags unchanged.
		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getReservedCutCommand(iTerminalSymbol));
		return objCommandData.getBytes();
	}
}
