package jp.co.calvanor.upos.TS100.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * TS100_CommandCreator.java
 */
public class TS100_CommandCreator extends UnicodeCommandCreator {
    /**
     * <p>This method gets the command which executes the paper cut.
     * <p>Making method, define to correspond to a printer.
     *
     * @param iRatio Internal Ratio
     * @return Command
     */
    public byte[] getCommandCutter( int iRatio ) {
        byte abyReturnCommand[] = super.getCommandCutter( iRatio );
        ByteArray objByteArray = new ByteArray( abyReturnCommand );

        // Three zero bytes are placed before and three after the parent's cut command, so a 4-byte
        // parent command comes out 10 bytes long.
        objByteArray.insert( 0, new byte[] {( byte )0x00, ( byte )0x00, ( byte )0x00} );
        objByteArray.append( new byte[] {( byte )0x00, ( byte )0x00, ( byte )0x00} );
        abyReturnCommand = objByteArray.getBytes();

        return abyReturnCommand;
    }

}
