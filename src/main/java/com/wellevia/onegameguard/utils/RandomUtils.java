/*
 * Returns a random int from 1 to maxValue inclusive; maxValue must be positive or nextInt throws.
 */
package com.wellevia.onegameguard.utils;

import java.util.Random;

public class RandomUtils {
    public static int baseValue = 40;

    public static int randomInRange(int maxValue) {
        Random random = new Random();
        int randomValue = random.nextInt(maxValue) + 1;
        return randomValue;
    }

}
