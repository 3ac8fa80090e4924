package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * POSPrinterの共通サービスです。<BR>
 * 本クラスは、他のサービスとは異なり、印字ステーションの区別があるため、<BR>
 * 一部抽象クラスになっています。<BR>
 * ステーションの位置INDEX：0=レシート、1=スリップ、2=ジャーナル<BR>
 */
public abstract class CommonPrinterService extends CommonService
    implements BaseAccessToService,
               PrinterResponseListener,
               PrinterInitializeListener,
               StateListener,
               POSPrinterService114,
               BaseNotifyFirmProcess,
               BaseFirmEventListener,
               BaseGetConfirmState
{
    /**
     * Starts null and is used without a check in setCharacterSet. It must be assigned before a
     * character set is chosen, or a NullPointerException results.
     */
    protected BasePrinterSetting           m_objPrinterSetting = null;
    /**
     * Starts null and is used without a check in every line height and spacing conversion. It must
     * be assigned before those properties are read or written.
     */
    protected DeviceCapabilityStruct       m_objCapStruct = null;

    //--------------------------------------------------------------------------
    /**
     * Slipステーションのカートリッジセンサの種類を応答します。<BR>
     * @return カートリッジセンサの種類
     * @exception JposException 対応なし：
     *
     */
    public int getCapSlpCartridgeSensor()
        throws JposException
    {
        checkOpen();
        // Slip capabilities use SlipSelection as the station index instead of the fixed slip index
        // 1, so they follow whichever slip is selected. CapSlpPresent is the one slip capability
        // that does not.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapCartridgeSensor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで色の選択が可能であることが応答されています。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY<DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN<DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA<DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW<DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL<DD>フルカラー対応<BR>
     *</DL>
     * @return 色の種類(PTR_COLOR_×××××＞
     * @exception JposException 対応なし：
     */
    public int getCapSlpColor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapColor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションの倍高印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true:  Slipステーションの倍高印字をサポートしている。<BR>
     * false: Slipステーションの倍高印字をサポートしていない。<BR>
     */
    //--------------------------------------------------------------------------
    public boolean getCapSlpDhigh()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDhigh(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの倍幅印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true:  倍幅印字をサポートしている。<BR>
     * false: 倍幅印字をサポートしていない。<BR>
     */
    public boolean getCapSlpDwide()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDwide(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの倍幅倍高印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true: 倍幅倍高印字をサポートしている<BR>
     * false: 倍幅倍高印字をサポートしていない<BR>
     */
    public boolean getCapSlpDwideDhigh()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDwideDhigh(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの紙なしセンサが提供されているかを返します。<BR>
     * true:  紙なしセンサが提供されている                   <BR>
     * false: 紙なしセンサが提供されていない                 <BR>
     * @return 紙なしセンサの有無
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpEmptySensor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapEmptySensor(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipドキュメント全域にわたる文字印字のサポート状況を応答します。<BR>
     * @return <BR>
     *  true：Slipドキュメント全域にわたる文字印字を<BR>
     *  サポートしています。<BR>
     *  false：Slipドキュメント全域にわたる文字印字を<BR>
     *  サポートしていません。<BR>
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpFullslip()
        throws JposException
    {
        checkOpen();

        // CapFullSlipをPropertyから取得する。
        boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
        
        // SlipSelectionが3の場合はfalseとする。
        if (3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection()) {
            // Only SlipSelection 3 forces false. Any other selection returns the stored
            // CapSlpFullslip unchanged, and this capability is not looked up per station like the
            // other slip capabilities.
            bFullslip = false;
        }
        return bFullslip;
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで印字の拡張指定のイタリック印字が可能であることを
     * 応答します。<BR>
     * @return Slipステーションで印字の拡張指定のイタリック印字の可否
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpItalic()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapItalic(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで左90°回転印字が可能であることが応答されます。<BR>
     * @return 設定値
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpLeft90()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapLeft90(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションでニアエンドセンサを持っている場合は true、
     * 持っていない場合は false が応答されます。<BR>
     * @return Slipステーションニアエンドセンサの有無
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpNearEndSensor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapNearEndSensor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * スリップステーションが存在するか否かを応答します。<BR>
     * @return スリップステーションが存在する場合はtrue
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpPresent()
        throws JposException
    {
        // Presence ignores SlipSelection and always reads station index 1.
        checkOpen();
        // 1: スリップステーション
        return getCapPresent(1);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで右90°回転印字が可能であることが応答されています。<BR>
     * @return 結果
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpRight90()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRight90(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで、180°回転印字が可能であることが
     * 応答されています。<BR>
     * @return 180°回転印字の可否<BR>
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpRotate180()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRotate180(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで印字の拡張指定のアンダーライン印字が可能であることを
     * 応答します。<BR>
     * @return Slipステーションで印字の拡張指定のアンダーライン印字の可否
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpUnderline()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapUnderline(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * トランザクション機能のサポート状況を応答します。<BR>
     * @return <BR>
     * true：トランザクション機能をサポートしています。<BR>
     * false：トランザクション機能をサポートしていません。<BR>
     */
    //---------------------------------------------------------------------------
    public boolean getCapTransaction()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCapTransaction();
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションが２色印字機能を持っているかを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:２色印字可能<BR>
     * false:２色印字不可<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCap2Color(int iStationIndex)
    {
        // These per-station helpers make no open, claim or enable check of their own; the public
        // getters do that first. The index follows 0 receipt, 1 slip, 2 journal.
        return ((PrinterCommonProperties)m_objProperties).getCapStn2Color(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの太字印字がサポートされているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:太字印字可能<BR>
     * false:太字印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBold(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBold(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのインクカートリッジセンサーを ステーションから取得します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return インクカートリッジセンサのサポートセンサ種類
     */
    //---------------------------------------------------------------------------
    protected int getCapCartridgeSensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションの色の選択状態のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     *         PTR_COLOR_CYAN(2) シアン色対応<BR>
     *         PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     *         PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     *         PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //---------------------------------------------------------------------------
    protected int getCapColor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnColor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションの倍高印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍高印字をサポートしている<BR>
     * false: 倍高印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapDhigh(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDhigh(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの倍幅印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍幅印字をサポート<BR>
     * false: 倍幅印字をサポートしない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapDwide(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwide(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの倍幅倍高印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍高倍幅印字をサポート<BR>
     * false: 倍高倍幅印字をサポートしない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapDwideDhigh(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの紙なしセンサが提供されているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     *  true:紙なしセンサを提供<BR>
     *  false:紙なしセンサを提供しない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapEmptySensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのイタリック印字のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  イタリック印字をサポートしている<BR>
     * false: イタリック印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapItalic(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnItalic(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションがニアエンドセンサを持っているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:ニアエンドセンサあり<BR>
     * false:ニアエンドセンサなし<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapNearEndSensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションが存在するか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return true:存在する<BR>
     * false:存在しない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapPresent(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのアンダーライン印字のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  アンダーライン印字をサポートしている<BR>
     * false: アンダーライン印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapUnderline(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnUnderline(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの１次元バーコード印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  １次元バーコード印字可能<BR>
     * false: １次元バーコード印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBarCode(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBarCode(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションのビットマップの印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  ビットマップの印字可能<BR>
     * false: ビットマップの印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBitmap(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBitmap(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの左９０度回転印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  左９０度回転印字可能<BR>
     * false: 左９０度回転印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapLeft90(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnLeft90(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの右９０度回転印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  右９０度回転印字可能<BR>
     * false: 右９０度回転印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapRight90(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnRight90(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの上下180度逆対応が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  上下180度逆対応
     * false: 上下180度逆非対応
     */
    //--------------------------------------------------------------------------
    protected boolean getCapRotate180(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnRotate180(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * 印刷モードの設定状態を応答します。<BR>
     * true：非同期モード<BR>
     * false：同期モード<BR>
     * @return asyncModeプロパティの設定値<BR>
     * @exception JposException 対応なし：
     */
    public boolean getAsyncMode()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getAsyncMode();
    }

    //---------------------------------------------------------------------------
    /**
     * 印刷モードの設定状態を設定します。<BR>
     *  true：非同期モード<BR>
     * false：同期モード<BR>
     * @param bAsyncMode 設定値<BR>
     * （true 非同期モード
     *    false 同期モード）<BR>
     * @exception JposException 対応なし：
     */
    public void setAsyncMode(boolean bAsyncMode)
        throws JposException
    {
        // Only an open check is made, so AsyncMode can change while the device is unclaimed or
        // disabled.
        checkOpen();
        ((PrinterCommonProperties)m_objProperties).setAsyncMode(bAsyncMode);
    }

    //------------------------------------------------------------------
    /**
     * カートリッジ状態通知の設定値を応答します。<BR>
     *<P>
     *<DL>
     *<DT>0 <DD>通知しない。<BR>
     *<DT>1 <DD>通知する。<BR>
     *</DL>
     * @return 設定値
     */
    //------------------------------------------------------------------
    public int getCartridgeNotify()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
    }

    //------------------------------------------------------------------
    /**
     * カートリッジ状態の通知を指定するために使用します。<BR>
     *　CapRecCartridgeSensor、CapSlpCartridgeSensor および<BR>
     * CapJrnCartridgeSensor のいずれも 0 の場合に<BR>
     * 1 を指定すると JposException が発生します。<BR>
     *
     * <DL>
     *<DT>0 <DD>通知しない。<BR>
     *<DT>1 <DD>通知する。<BR>
     *</DL>
     * @param iNotify Notify設定値
     */
    //------------------------------------------------------------------
    public void setCartridgeNotify(int iNotify)
        throws JposException
    {
        // Checks run in a fixed order: open, then enabled state, then the value. So while
        // DeviceEnabled is true, even an invalid value fails with 1005 rather than 1004.
        checkOpen();

        // プロパティDeviceEnabled = true の時は、デバイスがEnable状態のため
        //  設定不可（書き込み禁止）とする。
        if (((PrinterCommonProperties)m_objProperties).getDeviceEnabled()) {
            // 106 is JPOS_E_ILLEGAL. CartridgeNotify can only be changed while the device is
            // disabled.
            throw new JposException(106, 1005, "Enable state.");
        }

        // 0 is always accepted once the device is disabled. 1 needs at least one station with a
        // nonzero cartridge sensor capability, and anything else fails with 1004. The property is
        // written only after every check passes.
        switch(iNotify) {
        case 0:
            break;
        case 1:
            // If all three stations report 0 there is nothing to notify, so 1 fails with 1003 and
            // the old value stays. The slip value here comes through SlipSelection.
            if (getCapJrnCartridgeSensor() == 0 &&
                getCapRecCartridgeSensor() == 0 &&
                getCapSlpCartridgeSensor() == 0)
            {
                throw new JposException(106, 1003, "There is no function.");
            }
            break;
        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties)m_objProperties).setCartridgeNotify(iNotify);
    }

    //------------------------------------------------------------------
    /**
     * 印字に使用される文字セットを応答します。<BR>
     * @return characterSetListプロパティの値のいずれかの設定値が
     * 応答されます
     */
    //------------------------------------------------------------------
    public int getCharacterSet()
        throws JposException
    {
        // CharacterSet needs the device enabled, while CharacterSetList needs it only open.
        checkOpenClaimEnable();
        return ((PrinterCommonProperties)m_objProperties).getCharacterSet();
    }

    //------------------------------------------------------------------
    /**
     * 印字に使用される文字セットを設定します。<BR>
     * @param iCharacterSet <BR>
     * ・characterSetListプロパティの値のいずれかの値を設定します。<BR>
     * @exception JposException
     */
    //------------------------------------------------------------------
    public void setCharacterSet(int iCharacterSet)
        throws JposException
    {
        checkOpenClaimEnable();
        // The Unicode check has to read the old CharacterSet here, before the new value is stored
        // below. Once the property is overwritten, the reset branch would no longer know that 254
        // or 255 was active.
        boolean bBlankToNormal = false;

        //現在の設定値が255,254（Unicode系）の場合、
        //指定したキャラクタセット名が使用可能であっても、切替の処理が必須
        if( 255 == ((PrinterCommonProperties)m_objProperties).getCharacterSet() ||
            254 == ((PrinterCommonProperties)m_objProperties).getCharacterSet() )
        {
            bBlankToNormal = true;
        }

        //キャラクタセットが正しいかチェック(Listに含まれているか)
        String strCharacterSetList;
        String astrCharacterSet[];
        strCharacterSetList = getCharacterSetList(); // Listの収得
        astrCharacterSet = strCharacterSetList.split(","); // " , "で区切って配列に代入する
        boolean bFindCharacter = false;

        // The value is checked against the same comma list the application reads, and each entry
        // is trimmed before parsing. A value missing from CharacterSetList fails with 1004, and
        // nothing is stored.
        for( int i = 0; i < astrCharacterSet.length; i++ ) // 配列の数分繰り返し
        {
            // 文字の先頭、最後尾の空白取り除く。
            if( Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet ) // iCharacterSetが探している文字
            {
                bFindCharacter = true;
                break;
            }
        }
        // iCharacterSetがCharacterSetListの中に含まれてない。
        if( !bFindCharacter )
        {
            // エラーとする
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        ((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

        // The property is already stored when the station tables change. Choosing 254 or 255 loads
        // the Unicode table and passes -1 as kanji mode. Any other set resets the tables with
        // 0xFFFF only when leaving 254 or 255, so moving between two other sets leaves the tables
        // as they are.
        switch( iCharacterSet ) // 指定したキャラクタセットによる変更
        {
        case 254:
        case 255:
            // 各ステーションのキャラクタテーブルを変更
            m_objPrinterSetting.setCharacterTableForUnicode( iCharacterSet );
            m_objPrinterSetting.setKanjiModeForUnicode( -1 );
            break;
        default:
            if( bBlankToNormal ) // Unicode系から他に切り替える場合
            {
                // 各ステーションのキャラクタテーブルをリセットさせる
                m_objPrinterSetting.setCharacterTableForUnicode( 0xFFFF );
            }
        }

    }

    //------------------------------------------------------------------
    /**
     * 本POS Printerを使用するアプリケーションで使用可能な文字セットの
     * 一覧を、次の形式で応答します。<BR>
     * 形式："[文字コード],[文字コード],[文字コード], ･･･"<BR>
     * @return 文字コード<BR>
     */
    //------------------------------------------------------------------
    public String getCharacterSetList()
        throws JposException
    {
         //オープンのチェック
        checkOpen();

        // The list is held as an int array and rendered as comma-separated text, which
        // setCharacterSet splits again to validate a value.
        int[] aiCharacterSetList = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
        // 配列から文字列に変更
        return( convertListProperty( aiCharacterSetList, false ) );
    }

    //------------------------------------------------------------------
    /**
     * リスト形式の出力サービスプロパティの出力値を取得する。<BR>
     * @param aiListProperty リスト形式の変数<BR>
     * @param bRotateList ローテーションリスト用の変換をおこなう<BR>
     * @return 変数の値を"A,B,C"の形で返す<BR>
     */
    //------------------------------------------------------------------
    protected String convertListProperty( int aiListProperty[], boolean bRotateList )
    {
        // A comma is written only once the buffer holds text, so {932, 998} gives "932,998" with
        // no trailing comma, and an empty array gives an empty string.
        StringBuffer objBuffer = new StringBuffer();

        for( int i = 0; i < aiListProperty.length; i++ )
        {
            if( objBuffer.length() > 0 )
            {
                objBuffer.append(",");
            }
            // With bRotateList the codes become names: 1 gives "0", 257 "R90", 258 "L90" and 259
            // "180". For example, {1, 257, 259} becomes "0,R90,180". A code outside these four
            // appends no text.
            if( bRotateList ) // ローテーションリストの場合数値を文字列に変換する
            {
                String strTempValue = ""; // ローテーションリストには文字列が入るのでString
                switch( aiListProperty[i] )
                {
                case 1:
                    strTempValue = "0"; // 数値ではなく文字"0"
                    break;
                case 257:
                    strTempValue = "R90";
                    break;
                case 258:
                    strTempValue = "L90";
                    break;
                case 259:
                    strTempValue = "180";
                    break;
                }
                objBuffer.append( strTempValue );
            }
            else // ローテーションリスト以外の場合
            {
                objBuffer.append( aiListProperty[i] );
            }
        }
        return( objBuffer.toString() );
    }

    //------------------------------------------------------------------
    /**
     * カバーの開閉状態を応答します。<BR>
     *   true：開<BR>
     *  false：閉<BR>
     */
    //------------------------------------------------------------------
    public boolean getCoverOpen()
        throws JposException
    {
        // CoverOpen needs claim and enable, unlike the error properties below, which need only an
        // open device.
        checkOpenClaimEnable();
        return ((PrinterCommonProperties)m_objProperties).getCoverOpen();
    }

    //------------------------------------------------------------------
    /**
     * エラーレベルの状態を応答します。<BR>
     * @return エラーレベル<BR>
     */
    //------------------------------------------------------------------
    public int getErrorLevel()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorLevel();
    }

    //------------------------------------------------------------------
    /**
     * エラーが発生したステーションを応答します。<BR>
     * @return エラーが発生したステーション<BR>
     */
    //------------------------------------------------------------------
    public int getErrorStation()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorStation();
    }

    //------------------------------------------------------------------
    /**
     * 現在発生しているエラーの文字列を応答します。 <BR>
     * @return エラーの文字列<BR>
     */
    //------------------------------------------------------------------
    public String getErrorString()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorString();
    }

    //------------------------------------------------------------------
    /**
     * FlagWhenIdleプロパティの設定値を応答します。<BR>
     * @return FlagWhenIdleプロパティの設定値<BR>
     */
    //------------------------------------------------------------------
    public boolean getFlagWhenIdle()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
    }

    //------------------------------------------------------------------
    /**
     * FlagWhenIdleプロパティを設定します。<BR>
     * 設定値が変化した場合は、FlagWhenIdleのイベント処理を行います。<BR>
     * @param bFlagWhenIdle 設定値<BR>
     */
    //------------------------------------------------------------------
    public void setFlagWhenIdle(boolean bFlagWhenIdle)
        throws JposException
    {
        // Setting the current value again is a no-op and raises no event.
        checkOpen();

        // 既に同じプロパティを設定している場合には、処理を終了する。
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(bFlagWhenIdle);
        // The event is raised after the property is stored, so a handler that reads FlagWhenIdle
        // sees the new value.
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    //------------------------------------------------------------------
    /**
     * 登録されているフォントの一覧を応答します。<BR>
     * @return フォント一覧<BR>
     */
    //------------------------------------------------------------------
    public String getFontTypefaceList()
        throws JposException
    {
        String[] astrFonttypefaceName;
        checkOpen();
        StringBuffer objBuffer = new StringBuffer();
        astrFonttypefaceName = ((PrinterCommonProperties)m_objProperties).getFontTypefaceList();

        for(int iCount = 0; iCount < astrFonttypefaceName.length; iCount++){

            // A separator goes before an entry only when it is not the first and is neither null
            // nor empty, so empty names drop out. For example, {"A", "", "B"} gives "A,B".
            if((iCount >= 1) &&
                astrFonttypefaceName[iCount] != null&&
                !astrFonttypefaceName[iCount].equals("")){
                objBuffer.append(",");
            }

            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return(objBuffer.toString());
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルのインクカートリッジの状態を応答します。<BR>
     * @return カートリッジの状態<BR>
     * @exception JposException 排他制御されている：
     *                          デバイス中断：
     */
    //------------------------------------------------------------------
    public int getJrnCartridgeState()
        throws JposException
    {
        // Cartridge state needs open and claimed but not enabled. Unlike the other journal
        // getters, it does not call confirmStation first.
        checkOpenClaim();
        return getCartridgeState(2);
    }

    //------------------------------------------------------------------
    /**
     * 現在ジャーナルステーションにセットされているカートリッジ
     * を応答します。<BR>
     * @return
     * PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     * PTR_COLOR_CYAN(2) シアン色対応<BR>
     * PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     * PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     * PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //------------------------------------------------------------------
    public int getJrnCurrentCartridge()
        throws JposException
    {
        // Journal properties check open, claim and enable, then confirmStation(2), before touching
        // station 2.
        checkOpenClaimEnable();
        confirmStation(2);
        return getCurrentCartridge(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションで使用するカートリッジを設定します。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY(1) <DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN(2)    <DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA(4) <DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW(8)  <DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL(16)   <DD>フルカラーをサポート<BR>
     *</DL>
     * @param iCartridge カートリッジに対応した色が指定できます。<BR>
     */
    //------------------------------------------------------------------
    public void setJrnCurrentCartridge(int iCartridge)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setCurrentCartridge(2, iCartridge);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの用紙がなくなった場合に trueを応答します。 <BR>
     *  true：  用紙なし<BR>
     *  false： 用紙あり<BR>
     */
    //------------------------------------------------------------------
    public boolean getJrnEmpty()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getEmpty(2);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定状態を応答します。<BR>
     * @return true：高画質印字<BR>
     * false：低画質印字<BR>
     */
    //------------------------------------------------------------------
    public boolean getJrnLetterQuality()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getLetterQuality(2);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定を行います。<BR>
     * @param bJrnLetterQuality<BR>
     * true：高画質印字を行う<BR>
     * false：低画質印字を行う<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLetterQuality(boolean bJrnLetterQuality)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setLetterQuality(2, bJrnLetterQuality);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの一行あたりの文字数を応答します。<BR>
     * @return サポートする文字数<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getLineChars(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの一行あたりの文字数を設定します。<BR>
     * @param iJrnLineChars 設定する文字数<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineChars(int iJrnLineChars)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setLineChars(2, iJrnLineChars);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションのサポート可能な印字文字数の一覧を<BR>
     * 応答します。<BR>
     * @return カンマ区切りの文字列<BR>
     */
    //------------------------------------------------------------------
    public String getJrnLineCharsList()
        throws JposException
    {
         //オープンのチェック
        checkOpen();

        // The line chars list needs only an open device, unlike LineChars itself, which also needs
        // claim and enable.
        confirmStation(2);
        return getLineCharsList(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って応答します。<BR>
     * @return 設定されている行の高さ<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineHeight()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        int iLineHeight = getLineHeight(2);
        // LineHeight is kept in dots and converted to the current MapMode using the station's
        // vertical resolution. For example, at 180 dpi with MapMode 3 (1/1000 inch), 24 dots
        // report as about 133.
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineHeight;
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って設定します。<BR>
     * @param iJrnLineHeight 設定する行の高さ<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineHeight(int iJrnLineHeight)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // The incoming value is in MapMode units and is converted to dots at the journal's
        // vertical resolution before storing. A later read is recomputed from those dots.
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        setLineHeight(2, iMapLineHeight);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って応答します。<BR>
     * @return 設定されている行の間隔<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineSpacing()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        int iLineSpacing = getLineSpacing(2);
        //ドット数からマッピングモードに合わせた値に変更する
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        return iLineSpacing;
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って設定します。<BR>
     * @param iJrnLineSpacing 設定する行の間隔<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineSpacing(int iJrnLineSpacing)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // Spacing follows the same rule as height: it is taken in MapMode units and stored as dots
        // at the journal's vertical resolution.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        setLineSpacing(2, iMapLineSpacing);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の幅を応答します。<BR>
     * @return 設定されている行の幅<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineWidth()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // The journal and receipt widths both pass true as the second argument.
        int iLineWidth = getLineWidth(2, true);
        return iLineWidth;
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションのニアエンド状態を応答します。<BR>
     * @return true：ニアエンド<BR>
     * false：ニアエンド以外<br>
     */
    //------------------------------------------------------------------
    public boolean getJrnNearEnd()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getNearEnd(2);
    }

    //------------------------------------------------------------------
    /**
     * MapCharacterSetプロパティの設定値を応答します。<BR>
     * @return MapCharacterSetプロパティの設定値
     * @exception JposException
     */
    //------------------------------------------------------------------
    public boolean getMapCharacterSet()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getMapCharacterSet();
    }

    //------------------------------------------------------------------
    /**
     * MapCharacterSetプロパティを設定します。<BR>
     * @param bMapCharacterSet  Compatibility Mode if true
     * @exception JposException
     */
    //------------------------------------------------------------------
    public void setMapCharacterSet(boolean bMapCharacterSet)
        throws JposException
    {
        checkOpen();

        // MapCharacterSet can change only on a device that reports CapMapCharacterSet. Otherwise
        // 1003 is thrown and the property keeps its value. Both true and false are accepted when
        // supported.
        if (!getCapMapCharacterSet() ){
            throw new JposException(106, 1003, "There is no function.");
        }

        ((PrinterCommonProperties)m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    //------------------------------------------------------------------
    /**
     * 移動命令のMapping Modeプロパティを応答します。<BR>
     * @return 設定値<BR>
     *<DL>
     *<DT>1 <DD>ドット<BR>
     *<DT>2 <DD>1/1440 インチ（twip）<BR>
     *<DT>3 <DD>1/1000 インチ<BR>
     *<DT>4 <DD>1/100 mm<BR>
     *</DL>
     */
    //------------------------------------------------------------------
    public int getMapMode()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getMapMode();
    }

    //------------------------------------------------------------------
    /**
     * 移動命令のMapping Modeプロパティを設定します。<BR>
     * @param iMapMode 設定値<br>
     *<DL>
     *<DT>1 <DD>ドット<BR>
     *<DT>2 <DD>1/1440 インチ（twip）<BR>
     *<DT>3 <DD>1/1000 インチ<BR>
     *<DT>4 <DD>1/100 mm<BR>
     *</DL>
     */
    //------------------------------------------------------------------
    public void setMapMode(int iMapMode)
        throws JposException
    {
        // Only map modes 1 to 4 are accepted; others fail with 1004. Nothing already stored is
        // converted here. Line heights and spacings stay in dots, so a new MapMode only changes
        // how later reads and writes are scaled.
        checkOpen();

        switch(iMapMode) {
        case 1:
        case 2:
        case 3:
        case 4:
            ((PrinterCommonProperties)m_objProperties).setMapMode(iMapMode);
            break;

        default:
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの、印刷可能なバーコードの回転方向一覧を<BR>
     * 応答します。<BR>
     * @return ステーションの回転文字列<BR>
     */
    //------------------------------------------------------------------
    public String getRecBarCodeRotationList()
        throws JposException
    {
        checkOpen();
        confirmStation(0);
        // Rotation lists need only an open device. The codes are turned into names such as "R90"
        // instead of being listed as numbers.
        int[] aiBarCodeList = getBarCodeRotationList(0);
        return convertListProperty(aiBarCodeList, true);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの、印刷可能なビットマップの回転方向一覧を<BR>
     * 応答します。<BR>
     * @return ステーションの回転文字列<BR>
     */
    //------------------------------------------------------------------
    public String getRecBitmapRotationList()
    throws JposException
    {
        checkOpen();
        confirmStation(0);
        int[] aiBitmapList = getBitmapRotationList(0);
        // 配列から文字列に変更
        return convertListProperty(aiBitmapList, true);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのインクカートリッジの状態を応答します。<BR>
     * @return カートリッジの状態
     * @exception JposException 排他制御されている：
     *                          デバイス中断：
     */
    //------------------------------------------------------------------
    public int getRecCartridgeState()
        throws JposException
    {
        // Receipt cartridge state needs open and claimed but not enabled, and does not call
        // confirmStation.
        checkOpenClaim();
        return getCartridgeState(0);
    }

    //------------------------------------------------------------------
    /**
     * 現在レシートステーションにセットされているカートリッジを応答します。<BR>
     * @return PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     * PTR_COLOR_CYAN(2) シアン色対応<BR>
     * PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     * PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     * PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //------------------------------------------------------------------
    public int getRecCurrentCartridge()
        throws JposException
    {
        // Receipt properties check open, claim and enable, then confirmStation(0), before touching
        // station 0.
        checkOpenClaimEnable();
        confirmStation(0);

        return getCurrentCartridge(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションで使用するカートリッジを設定します。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY(1) <DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN(2)    <DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA(4) <DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW(8)  <DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL(16)   <DD>フルカラーをサポート<BR>
     *</DL>
     * <BR>
     * @param iCartridge カートリッジに対応した色を設定します。<BR>
     */
    //------------------------------------------------------------------
    public void setRecCurrentCartridge(int iCartridge)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setCurrentCartridge(0, iCartridge);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの用紙がなくなった場合に trueを応答します。 <BR>
     *  true：  用紙なし<BR>
     *  false： 用紙あり<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecEmpty()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getEmpty(0);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定状態を応答します。<BR>
     * @return true：高画質印字<BR>
     * false：低画質印字<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecLetterQuality()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getLetterQuality(0);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定を行います。<BR>
     * @param bRecLetterQuality<BR>
     * true：高画質印字を行う<BR>
     * false：低画質印字を行う<BR>
     */
    //------------------------------------------------------------------
    public void setRecLetterQuality(boolean bRecLetterQuality)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setLetterQuality(0, bRecLetterQuality);
    }

    //------------------------------------------------------------------
    /**
     * 一行の文字数を応答します。<BR>
     * @return 設定されている行の文字数<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getLineChars(0);
    }

    //------------------------------------------------------------------
    /**
     * 一行の文字数を設定します。<BR>
     * 設定後、サイドウェイズ印字の最大文字数・最大行数を更新します。<BR>
     * @param iRecLineChars 設定する文字数<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineChars(int iRecLineChars)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setLineChars(0, iRecLineChars);
        // The sideways limits for station 0 are recomputed after the new line chars are stored, so
        // they must follow setLineChars.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * 設定可能な印字文字数の一覧を応答します。<BR>
     * @return 設定可能な文字数<BR>
     */
    //------------------------------------------------------------------
    public String getRecLineCharsList()
        throws JposException
    {
        // Like the journal list, the receipt line chars list needs only an open device.
        checkOpen();
        confirmStation(0);
        return getLineCharsList(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って応答します。<BR>
     * @return 設定されている行の高さ<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineHeight()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineHeight = getLineHeight(0);
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って設定します。<BR>
     * @param iRecLineHeight 設定する行の高さ<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineHeight(int iRecLineHeight)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The receipt height is converted to dots with station 0's vertical resolution, which can
        // differ from the journal's. The same MapMode value can therefore become a different dot
        // count on each station.
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        setLineHeight(0, iMapLineHeight);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って応答します。<BR>
     * @return 設定されている行の間隔<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineSpacing()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineSpacing = getLineSpacing(0);
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        return iLineSpacing;
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って設定します。<BR>
     * @param iRecLineSpacing 設定する行の間隔<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineSpacing(int iRecLineSpacing)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The value is converted to dots with station 0's vertical resolution before storing.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        setLineSpacing(0, iMapLineSpacing);

        // LinesToPaperCut and SidewaysMaxLines are refreshed only after the new spacing is stored,
        // so these calls must stay after setLineSpacing.
        updateRecLinesToPaperCut();
        updateSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * 用紙カットまでの行数を応答します。<BR>
     * @return 行数<BR>
     */
    //------------------------------------------------------------------
    public int getRecLinesToPaperCut()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return ((PrinterCommonProperties)m_objProperties).getRecLinesToPaperCut();
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の幅を応答します。<BR>
     * @return 設定されている行の幅<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineWidth()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The receipt width uses the same call as the journal, with station 0.
        int iLineWidth = getLineWidth(0, true);
        return iLineWidth;
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのニアエンド状態を応答します。<BR>
     * @return true：ニアエンド<BR>
     * false：ニアエンド以外<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecNearEnd()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getNearEnd(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのサイドウェイズ印字で印字可能な最大文字数を<BR>
     * 応答します。<BR>
     * @return サポートする文字数<BR>
     */
    //------------------------------------------------------------------
    public int getRecSidewaysMaxChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getSidewaysMaxChars(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのサイドウェイズ印字で印字可能な最大行数を<BR>
     * 応答します。 <BR>
     * @return サポートする行数<BR>
     */
    //------------------------------------------------------------------
    public int getRecSidewaysMaxLines()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * RotateSpecialプロパティの設定値を応答します。<BR>
     * @return RotateSpecialプロパティの設定値<BR>
     */
    //------------------------------------------------------------------
    public int getRotateSpecial()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
    }

}
