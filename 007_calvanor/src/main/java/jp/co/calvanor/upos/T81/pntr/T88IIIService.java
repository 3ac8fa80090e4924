/*
 * Printer service for one model, built on T88IIService. The constructor sets the description
 * strings; later, updateProperties reads the language and paper size from m_objPrinterInit to fill
 * the character-set list, line widths and page area, then snapshots the setting into
 * m_objDeviceSetting. Character set 936 may be held as 18030 on the device side, and
 * setCharacterSet and convertStringToBytes keep that consistent. When statistics are enabled,
 * initializeStatistics and completeRecovery drive a check state in m_iCheckError, which
 * checkOpenClaimEnable consults and which makes it throw JPOS_E_EXTENDED once the state reaches
 * CHECKOUT.
 */
package jp.co.calvanor.upos.T81.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-T88III用のサービスクラス。<BR>
 * TM-T88III用の動作を実装する。<BR>
 * 
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst{

    /**
     * T88IIIServiceコンストラクタ。<BR>
     */
    public T88IIIService(){             
        
        // The parent constructor runs first, so these descriptions replace whatever it stored;
        // initializeStatistics and completeRecovery later compare m_strPhysicalDeviceDescription
        // with this exact text.
        super();
        
        //サービスの説明情報を格納する
        m_strDeviceServiceDescription    = "TM-T88III" + 
                     " Printer JavaPOS Service Driver, " + 
                     "Copyright(c) Seiko Epson Corporation 2001-2004";
        
        //物理デバイスの説明情報を格納する
        m_strPhysicalDeviceDescription    = "EPSON TM-T88III Printer";
    }

	/**
     * 初期化クラスで設定される言語設定により、文字セットのプロパティを設定する。<BR>
     * 
     * @param  iKanjiType  漢字タイプ（言語） 
     */
	protected void setCharacterSetProperties(int iKanjiType){

    	// 437 is the fallback for any kanji type the switch does not list, and it then also drives
    	// the international character lookup at the end.
    	int iCharacterSet = 437;
    	
	    //このメソッドの呼び出しより前にm_objPropertiesは決まっていなくてはならない
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
	    
	    // Each listed type sets the selectable list, the current and capability values in the
	    // properties, and the device-side character set; apart from type 16, only the chosen set
	    // and its list entry differ.
	    switch (iKanjiType){
	    case 1:        //漢字なし
	        iCharacterSet = 437;
	        
	        //プロパティの設定値を更新
            objProperties.setCharacterSetList(
            		new int[]{255,
	                 437,
	                 850, 
        	         852,
        	         858,
        	         860,
        	         863,
        	         865,
	            	 866,
                     999,
	            	 1252
    		});
            objProperties.setCharacterSet(437);
            // The type without kanji reports capability 998, and the kanji types report 11.
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
	        break;
	        
	    case 2:        //日本語
	        iCharacterSet = 932;
	        
	        //プロパティの設定値を更新
            objProperties.setCharacterSetList(
            		new int[]{255,
	                 437,
	                 850, 
        	         852,
        	         858,
        	         860,
        	         863,
        	         865,
	            	 866,
	            	 932,
	            	 999,
	            	 1252
    		});
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(932);
	        break;
	        
	    case 4:        //繁体中国
	        iCharacterSet = 950;
	        
	        //プロパティの設定値を更新
            objProperties.setCharacterSetList(
            		new int[]{255,
	                 437,
	                 850, 
        	         852,
        	         858,
        	         860,
        	         863,
        	         865,
	            	 866,
	            	 950,
                     999,
                     1252
    		});
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(950);
			break;
	        
	    case 8:        //簡体中国
	        iCharacterSet = 936;
	        
	        //プロパティの設定値を更新
            objProperties.setCharacterSetList(
            		new int[]{255,
	                 437,
	                 850, 
        	         852,
        	         858,
        	         860,
        	         863,
        	         865,
	            	 866,
	            	 936,
                     999,
                     1252
    		});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(936);
			break;
	        
	    // Type 16 shows 936 in the properties but writes 18030 to the device setting and ORs 0x10
	    // into m_iSupportFunction, so callers see 936 while the printer is driven with 18030.
	    case 16:       //簡体中国（デバイスには18030を設定）
	        iCharacterSet = 936;
	        
	        //プロパティの設定値を更新
            objProperties.setCharacterSetList(
            		new int[]{255,
	                 437,
	                 850, 
        	         852,
        	         858,
        	         860,
        	         863,
        	         865,
	            	 866,
	            	 936,
                     999,
                     1252
    		});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(18030);
            m_iSupportFunction |= 0x10;
			break;
						
		// An unknown type changes no property and keeps the 437 fallback.
		default:
			break;
			
		}
    	
    	//国際文字セットの設定
		if(! m_bXmlUsedInterCharacterSet){
            // Unless the XML configuration supplies the international character set, it is derived
            // from the character set chosen above; for example, type 2 passes 932 here.
            int iInternalCharConst = getInternalCharConst(iCharacterSet);

            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}    
    }

    /**
     * 言語設定、紙幅取得後にプロパティを更新する。<br>
     * 
     * 以下を更新する。
     * <ul>
     *   <li>言語設定により、文字セットの設定
     *   <li>紙幅設定により、発行可能桁数の設定
     * </ul>
     */
    protected void updateProperties(){

        //プロパティ更新
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // Only station index 0 is updated, both for the line settings and for the station selected
        // below.
        int iStationIndex = 0;

        // Device setting 2 holds the language type and setting 3 the paper size, both read as
        // Integer.
        Object objLanguageType = m_objPrinterInit.getDeviceSetting(2);        
        setCharacterSetProperties(((Integer) objLanguageType).intValue());

        //ペーパーサイズに応じて桁数を設定する
        Object objPaperSize = m_objPrinterInit.getDeviceSetting(3);
        // The low 16 bits divided by 100 give millimetres. For example, 5800 gives 58 and takes
        // the narrow branch, while 8000 gives 80 and takes the default branch, as 0 or any other
        // value does.
        int iPaperSize = (((Integer) objPaperSize).intValue() & 0xffff) / 100;
        switch (iPaperSize){

         // A line-chars value already in the allowed pair is kept, and anything else resets to the
         // first choice; for example, 42 left from a wide setting becomes 30.
         case 58:
                //58mm
                if ((objProperties.getStnLineChars(iStationIndex) != 30) &&
                    (objProperties.getStnLineChars(iStationIndex) != 40)){

                    objProperties.setStnLineChars(30, iStationIndex);
                }

                //文字数の選択肢の設定
                objProperties.setStnLineCharsList("30,40", iStationIndex);

                //プロパティに出力される桁数情報の設定
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setPageModeArea(
                        new Dimension(360, 831), iStationIndex);            
                
                break;
                
         // Every width other than 58 mm uses the 42/56 choices, a 512 line width and 17 sideways
         // lines.
         default:
                //上記以外の場合
                if ((objProperties.getStnLineChars(iStationIndex) != 42) &&
                    (objProperties.getStnLineChars(iStationIndex) != 56)){

                    objProperties.setStnLineChars(42, iStationIndex);
                }

                //文字数の選択肢の設定
                objProperties.setStnLineCharsList("42,56", iStationIndex);

                //プロパティに出力される桁数情報の設定
                objProperties.setStnLineWidth(512, iStationIndex);

                objProperties.setStnSidewaysMaxLines(17, iStationIndex);

                objProperties.setPageModeArea(
                        new Dimension(512, 831), iStationIndex);
                
                break;
        }


        //横向き印字の最大行数を更新
        updateSidewaysMaxLines(iStationIndex);

        //紙幅によらない独自プロパティの設定
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        //バッファリングしない
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);

        m_objPrinterSetting.setStation(iStationIndex);

        //デバイスプロパティ退避
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        // The clone is taken only after every change above, so m_objDeviceSetting carries the
        // final values; updateProperties is then called on it with null.
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * The parent applies the character set first. For 936 only, the device-side value then becomes
     * 18030 when the init object's language type is 16, or, with no init object, when the XML
     * two-byte setting is 4; otherwise it stays 936.
     */
    public void setCharacterSet(int iCharacterSet) throws JposException{
        
        super.setCharacterSet(iCharacterSet);            //親クラスの処理を実行
        if(iCharacterSet == 936){
            int iTempCharacterSet = iCharacterSet;

            if(m_objPrinterInit != null){
                Object objLanguageType = m_objPrinterInit.getDeviceSetting(2);
                if(((Integer) objLanguageType).intValue() == 16){
                    iTempCharacterSet = 18030;
                }
            }else{
                if (m_iXmlTwoByteCharacter == 4) {
                    iTempCharacterSet = 18030;
                }
            }
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }
    
    /**
     * This differs from the parent only while the character set is 936. Conversion types 1 and 2
     * still go to the parent, and every other type is encoded with the code page of the
     * device-side set, which setCharacterSet may have made 18030.
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException{
        if(getCharacterSet() != 936){
            return super.convertStringToBytes(strData, iBinaryConversion);
        }
        
        byte[] abyData = null;
        switch (iBinaryConversion){

            case 1:
            
            case 2:
                abyData = super.convertStringToBytes(strData, iBinaryConversion);
                break;

            default:
                //ユーザーデータ
                //現在の文字セットのエンコーディングでByte値に変換
                String strEncodingName;
                strEncodingName = ByteArray.getCodePageString(
                        ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
                
                // If encoding with that name throws anything, the platform default charset is used
                // instead.
                try{
                    abyData = strData.getBytes(strEncodingName);
                }catch(Exception ex){
                    abyData = strData.getBytes();
                }
                break;
        }
        return abyData;
    }
    /**
     * 統計情報を初期化し、オープン回数のカウントを行う。<br>
     */
    protected void initializeStatistics(){
    
        // All statistics work, including the check state, runs only when XML enables statistics.
        // m_iClaimErrorCount is reset to 0 afterwards in either case, once it has been counted.
        if (m_bXmlSupportStats){
	        createDataStruct(m_strXmlStatisticsClass,m_strXmlStatisticsClassAssem,
	                m_objPrinterInit.getSerialNo(),m_objPrinterInit.getFirmVersion(),m_objPortInitStruct.getPortType());
            createStatisticsInstance(m_objPort);
            //カウントアップ（オープン処理を行ったため）
            countData(1012,m_iClaimErrorCount);
        
            // The check state is handled only while the description is still the constructor's
            // text; any other description sets CHECKERROR_INVALID.
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
    
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals("")){
                    //取得できなかった場合に"1234567890"を設定する
                    m_strSerialNumber = "1234567890";
                }
                    
                // InitSoftware runs only from the INITIAL or INVALID states, so a check already
                // started or counted out survives a reopen.
                if ((m_iCheckError == CHECKERROR_INITIAL) || (m_iCheckError == CHECKERROR_INVALID)) { 	
        	        InitSoftware();         	
                }
            }else {
                m_iCheckError = CHECKERROR_INVALID;
            }
        }
        m_iClaimErrorCount = 0;

    }
    
    /**
     * States of m_iCheckError. InitSoftware sets INITIAL or STARTCHECK. checkOpenClaimEnable moves
     * INITIAL to INVALID after a non-negative count, and moves STARTCHECK to CHECKOUT once its
     * delay passes. A negative count moves either state to CHECKOUT, after which each later
     * checkOpenClaimEnable throws until InitSoftware runs again.
     */
    static final int CHECKERROR_INITIAL = 0;    //初期状態
    static final int CHECKERROR_INVALID = 1;    //無効
    static final int CHECKERROR_STARTCHECK = 2; //エラーチェック開始
    static final int CHECKERROR_CHECKOUT = 3;   //エラーカウントアウト
    
    /**
     * 有効・無効の判断を行い、チェック状態を初期化する。<BR>
     */
    protected void InitSoftware() {    
        
        // iRet stays 0, so 0 % 10 is 0 and the start branch is taken with m_lDelayTime 0 * 1000 =
        // 0.
        int iRet = 0;
        //プロパティ確認
        
        if ((m_objPrinterInit.getDeviceSetting(-2) != null) &&
                (((String)(m_objPrinterInit.getDeviceSetting(-2))).equals("TM-T88IV"))&&
                (((Boolean)(m_objPrinterInit.getDeviceSetting(-1))))){
                // Device setting -2 naming that model, with setting -1 true, keeps the state
                // INITIAL and leaves the delay and start time untouched.
                m_iCheckError = CHECKERROR_INITIAL;
                return;
        }
        else{
            // 10で割り切れる場合はチェックを開始する
            if ((iRet % 10) == 0){
                m_lDelayTime = iRet * 1000;     // 0, 10, 20, 30, 40....
                m_iCheckError = CHECKERROR_STARTCHECK;
                // This start time is what checkOpenClaimEnable subtracts from the current time.
                m_lStartTimeForCheck = System.currentTimeMillis();
            }else{
                m_lDelayTime = -1;
                m_iCheckError = CHECKERROR_INITIAL;
                m_lStartTimeForCheck = 0;
            }
        }           
    }
    
    public void checkOpenClaimEnable() throws JposException{

        // The parent's checks run first and may throw before any state here is looked at.
        super.checkOpenClaimEnable();
        
        if (m_iCheckError == CHECKERROR_STARTCHECK){
            
            // Once the elapsed time reaches m_lDelayTime, the state becomes CHECKOUT, -2001 is
            // counted once and JPOS_E_EXTENDED is thrown. With a delay of 0, the first call after
            // InitSoftware already qualifies.
            if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime){
                //カウントアウトを設定
                m_iCheckError = CHECKERROR_CHECKOUT;
                countData(-2001, 1);
                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
            
        }else if (m_iCheckError == CHECKERROR_CHECKOUT){
            //カウントアウト済み
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }
                
        // STARTCHECK reaches here only while its delay has not yet elapsed.
        if (m_iCheckError == CHECKERROR_INITIAL || m_iCheckError == CHECKERROR_STARTCHECK){
            
            String str = "";
            int iData=0;
            //統計カウント値取得
        
            try {
    			// The count comes back as text; a failing read or a value that does not parse is
    			// caught below and leaves the state unchanged.
    			str = getStatisticsData("BarcodePrintedCount");
    	        iData = Integer.parseInt(str);
    	        
        		// A negative count sets CHECKOUT with zero delay and a fresh start time, so the
        		// CHECKOUT branch above throws on every later call.
        		if (iData < 0) {
                    // カウントアウト開始（戻り値が負値の場合）
                	m_lDelayTime=0;
                    m_iCheckError = CHECKERROR_CHECKOUT;
                    m_lStartTimeForCheck = System.currentTimeMillis();
        			
        			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        		}
        		else {
        			// A non-negative count moves only INITIAL to INVALID; STARTCHECK is left as it
        			// is, so its timer keeps running.
        			if (m_iCheckError == CHECKERROR_INITIAL){
                        m_iCheckError = CHECKERROR_INVALID;         // 再チェックの必要なし
        			}
        		}
            }
            catch(Exception e){
            }
        }
                   
    }
    /**
     * 復帰完了時の共通処理を行う。<br>
     * 親クラスの処理を行った後、統計情報が有効な場合はチェック状態を初期化する。
     */
    protected void completeRecovery(){
    
        // Unlike initializeStatistics, this calls InitSoftware whatever the current state, so a
        // recovery can take CHECKOUT back to INITIAL or STARTCHECK.
        super.completeRecovery();
        if (m_bXmlSupportStats){
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
        
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals("")){
                    //取得できなかった場合に"1234567890"を設定する
                    m_strSerialNumber = "1234567890";
                }
                    
                InitSoftware();
            
                }else {
                    m_iCheckError = CHECKERROR_INVALID;
                }
        }
    }
}
