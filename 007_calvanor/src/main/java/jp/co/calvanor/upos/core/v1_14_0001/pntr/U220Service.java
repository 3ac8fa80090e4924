package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;

/**
 * <p>TM-U220用サービスクラス</p>
 *
 */
@SuppressWarnings("deprecation")
public abstract class U220Service extends U210Service
	implements UPOSPOSPrinterConst {

	/**
	 * <p>XMLの定義：　「紙種」</p>
	 */
	protected int m_iXmlPaperType = 0;

	/**
	 * <p>XMLの定義：　「漢字２通り印字」</p>
	 */
	protected boolean m_bXmlKanjiTwoWaysPrint = false;

	/**
	 * <p>コンストラクタ</p>
	 *
	 */
	public U220Service() {
		super();

		// プリンタデバイスごとの設定
		m_objPrinterSetting = new UnicodePrinterSetting(0);
	}

	/**
	 * <p>各種ﾌﾟﾛﾊﾟﾃｨ情報をXMLファイルから取得する。 <br>
	 * 各種ﾌﾟﾛﾊﾟﾃｨ情報をUPOS共通項目からのｱﾝﾏｯﾌﾟﾁｪｯｸとDLLﾛｰﾄﾞを行う．</p>
	 *
	 * @throws JposException 復帰コードを保持
	 *
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {

	    m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();

		// プリンタデバイスごとの設定
		try {
			m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
			m_bXmlKanjiTwoWaysPrint = m_objEntry.getBooleanValue("KanjiTwoWaysPrint");
		} catch (Exception ex) {}

		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			// 初期化コマンドの末尾に ESC R 0 を追加する
			ByteArray objTempArray = null;
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			}
			else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			objTempArray.append(27);
			objTempArray.append(82);
			objTempArray.append(0);
			m_abyInitializeCommand = objTempArray.getBytes();
		}

		m_bSupportBuzzer = false;
	}

	/**
	 * <p>コモンプロパティを初期化する </p>
	 *
	 */
	@Override
	protected void initializeCommonProperties() {
		super.initializeCommonProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		objProperties.setCapCoverSensor(true);
		objProperties.setCapCharacterSet(997);
		objProperties.setCapMapCharacterSet(true);
	}

	/**
	 * <p>プロパティ値の初期化</p>
	 * <p>UPOS共通項目のプロパティの初期値およびリミット値をセット(必要に応じて変更).</p>
	 *
	 */
	@Override
	protected void initializeReceiptProperties() {
		super.initializeReceiptProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		if (m_iXmlPaperType == 2){
			objProperties.setCapRecMarkFeed(2);
			m_iSupportFunction |= 8;
		}

		if (m_bXmlKanjiTwoWaysPrint) {
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,36", iStationIndex);
			objProperties.setStnLineWidth(180, iStationIndex);
		}
		else {
			objProperties.setStnLineChars(33, iStationIndex);
			objProperties.setStnLineCharsList("33,40", iStationIndex);
			objProperties.setStnLineWidth(200, iStationIndex);
		}
	}


	/**
	 * <p>PrinterInitに設定されている有効設定項目を使用可能に設定.</p>
	 *
	 */
	@Override
	protected void setInitInformation() {
		int iKanjiType = 1;
		switch (m_iXmlTwoByteCharacter) {
			case 1:
				iKanjiType = 2;
				break;
			case 2:
				iKanjiType = 8;
				break;
			case 3:
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;
			default:
				iKanjiType = 1;
				break;
		}
		m_objPrinterInit.setDeviceSetting(2,	new Integer(iKanjiType));

		if (m_iXmlPaperType == 2){
			m_objPrinterInit.setDeviceSetting(12,	new Boolean(m_bXmlKanjiTwoWaysPrint));
		}

		super.setInitInformation();
	}

	/**
	 * <p>プロパティ値の初期化.</p>
	 * <p>文字セットプロパティに現機種が対応している文字セットを設定する.</p>
	 *
	 * @param iKanjiType 2byte文字タイプ
	 */
	@Override
	protected void setCharacterSetProperties(int iKanjiType) {

		PrinterCommonProperties objProperties =
									(PrinterCommonProperties)m_objProperties;

		// 言語に対応する文字セットを設定する
		switch(iKanjiType) {
		case 1 :	// 言語タイプが1の場合
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								997, 999, 1252} );
			break;
		case 2 :	// 言語タイプが2の場合
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								932, 997, 999, 1252} );
			break;
		case 4 :	// 言語タイプが4の場合
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								950, 997, 999, 1252 } );
			break;
		case 8 :	// 言語タイプが8の場合
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								936, 997, 999, 1252 } );
			break;
		case 16 :	// 言語タイプが16の場合
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								936, 997, 999, 1252 } );
			m_iSupportFunction |= 0x10;
			break;
		default :
			objProperties.setCharacterSetList(
					new int[] { 254, 255, 437, 850, 852,
								858, 860, 863, 865, 866,
								997, 999, 1252 } );
			break;
		}

		// プロパティファイルでデフォルト文字セットが指定されている場合
		if (m_iXmlDefaultCodePage != -1) {
			// CharacterSetListに存在するかを探す
			boolean bHit = false;
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}
			if (bHit) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}
			else {
				objProperties.setCharacterSet(997);	// 省略時
			}
		}
	}
	@Override
	protected void updateProperties() {
		super.updateProperties();

		if (m_objPrinterInit.getDeviceSetting(12).equals(new Integer(0))) {
			m_bXmlKanjiTwoWaysPrint = false;
		}
		else if (m_objPrinterInit.getDeviceSetting(12).equals(new Integer(1))) {
			m_bXmlKanjiTwoWaysPrint = true;
		}
		else if (m_objPrinterInit.getDeviceSetting(12).equals(new Boolean(false))) {
			m_bXmlKanjiTwoWaysPrint = false;
		}
		else {
			m_bXmlKanjiTwoWaysPrint = true;
		}

		updateKanjiTwoWaysPrint();

		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		switch(objLanguageType) {
		case 8:	// 言語タイプが8の場合
			m_objCapStruct.setTwoByteCharacter(8);
			break;
		case 16:	// 言語タイプが16の場合
			m_objCapStruct.setTwoByteCharacter(16);
			break;
		default:	// それ以外の言語タイプの場合
			m_objCapStruct.setTwoByteCharacter(1);
			break;
		}
	}
	/**
	 * <p>漢字２通り印字のセット.</p>
	 * <p>漢字２通り印字の設定に応じて<br>
	 * StnLineChars, StnLineCharsList及びStnLineWidthにセットする値を設定する.</p>
	 *
	 */
	protected void updateKanjiTwoWaysPrint() {
		PrinterCommonProperties objProperties =
									(PrinterCommonProperties)m_objProperties;
		int iLineChars = 0;
		int iStationIndex = 0;
		if (m_bXmlKanjiTwoWaysPrint) {//有効な場合
			iLineChars = objProperties.getStnLineChars(iStationIndex);
			if (iLineChars != 30 &&
					iLineChars != 36)
				objProperties.setStnLineChars(30,
													iStationIndex);
			objProperties.setStnLineCharsList(
				"30,36",
																iStationIndex);
			objProperties.setStnLineWidth(180, iStationIndex);
		}
		else{
			iLineChars = objProperties.getStnLineChars(iStationIndex);
			if (iLineChars != 33 &&
					iLineChars != 40)
				objProperties.setStnLineChars(33,
													iStationIndex);
			objProperties.setStnLineCharsList(
				"33,40",
																iStationIndex);
			objProperties.setStnLineWidth(200, iStationIndex);
		}
	}

	/**
	 * <p>コマンドセッター情報の更新</p>
	 * <p>コマンドセッター情報のコマンド更新を行う。</p>
	 *
	 */
	@Override
	protected void updateUsingCommand(){
		int iStationIndex = 0;
		if (m_iXmlPaperType == 2){
			try {
			  m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("\u001c(L\u0002\000");
			}
			catch(IllegalParameterException objException) {}
		}
	}

	/**
	 * <p>帳票の裁断位置を空送りする。<br>
	 * 印字モードによりそれぞれ以下の動作となる。</p>
	 * <p>
	 *   ノーマルモード時					        コマンドを即時出力する<br>
	 *   トランザクション印字モード時	バッファにコマンドを格納<br>
	 * </p>
	 *
	 * @param iType 空送りの種類
	 * @throws JposException ハードウェアエラー時、その他のエラー
	 */
	@Override
	public synchronized void markFeed(int iType) throws JposException {
		// 共通処理
		super.markFeed(iType);
		int iStationIndex = 0;
		byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);

		// プリンタ設定クラスのクローンを作成
		BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEnd = (BasePrinterSetting)objStart.clone();
		objStart.setBuffer(true);
		objEnd.setBuffer(false);

		// トランザクション印字以外の場合
		if (m_aobjTransactionPrint[iStationIndex] == null) {

			// 出力データ保持構造体を生成
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
				abyCommand,		// 出力データ
				objStart, 		// 開始時の設定
				objEnd, 		// 終了時の設定
				true);			// 空送り

			// 同期モード、非同期モードによって送信関数を変更
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else {
			addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
		}
	}

	/**
	 * <p>2byte文字設定有効時にGB18030に対応するため実装.</p>
	 *
	 * @param iCharacterSet 変更する文字セットに対応するコード
	 * @throws JposException ハードウェアエラー時、その他エラー
	 *
	 */
	@Override
	public void setCharacterSet(int iCharacterSet) throws JposException {
		super.setCharacterSet(iCharacterSet);

		// 文字セットが936の場合のみ処理する
		if(iCharacterSet == 936){
			int iTempCharacterSet = iCharacterSet;
			if ( m_objPrinterInit != null){
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
				if(objLanguageType.intValue() == 16){
					iTempCharacterSet = 18030;
				}
			}
			else{
				if (m_iXmlTwoByteCharacter == 4) {
					iTempCharacterSet = 18030;
				}
			}
			// プリンタ設定クローンに設定
			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
	}

	@Override
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
	throws JposException {
		if (getCharacterSet() != 936){
			return super.convertStringToBytes(strData, iBinaryConversion);
		}
		byte[] abyData = null;
		// バイナリ変換指定時は共通処理で変換する
		switch(iBinaryConversion){
			case 1:
			case 2:
				abyData = super.convertStringToBytes(strData, iBinaryConversion);
				break;
			default:
				String strEncodingName = ByteArray.getCodePageString(
							ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
				try{
					abyData = strData.getBytes(strEncodingName);
				}
				catch(Exception ex){
					abyData = strData.getBytes();
				}
			break;
			}
			return abyData;
	}
	/**
	 * <p>スプールの印刷時に初期化する(実行時のみ). </p>
	 * <p>現機種で整合性のある印字パラメータを設定する(必要に応じて変更).</p>
	 * <p>スプールの印刷の際にUPOS共通のコマンドセッター情報を生成し直す</p>
	 *
	 * @throws JposException ローカルエラーコードを保持,エラー発生時
	 *
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException {
		super.initializeRecUsingCommand();

		int iStationIndex = 0;
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

	}
	/**
	 * <p>ログ用のデバイス情報ファイルを取得します.</p>
	 *
	 * @return デバイス情報ファイル名
	 */
	@Override
	protected String getDeviceInfoFileName() {
	    int iLanguageType = 1;
		if( m_objPrinterInit != null){
		    iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}
		else{
			switch (m_iXmlTwoByteCharacter) {
				case 1:
					iLanguageType = 2;
					break;
				case 2:
					iLanguageType = 8;
					break;
				case 3:
					iLanguageType = 4;
					break;
				case 4:
					iLanguageType = 16;
					break;
				default:
					iLanguageType = 1;
					break;
			}
		}
	    String strDeviceInfoFileName = "TM-U220";
	    switch(iLanguageType){
	    case 1:
	    	strDeviceInfoFileName += "_ank";
	    	break;
	    case 2:
	    	strDeviceInfoFileName += "_jpn";
	    	break;
	    case 4:
	    	strDeviceInfoFileName += "_tc";
	    	break;
	    case 8:
	    case 16:
	    	strDeviceInfoFileName += "_sc";
	    	break;
	    default:
	    	strDeviceInfoFileName += "_ank";
	    	break;
	    }
    	strDeviceInfoFileName += ".txt";
	    return strDeviceInfoFileName;
	}
}
