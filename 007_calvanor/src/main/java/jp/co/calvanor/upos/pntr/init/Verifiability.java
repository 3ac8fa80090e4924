package jp.co.calvanor.upos.pntr.init;

/**
 *  This class checks whether authentication commands can be executed by the TM printer.
 */
public class Verifiability
{
	//------------------------------------------------------------------------
	//	Variable
	//------------------------------------------------------------------------
	/** Authentication commands */
	protected byte[] m_abyVerifiabilityCommand
										= new byte[]{0x1B, 0x28, 0x73, 0x04, 0x00, 0x30, 0x41, 0x00, 0x00};

	/** Whether the authentication library could be loaded */
	private static boolean g_bLibraryLoaded = false;

	//------------------------------------------------------------------------
	//	Constructor
	//------------------------------------------------------------------------
	
	/**
	 *  Constructor: Default structure
	 */
	public Verifiability()
	{
	}
	
	//------------------------------------------------------------------------
	//	Method
	//------------------------------------------------------------------------
	
	/**
	 *  This method checks whether patterns matched.
	 *
	 *@param  iAlgorithm   Authentication algorithm (1 or 2)
	 *@param  iBaudSub     Baud rate division value
	 *@param  szRcvPattern Pattern received.
	 *@return  Whether patterns matched (true = success)
	 */
	public boolean checkPattern( int iAlgorithm, int iBaudSub, String szRcvPattern )
	{
		// Without the authentication library no pattern can be computed, so none matches.
		if( !g_bLibraryLoaded ){
			return false;
		}

		// Both native methods are given this 8-byte buffer. The loop below reads exactly 8 bytes
		// from it.
		byte[] abyRandomValue = new byte[8];

		// Executes an authentication algorithm.
		switch( iAlgorithm ){
			case 1:
				getRandomData1( iBaudSub, abyRandomValue );
				break;
			case 2:
				getRandomData2( iBaudSub, abyRandomValue );
				break;
			// Any algorithm other than 1 or 2 falls back to algorithm 1.
			default:
				getRandomData1( iBaudSub, abyRandomValue );
				break;
		}

		// Converts the result of the authentication algorithm to the hexadecimal value.
		StringBuffer sbPattern = new StringBuffer();
		for( int i=0; i<8; i++ ){
			// toHexString adds no leading zero, so byte 0x0A gives "a". The pattern is therefore 8
			// to 16 characters long, and the received pattern must use the same unpadded form.
			sbPattern.append( Integer.toHexString( abyRandomValue[i]&0x000000FF ));
		}

		// The received data and the calculation result are compared
		// in upper case.
		return szRcvPattern.equals( sbPattern.toString().toUpperCase() );
	}

	/**
	 *  This method creates authentication commands based on the specified parameter.
	 *
	 *@param  iAlgorithm   Type of authentication algorithm
	 *@param  iBaudRate    Baud rate
	 *@param  iBaudSub     Baud rate division value
	 *@return  Authentication commands
	 */
	public byte[] getVerifiabilityCommand( int iAlgorithm, int iBaudRate, int iBaudSub )
	{
		// Only the low 8 bits of each argument are kept. For example, 300 (0x12C) becomes 0x2C.
		m_abyVerifiabilityCommand[5] = (byte)iAlgorithm;
		m_abyVerifiabilityCommand[7] = (byte)iBaudRate;
		m_abyVerifiabilityCommand[8] = (byte)iBaudSub;
		// The same field array is returned on every call, so each later call overwrites bytes 5, 7
		// and 8 of any array returned earlier.
		return m_abyVerifiabilityCommand;
	}


	//------------------------------------------------------------------------
	//	Native method
	//------------------------------------------------------------------------

	/**
	 * This method executes algorithm 1.
	 * 
	 * @param iBaudSub       baud_rate_sub
	 * @param abyRandomValue The random value generated according to algorithm 1 is
	 *                      set in this buffer.
	 */
	protected native void getRandomData1( int iBaudSub, byte[] abyRandomValue );


	/**
	 * This method executes algorithm 2.
	 * 
	 * @param iBaudSub       baud_rate_sub
	 * @param abyRandomValue The random value generated according to algorithm 2 is
	 *                       set in this buffer.
	 */
	protected native void getRandomData2( int iBaudSub, byte[] abyRandomValue );


	static{
		// The library is loaded when the class is initialized. If it cannot be found, checkPattern
		// reports every pattern as unmatched.
		try {
			System.loadLibrary("jp_co_calvanor_upos_pntr_init_Verifiability");
			g_bLibraryLoaded = true;
		} catch( UnsatisfiedLinkError e ) {
		}
	}
}
