/*
 * Extends the common health-check dialog so that it shows a scanned image. setImageBytes decodes
 * an ImageDataStruct with the decoder the factory supplies for its format, keeps the result as a
 * BufferedImage, marks the check complete and repaints. paint then draws that image at the
 * top-left of m_textField. setComponentFactory must be called before setImageBytes, and
 * destroyDialog drops the factory reference.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import jp.co.calvanor.upos.core.v1_14_0001.CommonCheckHealthDialog;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.BaseImageDecoder;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.ImageComponentFactory;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

public class CheckScannerHealthDialog extends CommonCheckHealthDialog {

	// 描画用イメージ
	protected Image m_objImage = null;

    // イメージコンポーネントFactory
    protected ImageComponentFactory m_objFactory = null;
	
    /**
     * コンストラクタ
     * @param owner オーナーフレーム
     */
    public CheckScannerHealthDialog(Frame owner) {
        super(owner);
    }

    /**
     *　ダイアログを破棄します。
     */
    @Override
    public void destroyDialog() {
    	// The factory is dropped before the superclass teardown, so a later setImageBytes would
    	// need a new factory to be set first.
    	m_objFactory = null;
        super.destroyDialog();
    }

    /**
     * イメージコンポーネントファクトリセット
     * @param imageComponentFactory イメージコンポーネントFactory
     */
    public void setComponentFactory(ImageComponentFactory imageComponentFactory){
    	m_objFactory = imageComponentFactory;
    }

    
    /**
     * イメージデータからイメージを生成してセットします。<br>
     * 生成したイメージを描画します。
     *
     * @param objImageData イメージデータ
     */
    public void setImageBytes(ImageDataStruct  objImageData){
    	Image objImage = null;
    	RenderedImage objRendered = null;
		BaseImageDecoder objDecoder = null;

		// The decoder is chosen by the format of the image data. A null factory, decoder or decode
		// result is not checked here.
		objDecoder  = m_objFactory.createImageCodec().createImageDecoder(objImageData.getFormat());
		objRendered = objDecoder.decode( objImageData );
    
	    BufferedImage objBuffered = null;
		// copyData(null) allocates a new raster holding the decoded pixels, so the stored image
		// has its own pixel data. The raster is flagged as alpha-premultiplied.
		objBuffered = new BufferedImage(objRendered.getColorModel(), objRendered.copyData(null), true, null);
	    m_objImage = objBuffered;

	    // イメージ取得完了状態をセットする
	    setComplete();

        // 再描画
        repaint();
    }

    /**
     * イメージデータを描画します。<br>
     *
     * @param g
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);

        boolean bRet = false;
        // 画像を描画
        if (m_objImage != null) {

            // Draws on the text field's own Graphics rather than on g, so the image appears inside
            // that component at its origin. getGraphics returns null while the component is not
            // displayable, and then nothing is drawn.
            Graphics objGrap = m_textField.getGraphics();
            if (objGrap != null) {

                bRet = objGrap.drawImage(m_objImage, 
                                0, 0, m_textField);
            }
    	}
    }

}
