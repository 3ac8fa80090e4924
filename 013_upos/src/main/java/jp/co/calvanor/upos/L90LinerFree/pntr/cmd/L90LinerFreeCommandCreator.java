/*
 * Produces line-spacing and paper-feed commands that can be scaled for this model. When
 * m_bAutoScaling is false, both methods defer to the parent's commands. When it is true, they
 * scale the value by 414/203, rounding up, and build the command only when the inherited command
 * string is ESC 3 or ESC J; with any other string they return an empty array.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>
 * 印字で共通となるコマンドの生成を行うクラスです。
 * </p>
 */
public class L90LinerFreeCommandCreator extends CommonCommandCreator implements BaseL90LinerFreeCommandCreator {
    // スケーリングするかどうか
    protected boolean m_bAutoScaling = false;

    /**
     * <p>
     * 内部状態のAutoScalingを設定します。
     * 本メソッドの使用例です。
     * <blockquote><pre>
     * setAutoScaling(true); //AutoScalingを有効にする
     * </pre></blockquote>
     * </p>
     *
     * @param bAutoScaling AutoSclaingを行うかどうか を表すフラグ
     */
    public void setAutoScaling(boolean bAutoScaling){
        // The setting is stored as mutable state and read on each later call to the two command
        // builders.
        this.m_bAutoScaling = bAutoScaling;
    }


    /**
     * <p>
     * 印字改行時の行送りコマンドを作成します。<br>
     * autoScalingがTrueのときは倍率を変更します。
     * </p>
     * @param       iLineSpacing 行間指定
     * @return      作成した改行コマンド
     */
    protected byte[] getCommandSetLF(int iLineSpacing){
        if( !m_bAutoScaling ){
            return super.getCommandSetLF(iLineSpacing);
        }

        // バイト変換コマンド
        byte[] abyCommand = new byte[0];
        // コマンド合成器
        ByteArray objByteArray = new ByteArray();

        // 入力値が0未満の場合
        if (iLineSpacing < 0) {
            // 空配列返却
            return abyCommand;
        }
        // ESC 3 で動作する機種の場合
        if (m_strSetLfCommand.equals("\u001b3")) {
            // 本来の値(pixel単位)から(刷り上がりイメージの)大きさ変更後(dot単位)へ変換
            iLineSpacing = (iLineSpacing * 414 + 202) / 203;
            // 最大値を超えないようにする
            if (iLineSpacing > 0xFF) {
                // The spacing is clamped because the value goes out as a single byte. For example,
                // 130 scales to (53820 + 202) / 203 = 266 and is cut to 255, whereas 30 scales to
                // 62.
                iLineSpacing = 0xFF;
            }

            objByteArray.append(m_strSetLfCommand);
            objByteArray.append(iLineSpacing);
            abyCommand = objByteArray.getBytes();
        }
        // An empty array is returned for negative input or when the line-spacing command is not
        // ESC 3.
        return abyCommand;
    }

    /**
     * <p>
     * 指定された送り幅の紙送りコマンドを作成します。<br>
     * autoScalingがTrueのときは倍率を変更します。
     * </p>
     * @param       iFeed 送り幅
     * @return      作成した紙送りコマンド
     */
    public byte[] getCommandUnitFeed(int iFeed){
        // When scaling is on, scaling happens before the negative check. For example, -1 becomes
        // (-414 + 202) / 203 = -1 through truncation, so it still returns empty.
        if( !m_bAutoScaling ){
            return super.getCommandUnitFeed(iFeed);
        }

        // 作成したコマンド
        byte[] abyCommand = new byte[0];
        // ByteArray
        ByteArray objByteArray = new ByteArray();

        //本来の値(pixel単位)から(刷り上がりイメージの)大きさ変更後(dot単位)へ変換
        iFeed = ( (iFeed*414) + 202 ) / 203;

        // ESC J で動作する機種の場合
        if (m_strUnitFeedCommand.equals("\u001bJ")) {
            // 入力値が0未満の場合
            if (iFeed < 0) {
                // 空配列返却
                return abyCommand;
            }

            // 1コマンドあたり最大0xFFまでに分割
            byte byFeed;
            // The feed is split into ESC J commands of at most 255 each. For example, 300 scales
            // to 612 and gives 255, 255 and 102. Because of the do-while, a feed of 0 still emits
            // one ESC J 0.
            do {
                if (iFeed >= 0xFF) {
                    byFeed = (byte) 0xFF;
                    iFeed -= 0xFF;
                } else {
                    byFeed = (byte) iFeed;
                    iFeed = 0;
                }
                objByteArray.append(m_strUnitFeedCommand);
                objByteArray.append(byFeed);
            } while (iFeed != 0);

            // バイト変換
            abyCommand = objByteArray.getBytes();
        }
        // The result is empty unless the unit-feed command is ESC J.
        return abyCommand;
    }

 }
