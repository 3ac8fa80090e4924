package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>Title: QR2CreatorForMBC</p>
 */
public class QR2CreatorForMBC extends QR1CreatorForMBC
{

	/**
	 * Constructor (QR Code model 2)
	 */
	public QR2CreatorForMBC() {
		super();
	    // Model 2 byte, used by checkSize and the model-select command.
	    m_byQRModel = 0x32;
	}
}
