package jp.co.calvanor.upos.core.v1_14_0001.stat;

/**
 * 統計情報プロパティの定数定義
 */
public interface StatisticsPropertyConst {
}
