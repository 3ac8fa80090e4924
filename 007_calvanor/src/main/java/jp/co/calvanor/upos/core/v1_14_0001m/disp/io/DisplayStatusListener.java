package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

import java.util.EventListener;

/**
 * <p>ステータスリスナーです。<BR>
 * (core v1_14_0001T1 の同名IFと同じ形)
 */
public interface DisplayStatusListener extends EventListener
{
	/**
	 * <p>コントロールがステータスを受け取った時に呼び出されます。</P>
	 *
	 */
	public void displayStatusOccurred(DisplayStatusEvent displayStatusEvent);
}
