package com.galmetra.android.mc.num;

import java.math.BigDecimal;

/**
 * 按指定的小数位数和舍入模式对浮点数取舍
 */
public class RoundTool {
    /**
     * @param decimalNumber 保留小数的位数
     * @param type          0:远离零方向舍入, 对应于BigDecimal.ROUND_UP
     *                      1:向零方向舍入, 对应于BigDecimal.ROUND_DOWN
     *                      2:向(+∞)方向舍入, 对应于BigDecimal.ROUND_CEILING
     *                      3:向(-∞)方向舍入, 对应于BigDecimal.ROUND_FLOOR
     *                      4:向“最接近”的方向舍入, 距离相等时向上, 对应于BigDecimal.ROUND_HALF_UP
     *                      5:向“最接近”的方向舍入, 距离相等时向下, 对应于BigDecimal.ROUND_HALF_DOWN
     *                      6:向“最接近”的方向舍入, 距离相等时取偶数, 对应于BigDecimal.ROUND_HALF_EVEN
     * @return 舍入后的值
     */
    public static double roundDouble(double value, int decimalNumber, int type) {
        // BigDecimal.valueOf takes the double's printed decimal (Double.toString), not its exact
        // binary value, so 2.675 rounds half up to 2.68. NaN or infinity throws
        // NumberFormatException here.
        BigDecimal bd = BigDecimal.valueOf(value);
        // type is passed straight through as a BigDecimal rounding constant, so 0-6 map as listed
        // above. 7 (ROUND_UNNECESSARY) throws ArithmeticException if digits would be lost, and
        // values outside 0-7 throw IllegalArgumentException. A zero or negative decimalNumber
        // rounds to units or tens.
        bd = bd.setScale(decimalNumber, type);
        return bd.doubleValue();
    }

    /**
     * @param decimalNumber 保留小数的位数
     * @param type          0:远离零方向舍入, 对应于BigDecimal.ROUND_UP
     *                      1:向零方向舍入, 对应于BigDecimal.ROUND_DOWN
     *                      2:向(+∞)方向舍入, 对应于BigDecimal.ROUND_CEILING
     *                      3:向(-∞)方向舍入, 对应于BigDecimal.ROUND_FLOOR
     *                      4:向“最接近”的方向舍入, 距离相等时向上, 对应于BigDecimal.ROUND_HALF_UP
     *                      5:向“最接近”的方向舍入, 距离相等时向下, 对应于BigDecimal.ROUND_HALF_DOWN
     *                      6:向“最接近”的方向舍入, 距离相等时取偶数, 对应于BigDecimal.ROUND_HALF_EVEN
     * @return 舍入后的值
     */
    public static float roundFloat(float value, int decimalNumber, int type) {
        // The float's printed decimal (Float.toString) is rounded, as in roundDouble.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        bd = bd.setScale(decimalNumber, type);
        // The result is the nearest float to the rounded decimal, so it may print with more digits
        // than decimalNumber.
        return bd.floatValue();
    }

    /**
     * Prints one result per mode at two decimals. For example, 12.3401 ROUND_UP gives 12.35,
     * -12.3401 ROUND_UP gives -12.35, 12.349 ROUND_DOWN gives 12.34 and -12.349 ROUND_CEILING
     * gives -12.34.
     */
    public static void main(String[] args) {
        double d = roundDouble(12.3401, 2, BigDecimal.ROUND_UP);
        System.out.println(d);

        d = roundDouble(-12.3401, 2, BigDecimal.ROUND_UP);
        System.out.println(d);

        d = roundDouble(12.349, 2, BigDecimal.ROUND_DOWN);
        System.out.println(d);

        d = roundDouble(-12.349, 2, BigDecimal.ROUND_DOWN);
        System.out.println(d);

        d = roundDouble(12.3401, 2, BigDecimal.ROUND_CEILING);
        System.out.println(d);

        d = roundDouble(-12.349, 2, BigDecimal.ROUND_CEILING);
        System.out.println(d);

        d = roundDouble(12.349, 2, BigDecimal.ROUND_FLOOR);
        System.out.println(d);

        d = roundDouble(-12.3401, 2, BigDecimal.ROUND_FLOOR);
        System.out.println(d);

        d = roundDouble(12.345, 2, BigDecimal.ROUND_HALF_UP);
        System.out.println(d);

        d = roundDouble(12.3449, 2, BigDecimal.ROUND_HALF_UP);
        System.out.println(d);

        d = roundDouble(-12.345, 2, BigDecimal.ROUND_HALF_UP);
        System.out.println(d);

        d = roundDouble(-12.3449, 2, BigDecimal.ROUND_HALF_UP);
        System.out.println(d);

        d = roundDouble(12.345, 2, BigDecimal.ROUND_HALF_DOWN);
        System.out.println(d);

        d = roundDouble(12.3449, 2, BigDecimal.ROUND_HALF_DOWN);
        System.out.println(d);

        d = roundDouble(-12.345, 2, BigDecimal.ROUND_HALF_DOWN);
        System.out.println(d);

        d = roundDouble(-12.3449, 2, BigDecimal.ROUND_HALF_DOWN);
        System.out.println(d);

        d = roundDouble(12.346, 2, BigDecimal.ROUND_HALF_EVEN);
        System.out.println(d);

        d = roundDouble(12.345, 2, BigDecimal.ROUND_HALF_EVEN);
        System.out.println(d);
    }
}
