/*
 * Reuses the parent initialization, then replaces one DLE EOT support entry and sets the cartridge
 * count to two.
 */
package jp.co.calvanor.upos.pntr.init;

public class J7100_Initialization  extends J7000_Initialization{

	protected void initializeObject(int iCapModelNumber) {

		super.initializeObject(iCapModelNumber);


		// Runs after the super call, so it replaces any value the parent put at index 8.
		m_abyDLEEOTSupportFunction[8] = new byte[]{7,2};

	}

    protected void initializeASBInformation(){
    	super.initializeASBInformation();
		m_PrinterStateCapStruct.setCartridgeNumber(2);

    }
}
