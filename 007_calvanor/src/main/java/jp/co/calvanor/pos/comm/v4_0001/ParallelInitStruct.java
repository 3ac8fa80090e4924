package jp.co.calvanor.pos.comm.v4_0001;

/**
 * This class indicates the initial setting data structure corresponding to a parallel port.<br>
 *   There aren't data which instance holds this class itself in particular.<br>
 *   It is enough in inspection of the pertinence of the same object only.
 */
public class ParallelInitStruct extends PortInitStruct {
	
	/**
	 * Equal only to another ParallelInitStruct that the base class also regards as equal.
	 */
	@Override
	public boolean equals(Object object) {
		boolean bRet = false;
		// instanceof is false for null, so a null argument or any other PortInitStruct subclass is
		// never equal to this object.
		if(object instanceof ParallelInitStruct){
			bRet = super.equals(object);
		}
		return bRet;
	}

}
