/*
 * Reuses all of CommonCommandCreator and differs only in the character code creator it installs
 * during construction.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

/**
 * <p>Title: CommonCommandCreator_191</p>
 * <p>Description: UPOS Spec.1.9.1のコマンド生成クラス
 *                 プリンタ制御コマンドの情報を管理する。</p>
 */
public class CommonCommandCreator_191 extends CommonCommandCreator
{
    // --------------------------------------------------------------------
    // コンストラクタ
    // --------------------------------------------------------------------
    public CommonCommandCreator_191()
    {
        // super() runs first, so whatever the parent constructor leaves in
        // m_objCharacterCodeCreator is overwritten below, not the other way round.
        super();

        // After super(), the character code creator is replaced by CommonCharacterCode_191, so
        // that 18030 is also accepted.
        m_objCharacterCodeCreator = null;
        m_objCharacterCodeCreator = new CommonCharacterCode_191();
    }
}
