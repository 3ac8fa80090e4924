/*
 * Converts lengths between dots and unit values, chosen by a unit code from 1 to 4, at a given
 * printer resolution. Magnitudes are clamped so the intermediate product fits in an int, and the
 * sign is restored afterwards.
 */
package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

//----------------------------------------------------------------------------
/**
 * 単位変換クラス JavaPOS 共通
 *
 */
//----------------------------------------------------------------------------
public class UnitConversion {

    /**
     * 対応関係のあるMAPAXUNITをDOT単位に変換する
     *
     * @param intSrc DOT単位に変換される値
     * @param intUnit intSrcの単位
     * @param intXDPI int
     * @return 変換後の値. DOT単位
     */
    public static int convertMapToDot(int intSrc, int intUnit, int intXDPI)
    {
        // intSrcの符号
        boolean bNegative   = (intSrc < 0 ? true : false);

        
        // intSrcの絶対値
        int intValue = (bNegative == true ? Math.abs(intSrc) : intSrc);

        // intUnitによる変換のための除数
        int intDivisor = 0;

        // For unit 1 the divisor is the dpi itself, so the result equals the input. Any code other
        // than 1 to 4 leaves the divisor at 0, and the division below throws ArithmeticException.
        switch (intUnit){
        case 1:
            intDivisor = intXDPI;       // dpi
            break;
        case 2:
            intDivisor = 1440;          // 1/1440 inch
            break;
        case 3:
            intDivisor = 1000;          // 1/1000 inch
            break;
        case 4:
            intDivisor = 2540;          // 1/100 mm
        }

        // 変換前の最大値
        int intValueMax = (Integer.MAX_VALUE / intXDPI);
        // Limiting the magnitude to Integer.MAX_VALUE / intXDPI keeps intValue * intXDPI in range.
        // The division that follows rounds up: 100 in unit 4 at 203 dpi gives (20300 + 2539) /
        // 2540 = 8 dots.
        if( intValue > intValueMax ){
            intValue = intValueMax;
        }

        // 計算中にオーバーフローしないよう最大値で制限済み
        int intRet = ((intValue * intXDPI + (intDivisor - 1)) / intDivisor);

        // 切り上げの関係で戻り値が最大値を超える場合があるのでテスト
        if( intRet >= intValueMax ) intRet = intValueMax;

        // intSrcが負の場合
        if( bNegative == true ){
            // The magnitude is computed and clamped first, so rounding up moves a negative result
            // away from zero, for example -100 gives -8.
            intRet *= -1;
        }

        // dot単位の値を返す
        return intRet;
    }

    /**
     * DOT単位を対応関係のあるMAPAXUNITに変換する
     *
     * @param intSrc 変換される値. DOT単位
     * @param intUnit 変換後の値の単位
     * @param intXDPI int
     * @return 変換後の値
     */
    public static int convertDotToMap(int intSrc, int intUnit, int intXDPI)
    {
        // intSrcの符号
        boolean bNegative   = (intSrc < 0 ? true : false);

        // intSrcの絶対値
        int intValue = (bNegative == true ? Math.abs(intSrc) : intSrc);

        // intUnitによる変換のための係数
        int intFactor = 0;

        // Here an unknown unit code leaves the factor at 0, so Integer.MAX_VALUE / intFactor
        // throws ArithmeticException.
        switch (intUnit){
        case 1:
            intFactor = intXDPI;            // dpi
            break;
        case 2:
            intFactor = 1440;                // 1/1440 inch
            break;
        case 3:
            intFactor = 1000;               // 1/1000 inch
            break;
        case 4:
            intFactor = 2540;               // 1/100 mm
            break;
        }

        // 変換前の最大値
        int intValueMax = (Integer.MAX_VALUE / intFactor);
        if( intValue > intValueMax ){
            intValue = intValueMax;
        }

        // This division truncates instead of rounding up: 8 dots in unit 4 at 203 dpi give 8 *
        // 2540 / 203 = 100.
        int intRet = intValue * intFactor / intXDPI;

        // 戻り値が最大値を超える場合があるのでテスト
        if( intRet >= intValueMax ) intRet = intValueMax;

        // intSrcが負の場合
        if( bNegative == true ){
            intRet *= -1;
        }

        // mapunit値を返す
        return intRet;
    }

}
