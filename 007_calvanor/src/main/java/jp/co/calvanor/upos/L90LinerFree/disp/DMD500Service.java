package jp.co.calvanor.upos.L90LinerFree.disp;

/**
 *
 * <p>L90LinerFree Service クラス</p>
 * 
 * <p>ファイル名 : DMD500Service.java</p>
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service{
}
