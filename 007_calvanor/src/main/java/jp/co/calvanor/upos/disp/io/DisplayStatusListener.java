package jp.co.calvanor.upos.disp.io;

import java.util.EventListener;

/**
 * <p>ステータスリスナーです。<BR>
 * DisplayPortControl notifies its listeners with each DisplayStatusEvent it builds.
 */
public interface DisplayStatusListener extends EventListener
{
	/**
	 * <p>コントロールがステータスを受け取った時に呼び出されます。</P>
	 */
	public void displayStatusOccurred(DisplayStatusEvent displayStatusEvent);
}
