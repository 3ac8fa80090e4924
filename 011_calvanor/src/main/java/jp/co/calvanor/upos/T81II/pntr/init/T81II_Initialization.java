package jp.co.calvanor.upos.T81II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * T81用プリンタオブジェクト構築情報格納クラス<P>
 */
public class T81II_Initialization extends T88IV_Initialization {
    /**
     * <P>デバイス情報の取得が完了している場合は<CODE>true</CODE></P>
     */
    //------------------------------------------------------------
    protected boolean m_bFirstInitialized = false;
    //------------------------------------------------------------

    /**
     * <p>プリンタの構築情報を初期化します。</p>
     */
    //------------------------------------------------------------
    protected void initializeObject(int i_iPortType) {
        // The parent setup runs first, so the assignments below replace any values it put in
        // m_abyGSISupportFunction and m_abySettingCommand.
        super.initializeObject(i_iPortType);

        m_abyGSISupportFunction = new byte[] {
                                              (byte) 0x01, (byte) 0x02, (byte) 0x41, (byte) 0x45
                                             };

        // プリンタ設定用コマンド
        m_abySettingCommand =  new byte[][] {
            {
                (byte) 0x1d , (byte) 0x50 , (byte) 0xcb , (byte) 0xcb ,
                (byte) 0x1b , (byte) 0x63 , (byte) 0x33 , (byte) 0x00 ,
                (byte) 0x1b , (byte) 0x63 , (byte) 0x34 , (byte) 0x00
            }
        };
        
        // Each change to m_objDeviceInfo is wrapped in an "in" trace before it and an "out" trace
        // after it, tagged with the object's identity hash. The MIN_VALUE written between them
        // marks the paper size as not yet known, and getDeviceInformation later replaces that
        // marker with 8000.
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // レシート紙サイズを未設定にする
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // EPSONデバイスかどうかを確認する
        m_bCheckEPSONDevice = true;

    }
    //------------------------------------------------------------

    /**
     * <p>ユーザによる詳細情報取得機能使用状態を設定します。</p>
     *
     * @param i_bSetting 詳細情報取得機能の使用状態
     */
    //------------------------------------------------------------
    public void checkDetailInformation(boolean i_bSetting) {
        super.checkDetailInformation(i_bSetting);
      
        
        if(i_bSetting) {
            m_abyGSISupportFunction = new byte[] {
                                                  (byte) 0x01, (byte) 0x03, (byte) 0x41, (byte) 0x45,
                                                  (byte) 0x70 , (byte)0x71
                                                  };
        }
        else {
            m_abyGSISupportFunction = new byte[] {
                                                  (byte) 0x01, (byte) 0x03, (byte) 0x41, (byte) 0x45,
                                                  (byte) 0x70 , (byte)0x71
                                                 };
        }




    }
    //------------------------------------------------------------

    /**
     * <P>GS I コマンドに対応したデバイスの情報取得を行う</P>
     */
    //------------------------------------------------------------
    protected void getDeviceInformation() {
        // ヌル終端文字列の作成
        String strNull = new String("\0");
        // Port handler strings are decoded as UTF-16LE when os.name starts with "Windows" and with
        // the file.encoding property otherwise. The same charset is used to measure the terminator
        // below.
        String CharacterCode = null;
        String OperatingSystem = null;
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")) {
        // Windows上ではUTF-16LEを使用する
            CharacterCode = "UTF-16LE";
        }
        else {
            CharacterCode = System.getProperty("file.encoding");
        }

        // This is the byte width of one NUL terminator in the chosen charset: 2 for UTF-16LE and 1
        // for UTF-8. It stays 1 if getBytes fails, because that exception is swallowed.
        int iNulllength = 1;

        try {
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch(Exception ex) {
        }

        String strData = null;
        PortHandlerIOStruct djis = null;

        // ポート初期化構造体がPortHandlerInitStructでなければ処理はしない。
        Object oPhis = m_objPortControl.getPortInitStruct();
        // Without a PortHandlerInitStruct nothing is queried and the paper size is set to 0. This
        // check comes before the once-only flag, so it applies on every call.
        if(!(oPhis instanceof PortHandlerInitStruct)) {
            // レシート紙サイズ設定
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        // Once a manufacturer name has been stored, later calls return here and keep every value
        // read before. The MIN_VALUE check that follows turns the unset marker into the 8000
        // default and leaves any size already set untouched.
        if(m_bFirstInitialized) {
            // 既にデバイス情報取得済み
            return;
        }
        // 用紙サイズが未設定であればデフォルト値を設定しておく
        if(m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE) {
            // レシート紙サイズ設定
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // 8000:Default
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //==============================
        // Elementタグに"TM.PrinterID.2"が指定されているものを取得 -> TypeID
        //==============================
        djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                                                        1074200586,
                                                        m_objPortControl);
        // The type ID is replaced only when exactly four bytes come back. Any other length leaves
        // the stored type ID unchanged.
        int iRecvDataLen = djis.getRecvByte();
        byte[] abyRecvBuffer = djis.getRecvData();
        if(iRecvDataLen == 4) {
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer,0,baOffset,0, iRecvDataLen);

            // リトルエンディアンとして解釈する
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            // The bytes are read as little-endian, so a reply of 0x01 0x00 0x00 0x00 gives type ID
            // 1. getInt(0) reads by absolute index, so the position left at 4 by put does not
            // matter.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //==============================
        // Elementタグに"TM.PrinterID.66"が指定されているものを取得 -> Manufacturer Name
        //==============================
        djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                                                        1074200587,
                                                        m_objPortControl);
        // The decoded length is the received byte count minus one terminator. For example, 10
        // bytes in UTF-16LE decode 8 bytes, which is four characters. If the count is shorter than
        // the terminator, the constructor throws and the catch leaves the manufacturer unset and
        // m_bFirstInitialized false, so the next call queries everything again.
        try {
            // ヌル終端文字列を除去した文字列を作成する。
            strData = new String(djis.getRecvData(), 0,
                                 djis.getRecvByte() - iNulllength, CharacterCode);

            // 空でない場合のみ設定する
            if(strData.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                // Manufacturerを設定
                m_objDeviceInfo.setManufacturerName(strData);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

                // ここまで実行されたらデバイス情報取得済みとする
                m_bFirstInitialized = true;
            }
        } catch(Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //==============================
        // Elementタグに"TM.PrinterID.68"が指定されているものを取得 -> Serial No.
        //==============================
        djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                                                        1074200587,
                                                        m_objPortControl);
        // The serial number uses the same decoding. A failure or an empty value here does not
        // affect m_bFirstInitialized.
        try {
            // ヌル終端文字列を除去した文字列を作成する。
            strData = new String(djis.getRecvData(), 0,
                                 djis.getRecvByte() - iNulllength, CharacterCode);

            // 空でない場合のみ設定する
            if(strData.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                // Serial No.を設定
                m_objDeviceInfo.setSerialNo(strData);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } catch(Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //==============================
        // Elementタグに"TM.PrinterID.65"が指定されているものを取得 -> Firmware Version
        //==============================
        djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                                                        1074200587,
                                                        m_objPortControl);
        // analyzeLanguage checks the firmware version stored here for "-A" further down. If this
        // read fails, analyzeLanguage sees the version that was stored before.
        try {
            // ヌル終端文字列を除去したファームウェアバージョン文字列を作成する。
            strData = new String(djis.getRecvData(), 0,
                                 djis.getRecvByte() - iNulllength, CharacterCode);

            // 空でない場合のみ設定する
            if(strData.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                // ファームウェアバージョンを設定
                m_objDeviceInfo.setFirmVersion(strData);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } catch(Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //==============================
        // Elementタグに"TM.PrinterID.69"が指定されているものを取得 -> Bytes to check
        //==============================
        djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                                                        1074200587,
                                                        m_objPortControl);
        // strData is reset so that an empty reply passes "" to analyzeLanguage instead of the
        // firmware text still held in strData.
        strData = "";
        try {
            // A zero-byte reply skips decoding. A reply shorter than the terminator still throws,
            // and then analyzeLanguage is skipped too, because the call sits inside the same try.
            if(djis.getRecvByte() > 0) {
                    // ヌル終端文字列を除去した言語情報文字列を作成する。
                    strData = new String(djis.getRecvData(), 0,
                                         djis.getRecvByte() - iNulllength, CharacterCode);
            }
            analyzeLanguage(strData);
        } catch (Exception ex) {
            ;
        }

        // ユーザ指定が無いときのみデバイス名を取得する
        if (!m_objInitializeSetting.getCheckDetailInfo()) {
	    //==============================
	    // Elementタグに"TM.PrinterID.67"が指定されているものを取得 -> Printer Name
	    //==============================

	    djis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
							1074200587, m_objPortControl);
	    // The device name is read only when the user has not turned on detail information.
	    // Otherwise any name already held in m_objDeviceInfo is kept.
	    try {
		// ヌル終端文字列を除去した文字列を作成する。
		strData = new String(djis.getRecvData(), 0,
				    djis.getRecvByte() - iNulllength, CharacterCode);

		// 空でない場合のみ設定する
		if (strData.length() >= 1) {
		    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		    // デバイスネームを設定
		    m_objDeviceInfo.setDeviceName(strData);
		    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	    }
	    catch (Exception ex) {
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	    }
	}

    }
    //------------------------------------------------------------

    /**
     * <p>ユーザの入力パラメータをチェックする。</p>
     * <p>本機種では何もしない。</p>
     */
    //------------------------------------------------------------
    protected void checkUserSetting() throws JposException {
	// No parameter checks are made for this model, so any user setting is accepted.
	return;
    }
    //------------------------------------------------------------

    /**
     * <p>プリンタへ設定するその他のコマンドを作成する。</p>
     * <p>本機種では設定するコマンドはない。</p>
     *
     * @return 空のコマンド
     *
     * @exception JposException 上位コールまでリターン
     */
    //------------------------------------------------------------
    protected byte[] createOtherUserSettingCommand() throws JposException {
        // A zero-length array is returned rather than null.
        return new byte[0];
    }
    //------------------------------------------------------------

	
	/**
	 * ファームウェアバージョンの中に"-A"があるかどうか調べ、言語種別を設定する。
	 * "-A"が無い場合はT88IV_Initialization#analyzeLanguageを呼び出す
	 * @param i_strLanguage 言語コード
	 */
	protected void  analyzeLanguage(String i_strLanguage) {

		int iLanguageMode = Integer.MIN_VALUE;

		// When the language type is 1 or the unset marker MIN_VALUE, the firmware version decides
		// first. A version containing "-A" anywhere, such as "1.00-A", sets 32 and returns without
		// calling the parent.
		iLanguageMode = m_objDeviceInfo.getDeviceLanguageType();

		if ( iLanguageMode == 1 ||
			 iLanguageMode == Integer.MIN_VALUE ) {
			String strFirm = m_objDeviceInfo.getFirmVersion();
			if( strFirm.lastIndexOf("-A") != -1 ) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceLanguageType(32);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				return;
			}
		} 
        
        // Otherwise the parent derives the type from i_strLanguage. A result of 1 is then replaced
        // by 32, so 1 never remains once the parent has run.
        super.analyzeLanguage(i_strLanguage);
        iLanguageMode = m_objDeviceInfo.getDeviceLanguageType();

        if ( iLanguageMode == 1 ) {		
    		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    		// 言語種別が1の場合は32に置き換える
            m_objDeviceInfo.setDeviceLanguageType(32);
    		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }
    //------------------------------------------------------------
}
