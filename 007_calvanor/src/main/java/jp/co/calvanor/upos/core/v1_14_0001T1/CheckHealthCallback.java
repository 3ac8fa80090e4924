/*
 * Work run by the dialog's action button. A JposException thrown here is shown through setError on
 * the dialog passed in.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import jpos.JposException;

/**
 * BaseCheckHealthクラスのCheckHealthを実行する際に使用されるコールバックインターフェース。<br>
 * 
 *
 */
public interface CheckHealthCallback {

	public void actionCheckHealthInteractive( BaseCheckHealth objCheckHealth ) throws JposException;

}
