/*
 * Holds the printer status values as private fields behind setters that accept only fixed codes,
 * throwing IllegalParameterException(1004) for any other value and 1003 for a station outside 0 to
 * 2. Paper state is kept as three fields, receipt, slip and journal, reached through a station
 * argument. equals and clone first defer to CommonStruct, passing "PaperState" in an array to the
 * superclass comparison, and then handle the three station values themselves.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * プリンターの状態保持クラス.
 * <p>UPOSプロパティ値の中で状態に関わる以下のプロパティをメンバ変数でもつ。
 * <ul>
 * <li>PowerState</li>
 * <li>ErrorState</li>
 * <li>CoverOpen</li>
 * <li>PaperFeed</li>
 * <li>SlipSelect</li>
 * <li>JrnPaperState</li>
 * <li>PowerSupplyState</li>
 * <li>OfflineExecute</li>
 * <li>RecOffline</li>
 * <li>SlpOffline</li>
 * </ul>
 *
 * <p>また、上記のgetメソッドおよびsetメソッドで操作される。<br>
 *
 * <p>また、equals, cloneメソッドにより判定、コピーができる。PaperStateはステーション別に扱う。<br>
 *
 */
public class PrinterStatePropStruct extends CommonStruct{

    private int m_iPowerState;
    private int m_iErrorState;
    private boolean m_bCoverOpen;
    private boolean m_bPaperFeed;
    private int m_iJrnPaperState;
    private int m_iSlipSelect;
    private int m_iPowerSupplyState;
    /**
     * Its setter stores any value without checking it.
     */
    private int m_iBatteryState;
    private int m_iRecPaperState;
    private int m_iSlpPaperState;
    private boolean m_bOfflineExecute;
    private boolean m_bRecOffline;
    private boolean m_bSlpOffline;

    /**
     * コンストラクタ
     */
    public PrinterStatePropStruct() {
        super();

        m_iPowerState        = 0;
        m_iErrorState        = 0;
        m_bCoverOpen         = false;
        m_bPaperFeed         = false;
        m_iJrnPaperState     =  0;
        // -1 is also an accepted SlipSelect value in the setter, so the default survives a clone
        // or comparison through the setters.
        m_iSlipSelect      = -1;
        // 1015 is one of the only two values setPowerSupplyState accepts.
        m_iPowerSupplyState = 1015;
        m_iBatteryState     = 0;
        m_iRecPaperState = 0;
        m_iSlpPaperState = 0;
        m_bOfflineExecute = false;
        m_bRecOffline = false;
        m_bSlpOffline = false;
    }

    /**
     * PowerStateの取得
     * @return int プリンタの電源状態
     */
    public int getPowerState() {
        return m_iPowerState;
    }

    /**
     * PowerStateの設定
     * @param iPowerState プリンタの電源状態
     * @return none
     * @throws IllegalParameterException パラメータ異常例外
     */
    public synchronized void setPowerState( int iPowerState )
        throws IllegalParameterException{
        // Accepts 0, 1 and the four PrinterStateConst values; Java rejects duplicate case labels,
        // so those constants differ from 0, 1 and each other.
        switch ( iPowerState ) {
        case 0:
            m_iPowerState = iPowerState;
            break;
        case 1:
            m_iPowerState = iPowerState;
            break;
        case PrinterStateConst.PTR_STATE_POWER_ONLINE:
            m_iPowerState = iPowerState;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFF:
            m_iPowerState = iPowerState;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
            m_iPowerState = iPowerState;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
            m_iPowerState = iPowerState;
            break;
        default:
            throw new IllegalParameterException( 1004 );
        }
    }

    /**
     * ErrorStateの取得
     * @return int プリンタのエラー状態
     */
    public int getErrorState() {
        return m_iErrorState;
    }

    /**
     * ErrorStateの設定
     * @param iErrorState プリンタのエラー状態
     * @throws IllegalParameterException パラメータ異常例外
     */
    public synchronized void setErrorState( int iErrorState ) throws IllegalParameterException {
        // Only 0 and 5001 to 5004 are stored.
        switch ( iErrorState ) {
        case 0:
            m_iErrorState = iErrorState;
            break;
        case 5001:
            m_iErrorState = iErrorState;
            break;
        case 5002:
            m_iErrorState = iErrorState;
            break;
        case 5003:
            m_iErrorState = iErrorState;
            break;
        case 5004:
            m_iErrorState = iErrorState;
            break;
        default:
            throw new IllegalParameterException( 1004 );
        }
    }

    /**
     * CoverOpenの取得
     * @return boolean プリンタカバーのオープン状態
     */
    public boolean getCoverOpen() {
        return m_bCoverOpen;
    }

    /**
     * CoverOpenの設定
     * @param bCoverOpen プリンタカバーのオープン状態
     */
    public synchronized void setCoverOpen( boolean bCoverOpen ) {
        m_bCoverOpen = bCoverOpen;
    }

    /**
     * PaperFeedの取得
     * @return boolean ポーリングによるレシート紙送り状態
     */
    public boolean getPaperFeed() {
        return m_bPaperFeed;
    }

    /**
     * PaperFeedの設定
     * @param bPaperFeed ポーリングによるレシート紙送り状態
     */
    public synchronized void setPaperFeed( boolean bPaperFeed ) {
        m_bPaperFeed = bPaperFeed;
    }

    
    /**
     * 各ステーションのPaperStateの取得
     * @param iStation 取得するステーション（0:レシート 1:スリップ 2:ジャーナル）
     * @return int
     * @throws IllegalParameterException パラメータ異常例外
     */
    public int getPaperState(int iStation) throws IllegalParameterException{
        int iPaperState = 0;

        // Station 0 reads the receipt field, 1 the slip field and 2 the journal field; any other
        // station throws 1003.
        switch(iStation) {
        case 0:
            iPaperState = m_iRecPaperState;
            break;
        case 1:
            iPaperState = m_iSlpPaperState;
            break;
        case 2:
            iPaperState = m_iJrnPaperState;
            break;
         default:
             throw new IllegalParameterException(1003);
        }
        return iPaperState;
    }
    /**
     * 各ステーションのPaperStateの設定
     * @param iStation ステーション（0:レシート 1:スリップ 2:ジャーナル）
     * @param iPaperState 紙の状態
     * @throws IllegalParameterException パラメータ異常例外
     */
    public synchronized void setPaperState( int iStation , int iPaperState )
    	throws IllegalParameterException{
        // The value is checked before the station, so setPaperState(5, 3) throws 1004 rather than
        // 1003, and nothing is stored.
        switch (iPaperState) {
        case 0:
        case 1:
        case 2:
            break;
        default:
            throw new IllegalParameterException(1004);
       }
       //ステーション別に処理分岐
       switch (iStation) {
       case 0:
           m_iRecPaperState = iPaperState;
           break;
       case 1:
           m_iSlpPaperState = iPaperState;
           break;
       case 2:
           m_iJrnPaperState = iPaperState;
           break;
       default:
           throw new IllegalParameterException(1003);
       }
    }

    /**
     * SlipSelectの取得
     * @return int オープンされているスリップドアを指すステータス
     */
    public int getSlipSelect() {
        return m_iSlipSelect;
    }

    /**
     * SlipSelectの設定
     * @param iSlipSelect オープンされているスリップドアを指すステータス
     * @throws IllegalParameterException パラメータ異常例外
     */
    public synchronized void setSlipSelect( int iSlipSelect ) throws IllegalParameterException {
        // All listed codes and -1, the constructor default, are stored unchanged; anything else
        // throws 1004.
        switch (iSlipSelect) {
        case 1100:
        case 1101:
        case 1110:
        case 1111:
        case 1112:
        case 1113:
        case 1114:
        case 1115:
        case 1116:
        case 1120:
        case 1121:
        case 1123:
        case 1124:
        case 1125:
        case 1126:
        case 1130:
        case 1131:
        case 1132:
        case 1135:
            m_iSlipSelect     =  iSlipSelect;
            break;
        case -1:
            m_iSlipSelect     =  iSlipSelect;
            break;
        default:
            throw new IllegalParameterException(1004);
       }

    }

    /**
     * PowerSupplyStateの取得
     * @return int 電源(AC電源)の有無
     */
    public int getPowerSupplyState() {
        return m_iPowerSupplyState;
    }

    /**
     * PowerSupplyStateの設定
     * @param iPowerSupplyState 電源(AC電源)の有無
     * @throws IllegalParameterException パラメータ異常例外
     */
    public synchronized void setPowerSupplyState( int iPowerSupplyState )
        throws IllegalParameterException {
        // Only 1015 or 1016 are kept; the field keeps its old value on rejection.
        switch (iPowerSupplyState) {
        case 1015:
            m_iPowerSupplyState = iPowerSupplyState;
            break;
        case 1016:
            m_iPowerSupplyState = iPowerSupplyState;
            break;
        default:
            throw new IllegalParameterException( 1004 );
        }
    }

   /**
    * BatteryStateの取得
    * @return int 電池(を使っているの)かの状態
    */
   public int getBatteryState() {
       return m_iBatteryState;
   }

   /**
    * 電池(を使っているの)かの状態の設定
    * @param iBatteryState 電池(を使っているの)かの状態
    * @throws IllegalParameterException パラメータ異常例外
    */
   public synchronized void setBatteryState( int iBatteryState )
       throws IllegalParameterException {
       // Any int is stored; no check is made here.
       m_iBatteryState = iBatteryState;
   }

   /**
    * OfflineExecuteの取得
    * @return boolean 印刷中にオフライン状態になったかの状態
    */
   public boolean getOfflineExecute() {
       return m_bOfflineExecute;
   }
   
   /**
    * OfflineExecuteの設定
    * @param bOfflineExecute 印刷中にオフライン状態になったかの状態
    */
   public synchronized void setOfflineExecute( boolean bOfflineExecute) {
       m_bOfflineExecute = bOfflineExecute;
   }

   /**
    * RecOfflineの取得
    * @return boolean プリンタがオフライン状態になったかの状態(Receipt)
    */
   public boolean getRecOffline() {
       return m_bRecOffline;
   }
   
   /**
    * RecOfflineの設定
    * @param bRecOffline プリンタがオフライン状態になったかの状態(Receipt)
    */
   public synchronized void setRecOffline( boolean bRecOffline) {
       m_bRecOffline = bRecOffline;
   }

   /**
    * SlpOfflineの取得
    * @return boolean プリンタがオフライン状態になったかの状態(Slip)
    */
   public boolean getSlpOffline() {
       return m_bSlpOffline;
   }
   
   /**
    * SlpOfflineの設定
    * @param bSlpOffline プリンタがオフライン状態になったかの状態(Slip)
    */
   public synchronized void setSlpOffline( boolean bSlpOffline) {
       m_bSlpOffline = bSlpOffline;
   }
    /**
     * 比較用のオーバーライドメソッド（PaperStateはステーション別に比較する）
     * @param object 比較対象
     * @return boolean true : 一致 / false : 不一致
     */
    public boolean equals( Object object ){
        String[] astrPass = new String[1];

        astrPass[0] = "PaperState";

        // The superclass result decides first; if it is false, the per-station checks are skipped.
        boolean bRet = super.equals( object, astrPass );
        try{
            if (!bRet){
                return bRet;
            }
            // Journal, receipt and slip are compared in turn; these station numbers never make
            // getPaperState throw, so an exception here comes from the cast and yields false.
            if (getPaperState( 2 )
                != ((PrinterStatePropStruct)object).getPaperState( 2 )){
                return false;
            }
            if (getPaperState( 0 )
                != ((PrinterStatePropStruct)object).getPaperState( 0 )){
                return false;
            }
            if (getPaperState( 1 )
                != ((PrinterStatePropStruct)object).getPaperState( 1 )){
                return false;
            }
        }
        catch(Exception ex){
            return false;
        }
        return true;
    }

    /**
     * コピー生成作成用のオーバーライドメソッド。
     * <p>PaperStateはステーション別にコピーする。
     * @return Object
     */
    public Object clone(){
        // The superclass copy is cast to this type; the paper states are then written explicitly
        // per station.
        Object retObject = (PrinterStatePropStruct)super.clone();

        // Each value was 0 or passed setPaperState, so re-setting it cannot throw; the empty catch
        // only guards the declared exception.
        try {
            ((PrinterStatePropStruct)retObject).setPaperState(
            	2, getPaperState( 2 ));
            ((PrinterStatePropStruct)retObject).setPaperState(
            	0, getPaperState( 0 ));
            ((PrinterStatePropStruct)retObject).setPaperState(
            	1, getPaperState( 1 ));
        } catch (IllegalParameterException e) {
        }
        return retObject;
    }

}
