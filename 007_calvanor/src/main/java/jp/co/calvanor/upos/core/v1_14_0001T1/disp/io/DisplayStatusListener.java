package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import java.util.EventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusEvent;

/**
 * <p>ステータスリスナーです。<BR>
 *
 */
public interface DisplayStatusListener extends EventListener
{
	/**
	 * <p>コントロールがステータスを受け取った時に呼び出されます。</P>
	 *
	 */
	public void displayStatusOccurred(DisplayStatusEvent displayStatusEvent);
}
