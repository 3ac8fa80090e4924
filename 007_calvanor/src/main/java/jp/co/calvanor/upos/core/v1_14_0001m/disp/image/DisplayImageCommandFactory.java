package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandFactory;

/**
 * <p>イメージのコマンドを生成するファクトリーオブジェクトクラス<br>
 */

public class DisplayImageCommandFactory extends ImageCommandFactory {

    /**
     * イメージ関連コマンド生成クラス生成メソッド
     * イメージ関連コマンド生成クラスのインスタンスを返す
     *
     * @param iCommandType コマンド種別（使用しない）
     * @return コマンド生成クラスのインスタンス
     */
    @Override
    public BaseImageCommand10 create(int iCommandType){
        //Raw Column Formatのみサポートする。
    	return new RawColumnImage();
    }

}
