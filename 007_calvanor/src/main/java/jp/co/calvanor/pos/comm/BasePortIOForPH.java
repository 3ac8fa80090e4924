/*
 * Port I/O contract that adds two yes-or-no queries on the PH initialization to BasePortIO: one
 * asks whether it has finished, the other whether it has been done.
 */
package jp.co.calvanor.pos.comm;

/**
 * Adds two initialization queries to BasePortIO. Only the first one can throw
 * CommControlException.
 * Written for this build after v4_0001.BasePortIOForPH, on this package's BasePortIO (whose init
 * takes this package's PortInitStruct); PortHandlerIO implements it and PortControl calls both.
 */
public interface BasePortIOForPH extends BasePortIO
{
    boolean isPHInitializeFinished( ) throws CommControlException;

    boolean isPHInitialized( );
}
