/*
 * Decimal rounding helper. For example, round(1.005, 2) gives 1.01, because valueOf starts from
 * the shortest decimal string.
 */
package app.ui.widget;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    // 保留 digits 位小数，四舍五入
    public static double round(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
