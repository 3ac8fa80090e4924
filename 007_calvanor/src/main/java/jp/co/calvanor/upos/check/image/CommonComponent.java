/*
 * Base for image components; it holds the factory that subclasses use to create codecs.
 */
package jp.co.calvanor.upos.check.image;

public abstract class CommonComponent{
	protected ImageComponentFactory m_objFactory = null;

	public CommonComponent(ImageComponentFactory objFactory){
		m_objFactory = objFactory;
	}

}
