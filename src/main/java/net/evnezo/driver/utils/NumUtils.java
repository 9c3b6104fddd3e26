package net.evnezo.driver.utils;

import java.math.BigDecimal;

/**
 * Converts money between fen (the server's unit) and yuan.
 */
public class NumUtils {

    /**
     * Fen to yuan with two decimals and no grouping, e.g. 1250 gives "12.50" and -5 gives "-0.05".
     */
    public static String changeF2Y(int fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    /**
     * Yuan to fen, e.g. 100 gives 10000.
     */
    public static int changeY2F(int yuan) {
        return yuan * 100;
    }
}
