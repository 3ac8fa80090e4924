/*
 * Declares setting a trim configuration and trimming an image object; the trim call returns no new
 * image.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.TrimConfigStruct;

public interface BaseTrimImage {

    void setTrimConfig(TrimConfigStruct objConfig);

    void executeTrim(ImageData objImage);

}
