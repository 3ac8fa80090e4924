package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * コマンドを作成するクラスの基本クラス<br>
 * コマンドの設定を行う関数を定義します。
 */
public interface BaseCommandSetter extends BaseCommandCreator {

    /**
     * ロゴのコマンドを設定します。<br>
     * @param iLogoID ロゴの種別
     * @param lpCommand ロゴコマンド
     */
    public abstract void setLogo(
            int iLogoID,
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * LFコマンドを設定します。<br>
     * @param lpCommand LFコマンド
     */
    public abstract void setCommandPrintLF(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * プリンター選択コマンドを設定します。<br>
     * @param lpCommand プリンター選択コマンド
     */
    public abstract void setCommandSelectPrinter(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * エラークリアコマンドを設定します。<br>
     * @param lpCommand エラークリアコマンド
     */
    public abstract void setCommandClearError(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ステータス取得コマンドを設定します。<br>
     * @param lpCommand ステータス取得コマンド
     */
    public abstract void setCommandGetStatusRealTime(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * パネルスイッチ有効／無効設定コマンドを設定します。<br>
     * @param lpCommand パネルスイッチ有効／無効設定コマンド
     */
    public abstract void setCommandPanelSwitch(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * データクリアコマンドを設定します。<br>
     * @param lpCommand データクリアコマンド
     */
    public abstract void setCommandClearData(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 紙送りコマンドを設定します。<br>
     * @param lpCommand 紙送りコマンド
     */
    public abstract void setCommandUnitFeed(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票取り出しコマンドを設定します。<br>
     * @param lpCommand 伝票取り出しコマンド
     */
    public abstract void setCommandSelectSettingSheet(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票送出コマンドを設定します。<br>
     * @param lpCommand 伝票送出コマンド
     */
    public abstract void setCommandSelectActiveSheet(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ペーパーカットコマンドを設定します。<br>
     * @param lpCommand ペーパーカットコマンド
     */
    public abstract void setCommandCutter(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * マークフィードコマンドを設定します。<br>
     * @param lpCommand マークフィードコマンド
     */
    public abstract void setCommandMarkFeed(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票ゲートオープンコマンドを設定します。<br>
     * @param lpCommand 伝票ゲートオープンコマンド
     */

    public abstract void setCommandSlipRemove(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票ゲートクローズコマンドを設定します。<br>
     * @param lpCommand 伝票ゲートクローズコマンド
     */

    public abstract void setCommandSlipRelease(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票挿入面切り替えコマンドを設定します。<br>
     * @param lpCommand 伝票挿入面切り替えコマンド
     */

    public abstract void setCommandSlipSide(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * TOF可否確認コマンドを設定します。<br>
     * @param lpCommand TOF可否確認コマンド
     */

    public abstract void setCommandSlipCheckCanTOF(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * TOFコマンドを設定します。<br>
     * @param lpCommand TOFコマンド
     */

    public abstract void setCommandSlipTOF(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票ＬＥＤ制御コマンドを設定します。<br>
     * @param lpCommand 伝票ＬＥＤ制御コマンド
     */
    public abstract void setCommandSlipLED(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票挿入キャンセルコマンドを設定します。<br>
     * @param lpCommand 伝票挿入キャンセルコマンド
     */

    public abstract void setCommandSlipCancelInsertion(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票残量確認コマンドを設定します。<br>
     * @param lpCommand 伝票残量確認コマンド
     */

    public abstract void setCommandSlipRemain(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票挿入コマンドを設定します。<br>
     * @param lpCommand 伝票挿入コマンド
     */

    public abstract void setCommandSlipBeginInsertion(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票挿入完了待ちコマンドを設定します。<br>
     * @param lpCommand 伝票挿入完了待ちコマンド
     */
    public abstract void setCommandSlipEndInsertion(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票挿入自動排紙コマンドを設定します。<br>
     * @param lpCommand 伝票挿入自動排紙コマンド
     */
    public abstract void setCommandSlipReverseEject(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 書き込み位置指定コマンドを設定します。<br>
     * @param iXUnit　X方向の書き込み位置の単位
     * @param lpCommand 書き込み位置指定コマンド
     */
    public abstract void setCommandPosition(
            int iXUnit,
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページ開始位置指定コマンドを設定します。<br>
     * @param lpCommand ページ開始位置指定コマンド
     */
    public abstract void setCommandPageBegin(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモードスクリーン開始位置指定コマンドを設定します。<br>
     * @param iScreenMode スクリーンモード
     * @param lpCommand ページモードスクリーン開始位置指定コマンド
     */
    public abstract void setCommandPageModeBegin(
            int iScreenMode,
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモード残留データクリアコマンドを設定します。<br>
     * @param lpCommand ページモード残留データクリアコマンド
     */
    public abstract void setCommandPageModeClear(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモード印字方向設定コマンドを設定します。<br>
     * @param lpCommand ページモード印字方向設定コマンド
     */
    public abstract void setCommandPageModePrintDirection(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモード印字領域設定コマンドを設定します。<br>
     * @param lpCommand ページモード印字領域設定コマンド
     */
    public abstract void setCommandPageModePrintArea(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページ印字コマンドを設定します。<br>
     * @param lpCommand ページ印字コマンド
     */
    public abstract void setCommandPagePrint(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 倒立モード制御コマンドを設定します。<br>
     * @param lpCommand 倒立モード制御コマンド
     */
    public abstract void setCommandUpsideDown(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモード印字領域の初期化コマンドを設定します。<br>
     * @param lpCommand ページモード印字領域の初期化コマンド
     */
    public abstract void setCommandPageCancel(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * ページモードの印字有効領域のサイズを設定します。<br>
     * @param lpCommand ページモード印字有効領域のサイズ設定コマンド
     */
    public abstract void setCommandPagePrintableAreaSize(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * カウンタ書式設定コマンドを設定します。<br>
     * @param lpCommand カウンタ書式設定コマンド
     */
    public abstract void setCommandCounterFormat(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * カウンタモード設定コマンドを設定します。<br>
     * @param lpCommand カウンタモード設定コマンド
     */
    public abstract void setCommandCounterMode(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * カウンタ印字コマンドを設定します。<br>
     * @param lpCommand カウンタ印字コマンド
     */
    public abstract void setCommandCounterPrint(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * カウンタ値取得コマンドを設定します。<br>
     * @param lpCommand カウンタ値取得コマンド
     */
    public abstract void setCommandCounterValue(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * メンテナンスカウンタ値取得コマンドを設定します。<br>
     * @param lpCommand メンテナンスカウンタ値取得コマンド
     */
    public abstract void setCommandGetMaintenance(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * メンテナンスカウンタクリアコマンドを設定します。<br>
     * @param lpCommand メンテナンスカウンタクリアコマンド
     */
    public abstract void setCommandResetMaintenance(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * アライメントコマンドを設定します。<br>
     * @param lpCommand アライメントコマンド
     */
    public abstract void setCommandAlignment(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 左マージンコマンドを設定します。<br>
     * @param lpCommand 左マージンコマンド
     */
    public abstract void setCommandLeftMargin(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 二連券印字コマンドを設定します。<br>
     * @param lpCommand 二連券印字コマンド
     */
    public abstract void setCommandPrintTwo(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 縮小文字コマンドを設定します。<br>
     * @param lpCommand 縮小文字コマンド
     */
    public abstract void setCommandCondense(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 行間設定コマンドを設定します。<br>
     * @param lpCommand 行間設定コマンド
     */
    public abstract void setCommandSetLF(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 逆フィードコマンドを設定します。<br>
     * @param lpCommand 逆フィードコマンド
     */
    public abstract void setCommandReverseFeed(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 単位逆フィードコマンドを設定します。<br>
     * @param lpCommand 単位逆フィードコマンド
     */
    public abstract void setCommandUnitReverseFeed(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 強調設定コマンドを設定します。<br>
     * @param lpCommand 強調設定コマンド
     */
    public abstract void setCommandBold(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * フォント設定コマンドを設定します。<br>
     * @param lpCommand フォント設定コマンド
     */
    public abstract void setCommandFont(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 漢字フォント設定コマンドを設定します。<br>
     * @param lpCommand 漢字フォント設定コマンド
     */
    public abstract void setCommandKanjiFont(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * フォント種類設定コマンドを設定します。<br>
     * @param lpCommand フォント種類設定コマンド
     */
    public abstract void setCommandFontType(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * アンダーライン設定コマンドを設定します。<br>
     * @param lpCommand アンダーライン設定コマンド
     */
    public abstract void setCommandUnderline(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 漢字アンダーライン設定コマンドを設定します。<br>
     * @param lpCommand 漢字アンダーライン設定コマンド
     */
    public abstract void setCommandKanjiUnderline(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 文字サイズ設定コマンドを設定します。<br>
     * @param lpCommand 文字サイズ設定コマンド
     */
    public abstract void setCommandFontSize(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 反転印字設定コマンドを設定します。<br>
     * @param lpCommand 反転印字設定コマンド
     */
    public abstract void setCommandReverseVideo(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 文字色設定コマンドを設定します。<br>
     * @param lpCommand 文字色設定コマンド
     */
    public abstract void setCommandColor(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * フルカラー設定コマンドを設定します。<br>
     * @param lpCommand フルカラー設定コマンド
     */
    public abstract void setCommandFullColor(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 印紙設定コマンドを設定します。<br>
     * @param lpCommand 印紙設定コマンド
     */
    public abstract void setCommandSelectPrintSheet(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 押印コマンドを設定します。<br>
     * @param lpCommand 押印コマンド
     */
    public abstract void setCommandStamp(String lpCommand
    ) throws IllegalParameterException;

    /**
     * ペーパー印字品位設定コマンドを設定します。<br>
     * @param lpCommand ペーパー印字品位設定コマンド
     */
    public abstract void setCommandQuality(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * コードページ設定コマンドを設定します。<br>
     * @param lpCommand コードページ設定コマンド
     */
    public abstract void setCommandCodepage(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 国際文字設定コマンドを設定します。<br>
     * @param lpCommand 国際文字設定コマンド
     */
    public abstract void setCommandInternationalChar(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 先頭位置設定コマンドを設定します。<br>
     * @param lpCommand 先頭位置設定コマンド
     */
    public abstract void setCommandLineHead(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * フラッシュメモリ印字コマンドを設定します。<br>
     * @param lpCommand フラッシュメモリ印字コマンド
     */
    public abstract void setCommandPrintFlashBitmap(
            String lpCommand
    ) throws
            IllegalParameterException;

    /**
     * 伝票クランプ時間設定コマンドを設定します。<br>
     * @param lpCommand 伝票クランプ時間設定コマンド
     */
    public abstract void setCommandSlipClampTime(
            String lpCommand
    ) throws
            IllegalParameterException;

}
