/*
 * Configures CommonCodec to use the JAI codec named "bmp" and to report format 1.
 */
package jp.co.calvanor.upos.check.image;

public class BmpCodec extends CommonCodec{
	public BmpCodec(){
		super();
		m_strFormatString = "bmp";
		m_iFormat = 1;
	}
}
