/*
 * Check-health dialog that decodes one scanned image and draws it over the inherited text field.
 * setComponentFactory must be called before setImageBytes, because the decoder comes from that
 * factory.
 */
package jp.co.calvanor.upos.check;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import jp.co.calvanor.upos.CommonCheckHealthDialog;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.BaseImageDecoder;
import jp.co.calvanor.upos.check.image.ImageComponentFactory;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * Check Health Dialog
 * Derived from CommonCheckHealthDialog to show the scanned image.
 *
 */
@SuppressWarnings("serial")
public class CheckScannerHealthDialog extends CommonCheckHealthDialog {

	protected Image m_objImage = null;
	protected ImageComponentFactory m_objFactory = null;

	/** constructors */
	public CheckScannerHealthDialog(Frame owner) {
		super(owner);
	}

	public void destroyDialog() {
		m_objFactory = null;
		super.destroyDialog();
	}

	// Sets ImageComponentFactory
	public void setComponentFactory(ImageComponentFactory objFactory) {
		m_objFactory = objFactory;
	}

	// sets of image data
	public void setImageBytes(ImageDataStruct objImageData) {
		Image objImage = null;
		RenderedImage objRendered = null;
		BaseImageDecoder objDecoder = null;
		objDecoder = m_objFactory.createImageCodec().createImageDecoder(objImageData.getFormat());
		objRendered = objDecoder.decode(objImageData);
		BufferedImage objBuffered = null;

		// Copies the rendered image's raster into a BufferedImage with the same color model and
		// marks the raster as alpha-premultiplied, giving an Image that Graphics.drawImage
		// accepts.
		objBuffered =
			new BufferedImage(
				objRendered.getColorModel(),
				objRendered.copyData(null),
				true,
				null);

		m_objImage = objBuffered;

		setComplete();
		repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);
		boolean bRet = false;
		if (m_objImage != null) {
			// Drawing through the text field's own Graphics at 0,0 places the image inside the
			// field; getGraphics returns null while the field is not displayable, hence the check.
			Graphics objGrap = m_textField.getGraphics();
			if (objGrap != null) {
				bRet = objGrap.drawImage(m_objImage, 0, 0, m_textField);
			}
		}
	}
}
