/*
 * Tracks which bits of a printer status word each condition uses. Each ASB and ExtASB field holds
 * the bit mask for one condition, and m_iUsingASB and m_iUsingExtASB hold the OR of the masks
 * already handed out in each group. A checked setter first removes its own old mask from the
 * group's union, then asks confirmASBBits or confirmExtASBBits whether the new mask touches any
 * bit still in use, and only then stores the mask and ORs it back in. On a clash it restores the
 * union and rethrows. Power reporting, cartridge number and the offline-command flag sit beside
 * the masks and take no part in the overlap checks.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class PrinterStateCapStruct extends CommonStruct {

    /**
     * Status bit masks, one per condition, all starting at 0, meaning no bits assigned. A zero
     * mask never conflicts in confirmASBBits, because 0 ANDed with anything is 0.
     */
    private int m_iASB_Offline              = 0x00000000;
    private int m_iASB_Cover                = 0x00000000;
    private int m_iASB_PaperFeed            = 0x00000000;
    private int m_iASB_WaitOnline           = 0x00000000;
    private int m_iASB_FeedButton           = 0x00000000;
    private int m_iASB_Mechanical           = 0x00000000;
    private int m_iASB_Autocutter           = 0x00000000;
    private int m_iASB_UnRecoverable        = 0x00000000;
    private int m_iASB_Automatically        = 0x00000000;
    private int m_iASB_JrnNearEnd           = 0x00000000;
    private int m_iASB_JrnEnd               = 0x00000000;
    private int m_iASB_RecNearEnd           = 0x00000000;
    private int m_iASB_RecEnd               = 0x00000000;
    private int m_iASB_TOF                  = 0x00000000;
    private int m_iASB_BOF                  = 0x00000000;
    private int m_iASB_SelectSlip           = 0x00000000;
    private int m_iASB_PrintableSlip        = 0x00000000;
    private int m_iASB_Vali                 = 0x00000000;
    private int m_iASB_Ejection             = 0x00000000;
    private int m_iASB_SelectVali           = 0x00000000;
    private int m_iASB_PrintableVali        = 0x00000000;
    private int m_iASB_WaitInsertion        = 0x00000000;
    private int m_iASB_WaitRemoval          = 0x00000000;
    private int m_iASB_Card                 = 0x00000000;
    private int m_iASB_PaperWidth           = 0x00000000;
    private int m_iASB_SlipNearEnd          = 0x00000000;
    private int m_iASB_LabelRemoval         = 0x00000000;
    private int m_iASB_LabelPeeler          = 0x00000000;

    /**
     * Extended masks are tested only against m_iUsingExtASB, so the ExtASB group is a separate bit
     * space. An ExtASB mask may reuse bits already held by an ASB mask.
     */
    private int m_iExtASB_SelectMICR        = 0x00000000;
    private int m_iExtASB_SelectCard        = 0x00000000;
    private int m_iExtASB_SelectReverse     = 0x00000000;
    private int m_iExtASB_OfflineExecute    = 0x00000000;
    private int m_iExtASB_RecOffline        = 0x00000000;
    private int m_iExtASB_SlpOffline        = 0x00000000;

    /**
     * Stored exactly as given, with no range check; 0 until set.
     */
    private int m_iCartridgeNumber          = 0x00000000;
    /**
     * Only 0, 1 or 2 can reach this field, because setCapPowerReporting rejects every other value.
     */
    private int m_iCapPowerReporting        = 0x00000000;
    /**
     * Holds whatever setOfflineCommandExecuteFunction last passed, and stays false until it is
     * first called.
     */
    private boolean m_bOfflineCommandExecuteFunction = false;

    /**
     * OR of every ASB mask stored through a checked setter. SlipNearEnd, LabelRemoval and
     * LabelPeeler are never added here. While only the checked setters write it, the masks it
     * covers stay pairwise disjoint.
     */
    protected int m_iUsingASB               = 0x00000000;
    /**
     * Same role as m_iUsingASB for the ExtASB group, and read only by confirmExtASBBits.
     */
    protected int m_iUsingExtASB            = 0x00000000;

    /**
     * All masks start at 0 and both unions are empty, so the first mask set in each group always
     * passes its overlap check.
     */
    public PrinterStateCapStruct() {
    }

    /**
     * The three cases store the value the same way. Any other value, for example 3 or -1, throws
     * IllegalParameterException with code 1004 and leaves the previous value in place.
     */
    public void setCapPowerReporting(int iCapPowerReporting) throws IllegalParameterException {
        switch (iCapPowerReporting) {
            case 0:
                m_iCapPowerReporting = iCapPowerReporting;
                break;
            case 1:
                m_iCapPowerReporting = iCapPowerReporting;
                break;
            case 2:
                m_iCapPowerReporting = iCapPowerReporting;
                break;
            default:
                throw new IllegalParameterException(1004);
        }
    }

    public int getCapPowerReporting() {
        return m_iCapPowerReporting;
    }

    /**
     * カートリッジ番号を設定する
     * @param iCartridgeNumber 設定するカートリッジ番号
     */
    public void setCartridgeNumber(int iCartridgeNumber) {
        // Any int is accepted, including 0 and negatives.
        m_iCartridgeNumber = iCartridgeNumber;
    }

    /**
     * カートリッジ番号を取得する
     * @return カートリッジ番号
     */
    public int getCartridgeNumber() {
        return m_iCartridgeNumber;
    }

    public void setOfflineCommandExecuteFunction(boolean bOfflineCommandExecuteFunction) {
        m_bOfflineCommandExecuteFunction = bOfflineCommandExecuteFunction;
    }

    public boolean getOfflineCommandExecuteFunction() {
        return m_bOfflineCommandExecuteFunction;
    }

    // ステータス系

    public synchronized void setASB_Offline(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Offline;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            // The restore is needed because the clear above has already run. Without it, the union
            // would lose this field's old bits while m_iASB_Offline still holds them, and a later
            // setter could claim those same bits. Example: Offline is 0x01, Cover is 0x02 and the
            // union is 0x03. setASB_Offline(0x02) clears the union to 0x02; 0x02 & 0x02 is
            // nonzero, so the union goes back to 0x03 and the caller gets the exception.
            throw e;
        }

        // 代入と再設定
        m_iASB_Offline = iParam;
        // Reached only after the check passes, so the new mask is disjoint from every other
        // checked mask. Example: the union is 0x03 with Offline at 0x01. setASB_Offline(0x04)
        // clears the union to 0x02, passes, stores 0x04 and leaves the union at 0x06. Passing the
        // current mask again also succeeds, because its own bits were cleared before the test.
        m_iUsingASB |= m_iASB_Offline;
    }

    /**
     * Returns the last accepted mask, or 0 if none was ever accepted. A rejected set leaves this
     * value unchanged.
     */
    public int getASB_Offline() {
        return m_iASB_Offline;
    }

    public synchronized void setASB_Cover(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Cover;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            // Same order as setASB_Offline. Cover's old bits leave the union before the test, so
            // the check sees only the other fields' masks.
            throw e;
        }

        // 代入と再設定
        m_iASB_Cover = iParam;
        // Passing 0 releases Cover's former bits: the clear removed them, and ORing with 0 adds
        // nothing back.
        m_iUsingASB |= m_iASB_Cover;
    }

    public int getASB_Cover() {
        return m_iASB_Cover;
    }

    public synchronized void setASB_PaperFeed(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_PaperFeed;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            // A negative mask such as -1 has every bit set, so it is rejected whenever any other
            // checked ASB mask is nonzero.
            throw e;
        }

        // 代入と再設定
        m_iASB_PaperFeed = iParam;
        // A mask may span several bits. For example, 0x30 is accepted only if neither 0x10 nor
        // 0x20 is held by another checked field.
        m_iUsingASB |= m_iASB_PaperFeed;
    }

    public int getASB_PaperFeed() {
        return m_iASB_PaperFeed;
    }

    public synchronized void setASB_WaitOnline(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_WaitOnline;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            // The saved copy, the clear and the restore all run under the instance lock. Another
            // synchronized setter therefore never sees the union in its temporarily cleared state.
            throw e;
        }

        // 代入と再設定
        m_iASB_WaitOnline = iParam;
        m_iUsingASB |= m_iASB_WaitOnline;
    }

    public int getASB_WaitOnline() {
        return m_iASB_WaitOnline;
    }

    public synchronized void setASB_FeedButton(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_FeedButton;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_FeedButton = iParam;
        // From here on, the union includes the new FeedButton mask. Any other checked ASB setter
        // that asks for these bits will be rejected.
        m_iUsingASB |= m_iASB_FeedButton;
    }

    public int getASB_FeedButton() {
        return m_iASB_FeedButton;
    }

    public synchronized void setASB_Mechanical(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Mechanical;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            // Only IllegalParameterException is caught, and that is the only type confirmASBBits
            // throws, so the restore covers every failure the check can raise.
            throw e;
        }

        // 代入と再設定
        m_iASB_Mechanical = iParam;
        m_iUsingASB |= m_iASB_Mechanical;
    }

    public int getASB_Mechanical() {
        return m_iASB_Mechanical;
    }

    public synchronized void setASB_Autocutter(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Autocutter;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_Autocutter = iParam;
        // Overlap is judged bit by bit, not by equal values. For example, 0x06 clashes with a
        // field holding 0x02 even though the numbers differ.
        m_iUsingASB |= m_iASB_Autocutter;
    }

    public int getASB_Autocutter() {
        return m_iASB_Autocutter;
    }

    public synchronized void setASB_UnRecoverable(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_UnRecoverable;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_UnRecoverable = iParam;
        // Moving this field to a new mask frees its old bits at once. Example: UnRecoverable goes
        // from 0x08 to 0x10, after which another checked field may take 0x08.
        m_iUsingASB |= m_iASB_UnRecoverable;
    }

    public int getASB_UnRecoverable() {
        return m_iASB_UnRecoverable;
    }

    public synchronized void setASB_Automatically(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Automatically;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_Automatically = iParam;
        // If this store were done before the check, a rejected call would leave the field holding
        // a mask that is absent from the union. Storing after the check keeps the two in step.
        m_iUsingASB |= m_iASB_Automatically;
    }

    public int getASB_Automatically() {
        return m_iASB_Automatically;
    }

    public synchronized void setASB_JrnNearEnd(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_JrnNearEnd;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_JrnNearEnd = iParam;
        // Journal near-end uses the same clear, check, store, OR sequence, so its mask cannot
        // share a bit with JrnEnd or any other checked field.
        m_iUsingASB |= m_iASB_JrnNearEnd;
    }

    public int getASB_JrnNearEnd() {
        return m_iASB_JrnNearEnd;
    }

    public synchronized void setASB_JrnEnd(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_JrnEnd;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_JrnEnd = iParam;
        // After a successful call, getASB_JrnEnd returns exactly the mask now included in
        // m_iUsingASB.
        m_iUsingASB |= m_iASB_JrnEnd;
    }

    public int getASB_JrnEnd() {
        return m_iASB_JrnEnd;
    }

    public synchronized void setASB_RecNearEnd(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_RecNearEnd;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_RecNearEnd = iParam;
        // Receipt near-end bits are reserved here on success, and only on success.
        m_iUsingASB |= m_iASB_RecNearEnd;
    }

    public int getASB_RecNearEnd() {
        return m_iASB_RecNearEnd;
    }

    public synchronized void setASB_RecEnd(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_RecEnd;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_RecEnd = iParam;
        // The OR happens after the store, so it adds the new mask and never the old one.
        m_iUsingASB |= m_iASB_RecEnd;
    }

    public int getASB_RecEnd() {
        return m_iASB_RecEnd;
    }

    public synchronized void setASB_TOF(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
          // クリア
            m_iUsingASB &= ~m_iASB_TOF;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_TOF = iParam;
        // On success the top-of-form mask joins the union and the old one is gone from it.
        m_iUsingASB |= m_iASB_TOF;
    }

    public int getASB_TOF() {
        return m_iASB_TOF;
    }

    public synchronized void setASB_BOF(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_BOF;

           // テスト
           confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
           m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_BOF = iParam;
        // A failed call restores the union to its saved value, and m_iASB_BOF keeps its previous
        // mask.
        m_iUsingASB |= m_iASB_BOF;
    }

    public int getASB_BOF() {
        return m_iASB_BOF;
    }

    public synchronized void setASB_SelectSlip(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_SelectSlip;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_SelectSlip = iParam;
        // SelectSlip and PrintableSlip draw from the same union, so they can never be given
        // overlapping masks.
        m_iUsingASB |= m_iASB_SelectSlip;
    }

    public int getASB_SelectSlip() {
        return m_iASB_SelectSlip;
    }

    public synchronized void setASB_PrintableSlip(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_PrintableSlip;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_PrintableSlip = iParam;
        // Setting PrintableSlip to a mask equal to its current one succeeds and leaves the union
        // unchanged.
        m_iUsingASB |= m_iASB_PrintableSlip;
    }

    public int getASB_PrintableSlip() {
        return m_iASB_PrintableSlip;
    }

    public synchronized void setASB_Vali(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Vali;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_Vali = iParam;
        // Vali follows the same rules as the other checked ASB fields: it uses a disjoint mask,
        // and 0 releases its bits.
        m_iUsingASB |= m_iASB_Vali;
    }

    public int getASB_Vali() {
        return m_iASB_Vali;
    }

    public synchronized void setASB_Ejection(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Ejection;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_Ejection = iParam;
        // Ejection's bits become unavailable to every other checked ASB setter from this point on.
        m_iUsingASB |= m_iASB_Ejection;
    }

    public int getASB_Ejection() {
        return m_iASB_Ejection;
    }

    public synchronized void setASB_SelectVali(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_SelectVali;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_SelectVali = iParam;
        // SelectVali and PrintableVali share the ASB union, so their masks stay disjoint.
        m_iUsingASB |= m_iASB_SelectVali;
    }

    public int getASB_SelectVali() {
        return m_iASB_SelectVali;
    }

    public synchronized void setASB_PrintableVali(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_PrintableVali;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_PrintableVali = iParam;
        // Example: with the union at 0x0F and PrintableVali at 0x00, a request for 0x10 passes and
        // the union becomes 0x1F.
        m_iUsingASB |= m_iASB_PrintableVali;
    }

    public int getASB_PrintableVali() {
        return m_iASB_PrintableVali;
    }

    public synchronized void setASB_WaitInsertion(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_WaitInsertion;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_WaitInsertion = iParam;
        // A nonzero mask reserves its bits here until this setter is called again with a different
        // value.
        m_iUsingASB |= m_iASB_WaitInsertion;
    }

    public int getASB_WaitInsertion() {
        return m_iASB_WaitInsertion;
    }

    public synchronized void setASB_WaitRemoval(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_WaitRemoval;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_WaitRemoval = iParam;
        // WaitRemoval is checked against WaitInsertion like any other field, so the two can't
        // share a bit.
        m_iUsingASB |= m_iASB_WaitRemoval;
    }

    public int getASB_WaitRemoval() {
        return m_iASB_WaitRemoval;
    }

    public synchronized void setASB_Card(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_Card;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_Card = iParam;
        // After this line, getASB_Card and the union agree on the Card mask.
        m_iUsingASB |= m_iASB_Card;
    }

    public int getASB_Card() {
        return m_iASB_Card;
    }

    public synchronized void setASB_PaperWidth(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingASB = m_iUsingASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingASB &= ~m_iASB_PaperWidth;

            // テスト
            confirmASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingASB = iSaveUsingASB;
            throw e;
        }

        // 代入と再設定
        m_iASB_PaperWidth = iParam;
        // PaperWidth is the last of the checked ASB setters. Every field from Offline through
        // PaperWidth is guarded the same way.
        m_iUsingASB |= m_iASB_PaperWidth;
    }

    public int getASB_PaperWidth() {
        return m_iASB_PaperWidth;
    }

    public synchronized void setASB_SlipNearEnd(int iParam) throws IllegalParameterException {
        // Stores the mask without calling confirmASBBits and without ORing it into m_iUsingASB.
        // Other setters therefore don't see these bits as taken, and this value is never tested
        // against them.
        m_iASB_SlipNearEnd = iParam;
    }

    public int getASB_SlipNearEnd() {
        return m_iASB_SlipNearEnd;
    }

    public synchronized void setASB_LabelRemoval(int iParam) throws IllegalParameterException {
        // Stored the same way as SlipNearEnd, outside m_iUsingASB and outside the overlap check.
        m_iASB_LabelRemoval = iParam;
    }

    public int getASB_LabelRemoval() {
        return m_iASB_LabelRemoval;
    }

    public synchronized void setASB_LabelPeeler(int iParam) throws IllegalParameterException {
        // Stored the same way as SlipNearEnd: any int is accepted, and the union is left
        // untouched.
        m_iASB_LabelPeeler = iParam;
    }

    public int getASB_LabelPeeler() {
        return m_iASB_LabelPeeler;
    }

    // ExtASB系

    public synchronized void setExtASB_SelectMICR(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_SelectMICR;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            // Tested against m_iUsingExtASB only. For example, SelectMICR 0x01 is accepted even
            // when Offline already holds 0x01 in the ASB group.
            throw e;
        }

        // 代入と再設定
        m_iExtASB_SelectMICR = iParam;
        // Reserves the SelectMICR bits in the ExtASB union only; m_iUsingASB is not touched.
        m_iUsingExtASB |= m_iExtASB_SelectMICR;
    }

    public int getExtASB_SelectMICR() {
        return m_iExtASB_SelectMICR;
    }

    public synchronized void setExtASB_SelectCard(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_SelectCard;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            // The restore puts back the saved ExtASB union, and the ASB union plays no part in
            // this method.
            throw e;
        }

        // 代入と再設定
        m_iExtASB_SelectCard = iParam;
        // SelectCard and SelectMICR share the ExtASB union, so their masks stay disjoint.
        m_iUsingExtASB |= m_iExtASB_SelectCard;
    }

    public int getExtASB_SelectCard() {
        return m_iExtASB_SelectCard;
    }

    public synchronized void setExtASB_SelectReverse(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_SelectReverse;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            // A clash leaves both m_iExtASB_SelectReverse and m_iUsingExtASB exactly as they were
            // before the call.
            throw e;
        }

        // 代入と再設定
        m_iExtASB_SelectReverse = iParam;
        // Passing 0 here releases SelectReverse's bits for the other ExtASB setters.
        m_iUsingExtASB |= m_iExtASB_SelectReverse;
    }

    public int getExtASB_SelectReverse() {
        return m_iExtASB_SelectReverse;
    }

    public synchronized void setExtASB_OfflineExecute(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            throw e;
        }

        // 代入と再設定
        m_iExtASB_OfflineExecute = iParam;
        // Example: the ExtASB union is 0x03 with OfflineExecute at 0x00. A request for 0x04 passes
        // and the union becomes 0x07.
        m_iUsingExtASB |= m_iExtASB_OfflineExecute;
    }

    public int getExtASB_OfflineExecute() {
        return m_iExtASB_OfflineExecute;
    }

    public synchronized void setExtASB_RecOffline(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_RecOffline;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            // A request for 0x02 while SelectCard holds 0x02 lands here, and the union keeps
            // SelectCard's bit.
            throw e;
        }

        // 代入と再設定
        m_iExtASB_RecOffline = iParam;
        m_iUsingExtASB |= m_iExtASB_RecOffline;
    }

    public int getExtASB_RecOffline() {
        return m_iExtASB_RecOffline;
    }

    public synchronized void setExtASB_SlpOffline(int iParam) throws IllegalParameterException {
        // 保存しておく
        int iSaveUsingExtASB = m_iUsingExtASB;

        // いったん、自分が設定していた内容をクリアして、
        // 重複チェック
        try {
            // クリア
            m_iUsingExtASB &= ~m_iExtASB_SlpOffline;

            // テスト
            confirmExtASBBits(iParam);
        }
        catch (IllegalParameterException e) {
            // エラーしたらもとに戻して、再スロー
            m_iUsingExtASB = iSaveUsingExtASB;
            throw e;
        }

        // 代入と再設定
        m_iExtASB_SlpOffline = iParam;
        // SlpOffline is the last ExtASB field, and all six of them go through this same checked
        // sequence.
        m_iUsingExtASB |= m_iExtASB_SlpOffline;
    }

    public int getExtASB_SlpOffline() {
        return m_iExtASB_SlpOffline;
    }

    // 重複したら、IllegalParameterException例外をスローする
    protected void confirmASBBits(int iParam) throws IllegalParameterException {
        // Tests against the union as it stands at the call. The calling setter has already removed
        // its own field's bits, which is why re-setting a field to its current mask passes. Any
        // shared bit throws code -1004 with an empty message, unlike the positive 1004 used by
        // setCapPowerReporting.
        if ((m_iUsingASB & iParam) != 0) {
            throw new IllegalParameterException(-1004, "");
        }
    }

    // 重複したら、IllegalParameterException例外をスローする
    protected void confirmExtASBBits(int iParam) throws IllegalParameterException {
        // Same test for the ExtASB group. While the union is empty, any mask passes, including -1.
        if ((m_iUsingExtASB & iParam) != 0) {
            throw new IllegalParameterException(-1004, "");
        }
    }

}
