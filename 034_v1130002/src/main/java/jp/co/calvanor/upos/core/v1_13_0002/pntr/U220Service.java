package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;

//****************************************************************************
//	Ｕ２２０サービスクラス
//****************************************************************************

public abstract class U220Service extends U210Service implements UPOSPOSPrinterConst
{
	
	//---------------------------------------------------------------------
	//	実装非依存メンバーの定義
	//---------------------------------------------------------------------

	protected int		m_iXmlPaperType				= 0;			// 用紙種類設定
	protected boolean	m_bXmlKanjiTwoWaysPrint		= false;		// 双方向漢字印刷
	
	
	//---------------------------------------------------------------------
	//	構築・消滅
	//---------------------------------------------------------------------
	
	// コンストラクタ
	public U220Service()
	{
		// フィールド変数等の初期化は、initializeXXXXメソッドで行う
		
		// プリンタ設定のインスタンス化
		m_objPrinterSetting		= new UnicodePrinterSetting(0);
	}
	
	
	//---------------------------------------------------------------------
	//	初期化処理
	//---------------------------------------------------------------------

	protected void initializeServiceSetting() throws JposException
	{
		// XML Setting defalut ICS match Unicode module
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		
		// 基底クラスの処理を呼ぶ
		super.initializeServiceSetting();
		
		// XMLから受け取った値をそれぞれの変数に入れる
		// Received Value from XML
		try{
			m_iXmlPaperType =
				m_objEntry.getIntValue("RecPaperType");
			m_bXmlKanjiTwoWaysPrint = m_objEntry.getBooleanValue(
				"KanjiTwoWaysPrint");
		}
		catch(Exception e){		// 本メソッド内では全ての例外を無視する(カスタム項目のため)
		}
		
		// U220 ICS Match Unicode module
		if(m_bXMLDefalutICSMatchingUnicodeModule)
		{
			// set ESC R 0
			ByteArray abaInitializeCommand = null;
			if(m_abyInitializeCommand == null)
			{
				abaInitializeCommand = new ByteArray();
			}
			else
			{
				abaInitializeCommand =
					new ByteArray(m_abyInitializeCommand);
			}
			abaInitializeCommand.append(27);
			abaInitializeCommand.append(82);
			abaInitializeCommand.append(0);
			m_abyInitializeCommand = abaInitializeCommand.getBytes();
		}
		
		// ブザーのサポートを禁止する
		m_bSupportBuzzer = false;
		
	}
	
	protected void initializeCommonProperties()
	{
		// 基底クラスの処理を呼ぶ
		super.initializeCommonProperties();
		
		// プロパティを編集
		PrinterCommonProperties prop =
			(PrinterCommonProperties)m_objProperties;
		prop.setCapCoverSensor(true);
		prop.setCapCharacterSet(997);
		prop.setCapMapCharacterSet(true);
	}
	
	// POSPrinterのプロパティ初期化(印刷関連)
	protected void initializePrintingProperties()
	{
	}
	// POSPrinterのプロパティ初期化(レシート印刷関連)
	protected void initializeReceiptProperties()
	{
		// 基底クラスの処理を呼ぶ
		super.initializeReceiptProperties();
		
		// プロパティを編集
		PrinterCommonProperties prop =
			(PrinterCommonProperties)m_objProperties;
		
		if(m_iXmlPaperType == 2)
		{
			prop.setCapRecMarkFeed(2);
			m_iSupportFunction |= 8;
		}
		
		// プロパティを編集
		if(m_bXmlKanjiTwoWaysPrint){
			prop.setStnLineChars(30,0);
			prop.setStnLineCharsList(
					"30,36",0);
			prop.setStnLineWidth(180,0);
		}else{
			prop.setStnLineChars(33,0);
			prop.setStnLineCharsList(
					"33,40",0);
			prop.setStnLineWidth(200,0);
		}
	}
	
	
	//---------------------------------------------------------------------
	//	デバイス初期化に関する
	//---------------------------------------------------------------------
	
	protected void setInitInformation()
	{
		// 漢字種類の設定
		// Kanji Character Set 
		int iCharCode = 1;
		switch(m_iXmlTwoByteCharacter){
		case 1:
			iCharCode = 2;
			break;
		case 2:
			iCharCode = 8;
			break;
		case 3:
			iCharCode = 4;
			break;
        case 4:
            iCharCode = 16;
            break;
		default:
			iCharCode = 1;
			break;
		}

		// 2バイト文字設定
		m_objPrinterInit.setDeviceSetting(2,
							new Integer(iCharCode));
		
		// XML設定の印刷方向
		if(m_iXmlPaperType == 2)
			m_objPrinterInit.setDeviceSetting(12,
						new Boolean(m_bXmlKanjiTwoWaysPrint));
		
		
		
		
		// 基底クラスの処理を呼ぶ
		super.setInitInformation();
	}
	
	
	//---------------------------------------------------------------------
	//	プロパティに関する
	//---------------------------------------------------------------------
	
	protected void setCharacterSetProperties(int iCharacterSet)
	{
		// プロパティを編集
		PrinterCommonProperties prop =
			(PrinterCommonProperties)m_objProperties;
		
		// 文字セット一覧の設定
		switch(iCharacterSet){
			case 1:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,
						997,999,1252
					});
				break;
			case 2:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,932,
						997,999,1252
					});
				break;
			case 4:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,950,
						997,999,1252
					});
				break;
			case 8:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,936,
						997,999,1252
					});
				break;
			case 16:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,936,
						997,999,1252
					});
				m_iSupportFunction |= 0x10;
				break;
			default:
				prop.setCharacterSetList(
					new int[]{
						254,255,437,850,852,858,860,863,865,866,
						997,999,1252
					});
				break;
		}
		
		
		// Default プロバティ設定
		// Set Default Properties
		if(m_iXmlDefaultCodePage != -1)
		{
			boolean bFlag = false;
			for(int i = 0; i < prop.getCharacterSetList().length; i++){
				if(m_iXmlDefaultCodePage ==
								prop.getCharacterSetList()[i]){
					bFlag = true;
					break;
				}else
					continue;
				
			}
			
			// 範囲内の時
			// In Range
			if(bFlag){
				prop.setCharacterSet(m_iXmlDefaultCodePage);
				
			}else{
				prop.setCharacterSet(997);
			}
		}else
			return;
		
	}
	
	protected void updateProperties()
	{
		// 基底クラスの処理を呼ぶ
		super.updateProperties();
		
		// 双方向漢字印刷
		// two Ways Print
		if(m_objPrinterInit.getDeviceSetting(12)
					.equals(new Integer(0)))
			m_bXmlKanjiTwoWaysPrint = false;
		else if(m_objPrinterInit.getDeviceSetting(12)
					.equals(new Integer(1)))
			m_bXmlKanjiTwoWaysPrint = true;
		else if(m_objPrinterInit.getDeviceSetting(12)
					.equals(new Boolean(false)))
			m_bXmlKanjiTwoWaysPrint = false;
		else
			m_bXmlKanjiTwoWaysPrint = true;
		
		
		// 双方向漢字印刷
		updateKanjiTwoWaysPrint();
		
		// 2バイト設定
		switch(((Integer)m_objPrinterInit.getDeviceSetting(2))
					.intValue()){
		case 8:
			m_objCapStruct.setTwoByteCharacter(8);
			break;
		case 16:
			m_objCapStruct.setTwoByteCharacter(16);
			break;	
		default:
			m_objCapStruct.setTwoByteCharacter(
						1);
			break;
		}
		
	}
	
	
	//---------------------------------------------------------------------
	//	双方向漢字印刷の設定
	//---------------------------------------------------------------------
	
	protected void updateKanjiTwoWaysPrint()
	{
		// プロパティを編集
		PrinterCommonProperties prop =
			(PrinterCommonProperties)m_objProperties;
		
		if(m_bXmlKanjiTwoWaysPrint){
			
			boolean bDefaultValue = true;
			
			int iColumn = prop.getStnLineChars(0);
			
			if(iColumn == 30 || iColumn == 36)
				bDefaultValue = false;
			
			if(bDefaultValue)
				prop.setStnLineChars(30,0);
			
			prop.setStnLineCharsList(
				"30,36",0);
			prop.setStnLineWidth(180,0);
			
		}else{
			
			boolean bDefaultValue = true;
			
			int iColumn = prop.getStnLineChars(0);
			
			if(iColumn == 33 ||iColumn == 40)
				bDefaultValue = false;
			
			if(bDefaultValue)
				prop.setStnLineChars(33,0);
			
			prop.setStnLineCharsList(
				"33,40",0);
			prop.setStnLineWidth(200,0);
			
			
		}
	}
	
	
	//---------------------------------------------------------------------
	//	用紙種類の選択に関する
	//---------------------------------------------------------------------
	
	protected void updateUsingCommand()
	{
		// 用紙種類が2(マークフィード対応)の場合のみ
		if(m_iXmlPaperType != 2)
			return;
		
		try{
			// マークフィードコマンドの設定
			m_aobjCommandSetter[0].setCommandMarkFeed(
					"\u001c(L\u0002\0");
		}catch(IllegalParameterException e){
		}
	}
	
	public synchronized void markFeed(int iFeedType) throws JposException
	{
		// 基底クラスの処理を呼ぶ
		super.markFeed(iFeedType);
		
		int iSt = 0;
		
		// 設定コマンドの取得
		byte[] abyCommand =
			m_aobjCommandSetter[iSt].getCommandMarkFeed(iFeedType);
		// プリンタ設定の取得
		BasePrinterSetting objOutputPrinterSetting =
			m_objPrinterSetting.getPrinterSetting(iSt);
		// プリンタ設定のクローンを生成
		BasePrinterSetting objNextOutputPrinterSetting =
			(BasePrinterSetting)objOutputPrinterSetting.clone();
		
		objOutputPrinterSetting.setBuffer(true);
		objNextOutputPrinterSetting.setBuffer(false);
		
		// トランザクション中では無い場合
		if(m_aobjTransactionPrint[iSt] == null){
			OutputDataStruct objOutputDataStruct = new OutputDataStruct();
			objOutputDataStruct.setDataInformation(
									abyCommand,
									objOutputPrinterSetting,
									objNextOutputPrinterSetting,
									true);
			sendOutputData(
							objOutputDataStruct,
							getAsyncMode(),
							true,
							false);
		}else{
			// トランザクション印刷のバッファに追加する
			addTransactionData(iSt,
								abyCommand,
								objOutputPrinterSetting,
								objNextOutputPrinterSetting);
		}
	}
	
	
	//---------------------------------------------------------------------
	//	文字セットの設定に関する
	//---------------------------------------------------------------------
	
	// 936 の場合、2バイト設定が16ならプリンタ設定の文字セットを18030にする
	public void setCharacterSet(int iCharacterSet) throws JposException
	{
		// 基底クラスの処理を呼ぶ
		super.setCharacterSet(iCharacterSet);
		
		// 936 の場合のみ処理する
		// for 936
		if(iCharacterSet != 936)
			return;
		
		int iCodePage = iCharacterSet;
		
		// 初期化完了
		// Comleted Initializing
		if(m_objPrinterInit != null){
			
			// 2バイト設定が16
			if(((Integer)m_objPrinterInit.getDeviceSetting(2))
							.intValue() == 16){
				iCodePage = 18030;
			}
			
		}else{		// 未初期化
					// Not Completed Initializing
			
			
			// XML設定の2バイト文字が4
			if(m_iXmlTwoByteCharacter == 4){
				iCodePage = 18030;
				
			}
			
			
			
		}
		
		// 設定
		// Set Value
		m_objPrinterSetting.setCharacterSet(iCodePage);
	}
	
	
	//---------------------------------------------------------------------
	//	出力データの文字列→byte[]変換
	//---------------------------------------------------------------------
	
	protected byte[] convertStringToBytes(String strData, int iTimeout)
													throws JposException
	{
		byte[] abyRes = null;
		
		if(getCharacterSet() != 936)
			return super.convertStringToBytes(strData, iTimeout);
		
		// 文字列をＢｙｔｅ配列に変換する
		// String transfted Byte[]
		switch(iTimeout)
		{
			case 1:
			case 2:
				abyRes = super.convertStringToBytes(strData, iTimeout);
				break;
			default:
				// CharacterSetの値を、JAVAの文字列に変換する
				// Set CharacterSet Value JAVA Character Set
				String strCharacterSet =
						ByteArray.getCodePageString(
							ByteArray.getCodePageIndex(
								m_objPrinterSetting.getCharacterSet()));
				
				try{
					abyRes = strData.getBytes(strCharacterSet);
				}catch(Exception e){
					abyRes = strData.getBytes();
				}
				break;
		}
		
		return abyRes;
	}
	
	
	//---------------------------------------------------------------------
	//	初期化処理２
	//---------------------------------------------------------------------
	
	protected void initializeRecUsingCommand() throws JposException
	{
		// 基底クラスの処理を呼ぶ
		super.initializeRecUsingCommand();
		
		// 取消線に対応するためｔｒｕｅで初期化
		// Compatible Strike through True
		m_objCapStruct.setStrikeThrough(
							0, true);
		
	}
	
	
	//---------------------------------------------------------------------
	//	その他
	//---------------------------------------------------------------------
	
	protected String getDeviceInfoFileName()
	{
		String strFileName = "TM-U220";
		
		// 2バイト文字設定の取得
		int iCharCode;
		if(m_objPrinterInit != null)
		{
			iCharCode = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		}
		else
		{
			switch(m_iXmlTwoByteCharacter)
			{
			case 1:
				iCharCode = 2;
				break;
			case 2:
				iCharCode = 8;
				break;
			case 3:
				iCharCode = 4;
				break;
			case 4:
				iCharCode = 16;
				break;
			default:
				iCharCode = 1;
				break;
			}
		}
		
		switch(iCharCode)
		{
		case 1:
			strFileName += "_ank";
			break;
		case 2:
			strFileName += "_jpn";
			break;
		case 4:
			strFileName += "_tc";
			break;
		case 8:
		case 16:
			strFileName += "_sc";
			break;
		default:
			strFileName += "_ank";
			break;
		}
		
		// サフィックスは".txt"固定
		return strFileName + ".txt";
	}
}
