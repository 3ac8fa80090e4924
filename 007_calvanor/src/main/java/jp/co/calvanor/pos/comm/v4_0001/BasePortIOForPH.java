/*
 * Adds two initialization-state queries, one of which may throw, to BasePortIO.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

public interface BasePortIOForPH extends BasePortIO {

    boolean isPHInitializeFinished() throws CommControlException;

    boolean isPHInitialized();
}
