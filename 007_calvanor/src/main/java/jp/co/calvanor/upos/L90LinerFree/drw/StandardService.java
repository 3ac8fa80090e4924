package jp.co.calvanor.upos.L90LinerFree.drw;

/**
 *
 * <p>L90LinerFree Service クラス</p>
 * 
 * <p>ファイル名 : StandardService.java</p>
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService{
}
