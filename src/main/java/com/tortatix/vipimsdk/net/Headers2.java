/*
 * Stores HTTP header fields as one flat array that alternates name and value, copied from the
 * builder's list when built. Field i maps to slots 2i and 2i+1, and size, names, equality and
 * toString all read that same array. HttpCall reads fields by index to set connection request
 * properties.
 */
package com.tortatix.vipimsdk.net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * An immutable set of HTTP header values.
 */
public class Headers2 {

    /**
     * Entry 2i is a name and 2i+1 its value; size divides the length by two, so an odd trailing
     * name is never reached by index.
     */
    private final String[] namesAndValues;

    Headers2(Builder builder) {
        namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    /**
     * Returns the distinct field names in this block. Iteration order is that of a {@link
     * TreeSet} using {@link String#CASE_INSENSITIVE_ORDER}.
     */
    public Set<String> names() {
        // Case-insensitive ordering merges names that differ only in case, e.g. Accept and accept
        // count once, so this set can be smaller than size().
        TreeSet<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            result.add(name(i));
        }
        return Collections.unmodifiableSet(result);
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the whole array in order and with case, unlike names().
        return other instanceof Headers2 && Arrays.equals(((Headers2) other).namesAndValues,
                namesAndValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(namesAndValues);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = size(); i < size; i++) {
            result.append(name(i))
                    .append(": ")
                    .append(value(i))
                    .append("\n");
        }
        return result.toString();
    }


    public static final class Builder {

        /**
         * Filled in name, value, name, value order; the initial capacity of 20 fits ten fields
         * before growing.
         */
        final List<String> namesAndValues = new ArrayList<>(20);

        public Headers2 build() {
            return new Headers2(this);
        }
    }
}
