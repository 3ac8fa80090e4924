/*
 * Abstract base that keeps the image component factory passed at construction in a protected field
 * for subclasses to use.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

public abstract class CommonComponent {

/**
 * イメージ・コンポネント・ファクトリ
 * @see ImageComponentFactory
 **/
    protected ImageComponentFactory m_objFactory = null;

/**
 * コンストラクタ。
 **/
    public CommonComponent(ImageComponentFactory objFactory){
        m_objFactory = objFactory;
    }
}
