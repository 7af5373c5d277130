package com.evdavan.sdk.util;

/**
 * 数组处理工具类
 */

public class ArrayUtils {

    /**
     * Checks if the value is in the given array.
     *
     * @param array The array to search.
     * @param value The value to check for.
     * @return <code>true</code> if the array contains the value.
     */
    public static boolean contains(final int[] array, final int value) {
        if (array == null) {
            return false;
        }
        for (final int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除指定下标的元素
     *
     * @return 数组
     */
    public static int[] removeAt(final int[] array, final int id) {
        // For example, [5,6,7] with id 1 gives [5,7]. An id of length or more drops the last
        // element, a negative id drops the first, and an empty array throws
        // NegativeArraySizeException.
        int[] result = new int[array.length - 1];
        for (int i = 0; i < array.length - 1; i++) {
            if (i < id) {
                result[i] = array[i];
            } else {
                result[i] = array[i + 1];
            }
        }
        return result;
    }
}
