package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.ImageConfigStruct;

/**
 * Image conversion step; iType selects which conversion is applied to the image.
 */
public interface BaseConvertImage {

    void setImageConfig(ImageConfigStruct objConfig);
    
    /**
     * <p>Target image conversion. </p>
     *
     * @param objData Conversion-object image
     * @param iType conversion method
     *
     * @return 後処理イメージオブジェクト
     */
    ImageData executeConvert(ImageData objData, int iType);

}
