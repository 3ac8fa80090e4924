/*
 * Extends J7000 handling so function-info bit 0x08 also sets other-function flag 0x01000000.
 */
package jp.co.calvanor.upos.pntr.init;

public class J7500_Initialization extends J7000_Initialization
{
	protected void checkTypeInfoB(long lTypeInfo)
	{
		super.checkTypeInfoB(lTypeInfo);
		if((lTypeInfo & 0x00000008) != 0)
		{
			m_iOtherFunction |= 0x01000000;
		}

	}
}
