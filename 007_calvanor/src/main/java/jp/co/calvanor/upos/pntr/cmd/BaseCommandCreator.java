package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;

/**
 * コマンドを作成するクラスの基本クラス<br>
 * j-POSで使用する共通のコマンドを作成する機能を提供します。
 *
* 基本部分はコマンドセット共通とし、<br>
* その他の部分は各コマンドセットごとに異なるため、それぞれに対応したクラスを継承します。<br>
* 
*/
public interface BaseCommandCreator {

    /**
     * The command number is a long, unlike the int IDs taken everywhere else in this interface.
     */
    public abstract byte[] getAppendedCommand(
            long lCommandNumber,
            BasePrinterSetting objSetPrintSetting);

    /**
     * デバイスの機能情報をセットします。
     * @param objDeviceCapabilityStructure デバイスの機能
     */
    public abstract void setDeviceCapability(
            DeviceCapabilityStruct objDeviceCapabilityStructure);

    /**
     * ロゴを取得します。
     * @param iLogoID ロゴの種別
     * @return ロゴコマンド
     */
    public abstract String getLogo(int iLogoID);

    /**
     * 印字のためのＬＦコマンドを取得します。
     * @param iStation 印字ステーション
     * @return ＬＦコマンド
     */
    public abstract byte[] getCommandPrintLF(int iStation);

    /**
     * 用紙送りコマンドを取得します。
     * <p>
     * 用紙送りコマンドを取得します。<br>
     * </p>
     *
     * @param iStation 印字ステーション
     *
     * @return 用紙送りコマンド
     */
    public abstract byte[] getCommandUnitFeed(int iStation);

    /**
     * 印字のためのプリンター選択コマンドを取得します。
     * @return 印字のためのプリンター選択コマンド
     */
    public abstract byte[] getCommandSelectPrinter();

    /**
     * エラークリアコマンドを取得します。<br>
     * <p>
     * エラークリアコマンドを取得します。<br>
     * エラー発生時に、エラーをクリアするコマンドを取得します。<br>
     * <p>
     *
     * @return エラークリアコマンド
     */
    public abstract byte[] getCommandClearError();

    /**
     * リアルタイムステータス取得コマンドを取得します。<br>
     * <p>
     * リアルタイムステータス取得コマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     *
     * @return リアルタイムステータス取得コマンド
     */
    public abstract byte[] getCommandGetStatusRealTime(int iStation);

    /**
     * パネルスイッチ有効／無効を取得します。<br>
     * <p>
     * パネルスイッチ有効／無効設定を取得します。<br>
     * </p>
     *
     * @param blPanelSwitch パネルスイッチの有効／無効設定<br>
     *  			        true : 有効, false : 無効
     *
     * @return パネルスイッチ有効／無効設定コマンド
     */
    public abstract byte[] getCommandPanelSwitch(boolean blPanelSwitch);

    /**
     * 残留データクリアコマンドを取得します。<br>
     * <p>
     * 残留データクリアコマンドを取得します。<br>
     * 残留データをクリアするコマンドを取得します。<br>
     * </p>
     *
     * @return 残留データクリアコマンド
     */
    public abstract byte[] getCommandClearData();

    /**
     * 設定された伝票の取り出しが行なわれるのを待つコマンドを取得します。<br>
     * <p>
     * 設定された伝票の取り出しが行なわれるのを待つコマンドを取得します。<br>
     * </p>
     *
     * @param iSheet シートの選択<br>
     *			     PTR_SSTATION_X or <br>
     * 				 PTR_SSTATION_Y or <br>
     * 				 PTR_SSTATION_Z or <br>
     *               PTR_SSTATION_EJECT or <br>
     *               CommonPrinterConst.PTR_R
     *
     * @return 伝票の取り出し待ちコマンド
     */
    public abstract byte[] getCommandSelectSettingSheet(int iSheet);

    /**
     * アクティブな伝票をホールドにセットするコマンドを取得します。<br>
     * シートをHoldポススに送るコマンドを取得します。<br>
     * <p>
     * アクティブな伝票をホールドにセットするコマンドを取得します。<br>
     * シートをHoldポススに送るコマンドを取得します。<br>
     * </p>
     *
     * @param iTransmission 送り先ホールド方法<br>
     * 			            0 : PTR_ST_REVERSE <br>
     * 					    1 : PTR_ST_FORWARD <br>
     * 			            100 : PTR_ST_FORWARD_INSERTED <br>
     *
     * @return 伝票をホールドにセットするコマンド
     */
    public abstract byte[] getCommandSelectActiveSheet(int iTransmission);

    /**
     * カッター制御コマンドを取得します。<br>
     * <p>
     * カッター制御コマンドを取得します。<br>
     * ペーパーカットを制御するコマンドを取得します。<br>
     * </p>
     *
     * @param iCutter カッタータイプ<br>
     * 		  		  1 : PTR_CT_FULL<br>
     * 		  		  2 : PTR_CT_PARTIAL<br>
     *
     * @return カッター制御コマンド
     */
    public abstract byte[] getCommandCutter(int iCutter);

    /**
     * マークフィードコマンドを取得します。<br>
     * <p>
     * マークフィードコマンドを取得します。<br>
     * マークフィードを制御するコマンドを取得します。<br>
     * </p>
     *
     * @param iType マークフィードタイプ<br>
     *			    1 : PTR_MF_TO_CUTTER<br>
     *			    2 : PTR_MF_TO_CUTTER_KEEP_OVERLAP<br>
     *			    3 : PTR_MF_TO_CUTTER_NO_OVERLAP<br>
     *			    4 : PTR_MF_TO_PRINTING<br>
     *			    5 : PTR_MF_TO_PRINTING_KEEP_OVERLAP<br>
     *
     * @return マークフィードコマンド
     */
    public abstract byte[] getCommandMarkFeed(int iType);

    /**
     * 印字品位コマンドを取得します。<br>
     * <p>
     * 印字品位コマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     * @param iQuality 印字品位<br>
     *                 PTR_QUALITY_DRAFT : ドラフト ＜初期値＞<br>
     *                 PTR_QUALITY_NORMAL : 標準<br>
     *                 PTR_QUALITY_HIGH : 高速<br>
     *
     * @return 印字品位コマンド
     *
     */
    public abstract byte[] getCommandQuality(int iStation, int iQuality);

    /**
     * 押印コマンドを取得します。<br>
     * <p>
     * 押印コマンドを取得します。<br>
     * </p>
     *
     * @return 押印コマンド
     *
     */
    public abstract byte[] getCommandStamp();

    /**
     * 強調コマンドを取得します。<br>
     *
     * @param iStation ステーション
     * @param fBold    強調<br>
     *                 true：強調あり（２バイトモード）<br>
     *                 false：強調なし<br>
     * @param iWidth   文字の出力幅（２バイトモード）<br>
     *                 PTR_TWO_WIDE : ２倍幅<br>
     *                 PTR_TWO_NORMAL : 標準<br>
     * @param iHeight  文字の出力高さ（２バイトモード）<br>
     *                 PTR_TWO_DOUBLE : ２倍高さ<br>
     *                 PTR_TWO_NORMAL : 標準<br>
     * @param iSpace    行間（２バイトモード）<br>
     * @param iFont   フォントの種類（２バイトモード）<br>
     *                  PTR_CM_FONT_A : Font A <br>
     *                  PTR_CM_FONT_B : Font B <br>
     *
     * @return 強調コマンド
     *
     */
    public abstract byte[] getCommandBold(
            int iStation,
            boolean fBold,
            int iWidth,
            int iHeight,
            int iSpace,
            int iFont);

    /**
     * 反転印字コマンドを取得します。<br>
     * <p>
     * 反転印字コマンドを取得します。<br>
     * </p>
     * 反転印字<br>
     *
     * @param blReverseVideo  反転印字<br>
     *                        true：反転印字あり<br>
     *                        false：反転印字なし<br>
     * @param iStation ステーション
     *
     * @return 反転印字コマンド
     *
     */
    public abstract byte[] getCommandReverseVideo(boolean blReverseVideo, int iStation);

    /**
     * アライメントコマンドを取得します。<br>
     * <p>
     * アライメントコマンドを取得します。<br>
     * アライメント（PTR_BM_XXX）が渡された場合、値が0～2になるように変換します。<br>
     * </p>
     *
     * @param iAlignment アライメント<br>
     *                   PTR_BM_ASIS : コマンドデータをそのまま<br>
     *                   PTR_BM_LEFT : 左寄せ <br>
     *                   PTR_BM_CENTER : 中央寄せ <br>
     *                   PTR_BM_RIGHT : 右寄せ <br>
     * @param iStation ステーション
     *
     * @return アライメントコマンド
     *
     */
    public abstract byte[] getCommandAlignment(int iAlignment, int iStation);

    /**
     * フォントコマンドを取得します。<br>
     * <p>
     * フォントコマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     * @param blFont  フォント種別<br>
     *                true : A<br>
     *                false : B<br>
     * @param iWidth  文字の外部出力幅<br>
     *                PTR_ANK_WIDE_0 : 圧縮<br>
     *                PTR_ANK_WIDE_1 : 標準<br>
     *                PTR_ANK_WIDE_2 : ２倍<br>
     *                PTR_ANK_WIDE_3 : ３倍<br>
     * @param iHeight 文字の外部出力高さ<br>
     *								PTR_ANK_HEIGHT_1 : 標準 <br>
     *                				PTR_ANK_HEIGHT_2 : ２倍 <br>
     * @param iSpace  行間（1/60インチ）
     * @param iFont 漢字フォントの種類<br>
     * 								PTR_CM_FONT_A : Font A <br>
     * 								PTR_CM_FONT_B : Font B <br>
     *
     * @return フォントコマンド
     *
     */
    public abstract byte[] getCommandFont(
            int iStation,
            boolean blFont,
            int iWidth,
            int iHeight,
            int iSpace,
            int iFont);

    /**
     * アンダーラインコマンドを取得します。<br>
     * <p>
     * アンダーラインコマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     * @param fUnderline アンダーラインの有無<br>
     *                 true：アンダーラインあり（２バイトモード）<br>
     *                 false：アンダーラインなし<br>
     * @param iUnder 文字が占める幅（２バイトモード）<br>
     * 				PTR_TWO_UNDER_WIDE : ２倍幅<br>
     * 				PTR_TWO_UNDER_NORMAL : 標準<br>
     * @param iUnderline 文字の下部に出力する線の種類（２バイトモード）<br>
     * 					 PTR_TWO_UNDER_DOUBLE : ２倍高<br>
     * 					 PTR_TWO_UNDER_NORMAL : 標準<br>
     * @param iSpace 行間（２バイトモード）
     * @param iFont  フォントの種類（２バイトモード）<br>
     *		          PTR_CM_FONT_A : Font A <br>
     * 	              PTR_CM_FONT_B : Font B <br>
     *
     * @return アンダーラインコマンド
     *
     */
    public abstract byte[] getCommandUnderline(
            int iStation,
            boolean fUnderline,
            int iUnder,
            int iUnderline,
            int iSpace,
            int iFont);

    /**
     * 文字サイズコマンドを取得します。<br>
     * <p>
     * 文字サイズコマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     * @param blFontSize  フォントサイズをセット<br>
     *                    true：２倍サイズ<br>
     *                    false：標準サイズ<br>
     * @param iWidth 文字の外部出力幅（２バイトモード）<br>
     *               PTR_TWO_WIDE : ２倍幅<br>
     *               PTR_TWO_NORMAL : 標準<br>
     * @param iHeight  文字の外部出力高さ（２バイトモード）<br>
     *                 PTR_TWO_DOUBLE : ２倍高<br>
     *                 PTR_TWO_NORMAL : 標準<br>
     * @param iSpace　 行間（２バイトモード）
     * @param iFont  フォントの種類（２バイトモード）<br>
     *		           PTR_CM_FONT_A : Font A <br>
     * 	               PTR_CM_FONT_B : Font B <br>
     *
     * @return 文字サイズコマンド
     *
     */
    public abstract byte[] getCommandFontSize(
            int iStation,
            boolean blFontSize,
            int iWidth,
            int iHeight,
            int iSpace,
            int iFont);

    /**
     * 左マージンコマンドを取得します。<br>
     * <p>
     * 左マージンコマンドを取得します。<br>
     * </p>
     *
     * @param iPosition 書き込み位置<br>
     *				    数値<br>
     * @param iStation ステーション
     *
     * @return 左マージンコマンド
     *
     */
    public abstract byte[] getCommandLeftMargin(int iPosition, int iStation);

    /**
     * 倒立モード制御コマンドを取得します。<br>
     * <p>
     * 倒立モード制御コマンドを取得します。<br>
     * </p>
     *
     * @param bUpsideDown 倒立モード<br>
     *                    true : 倒立モード有効<br>
     *                    false : 倒立モード無効<br>
     *
     * @return 倒立モード制御コマンド
     *
     */
    public abstract byte[] getCommandUpsideDown(boolean bUpsideDown);

    /**
     * 逆フィードコマンドを取得します。<br>
     * <p>
     * 逆フィードコマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     *
     * @return 逆フィードコマンド
     *
     */
    public abstract byte[] getCommandReverseFeed(int iStation);

    /**
     * 印字色コマンドを取得します。<br>
     * <p>
     * 印字色コマンドを取得します。<br>
     * </p>
     *
     * @param iStation ステーション
     * @param iColor 印字色<br>
     *            PTR_CL_NONE : 変更なし<br>
     *            PTR_CL_BK : 
     *            PTR_CL_RED : レッド
     *            PTR_CL_ORANGE : オレンジ
     *            PTR_CL_YELLOW : イエロー
     *            PTR_CL_BLUE : ブルー
     *            PTR_CL_GRAY : グレイ
     *            PTR_CL_MAGENTA : マゼンタ
     *            PTR_CL_CYAN : シアン
     *            PTR_CL_GREEN : グリーン
     *            PTR_CL_OPAQUECYAN : 不透明シアン
     *            PTR_CL_OPAQUEMAGENTA : 不透明マゼンタ
     *            PTR_CL_OPAQUEYELLOW : 不透明イエロー
     *            PTR_CL_OPAQUEBLACK : 不透明黒
     *            PTR_CL_WHITE : ホワイト
     *            PTR_CL_AUTOCOLOR : 機能別色or完全色
     *            PTR_CL_SINGLECOLORBASE : 単色ベースカラー
     *            
     *
     * @return 印字色コマンド
     *
     */
    public abstract byte[] getCommandColor(int iColor, int iStation);

    /**
     * フォント種類を取得します。<br>
     * <p>
     * フォント種類を取得します。<br>
     * </p>
     *
     * @param iFontType フォント種類<br>
     *       PTR_RD_INTERNATIONAL<br>
     *       PTR_RD_MULTILINGUAL　: 複数言語<br>
     * @param iStation ステーション
     *
     * @return フォント種類コマンド
     *
     */
    public abstract byte[] getCommandFontType(int iFontType, int iStation);

    /**
     * This is the slip gate open command. BaseCommandSetter sets it with setCommandSlipRemove.
     */
    public abstract byte[] getCommandSlipRemove();

    /**
     * fAutoInsertionMode selects the insertion mode. The matching setter describes this as the
     * slip insertion auto-eject command.
     */
    public abstract byte[] getCommandSlipReverseEject(boolean fAutoInsertionMode);

    /**
     * This is the slip gate close command, per the matching setter setCommandSlipRelease.
     */
    public abstract byte[] getCommandSlipRelease();

    /**
     * The insertion side is an int, while the matching setter takes one command string.
     */
    public abstract byte[] getCommandSlipSide(int iSlipSide);

    /**
     * This asks whether TOF is possible. getCommandSlipTOF gives the TOF command itself.
     */
    public abstract byte[] getCommandSlipCheckCanTOF();

    public abstract byte[] getCommandSlipTOF();

    /**
     * iTurnOn is an int, not a boolean like the other on/off flags here.
     */
    public abstract byte[] getCommandSlipLED(int iTurnOn);

    public abstract byte[] getCommandSlipCancelInsertion();

    public abstract byte[] getCommandSlipRemain();

    public abstract byte[] getCommandSlipBeginInsertion();

    /**
     * The matching setter describes this as the wait-for-insertion-complete command.
     */
    public abstract byte[] getCommandSlipEndInsertion(int iTransaction);

    /**
     * BaseCommandSetter.setCommandPosition also takes iXUnit, the unit of the X write position.
     */
    public abstract byte[] getCommandPosition(int XPosition, int YPosition);

    /**
     * This takes the screen mode plus an X/Y start, while getCommandPageModeBegin takes the screen
     * mode alone.
     */
    public abstract byte[] getCommandPageBegin(int iScreenMode, int X, int Y);

    /**
     * setCommandPageModeBegin stores a command per iScreenMode, so the value chosen here must be
     * one that was set.
     */
    public abstract byte[] getCommandPageModeBegin(int iScreenMode);

    public abstract byte[] getCommandPageModeClear();

    public abstract byte[] getCommandPagePrint();

    public abstract byte[] getCommandPageCancel();

    /**
     * The four ints are passed as given: the horizontal and vertical positions, then the X and Y
     * sizes.
     */
    public abstract byte[] getCommandPagePrintableAreaSize(int iHorizontalPrintPosition, int iVerticalPrintPosition, int iAreaSizeX, int iAreaSizeY);

    public abstract byte[] getCommandPageModePrintDirection(int iPositionDirection);

    /**
     * The rectangle's x, y, width and height, all ints in java.awt.Rectangle, describe the
     * page-mode print area.
     */
    public abstract byte[] getCommandPageModePrintArea(Rectangle rcPrintArea);

    public abstract byte[] getCommandCounterFormat(int iCounterID, int iCounterFormat);

    /**
     * iInitialValue, iStepValue and iEndValue define the counting range for iCounterID.
     */
    public abstract byte[] getCommandCounterMode(int iCounterID, int iPrintMode, int iInitialValue, int iStepValue, int iEndValue);

    public abstract byte[] getCommandCounterPrint();

    /**
     * This reads a counter value, while getCommandGetMaintenance reads a maintenance counter.
     */
    public abstract byte[] getCommandCounterValue(int iCounterID);

    public abstract byte[] getCommandGetMaintenance(int iCounterID);

    /**
     * This clears the maintenance counter named by iCounterID.
     */
    public abstract byte[] getCommandResetMaintenance(int iCounterID);

    /**
     * iIndex selects the stored bitmap. blPrintFlag is passed through as given.
     */
    public abstract byte[] getCommandPrintFlashBitmap(int iStation, int iIndex, boolean blPrintFlag);

    /**
     * This is the slip clamp time command. iTime is passed unconverted.
     */
    public abstract byte[] getCommandSlipClampTime(int iTime);

    /**
     * This sets the line head position for the given station.
     */
    public abstract byte[] getCommandLineHead(int iStation, int iPosition);
}
