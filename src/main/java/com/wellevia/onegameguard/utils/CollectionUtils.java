/*
 * Provides null-tolerant helpers for testing and joining collections into strings.
 */
package com.wellevia.onegameguard.utils;

import java.util.Collection;

public class CollectionUtils {

	 /**
	  * Appends each element's toString plus the separator, then trims the last separator. For
	  * example, [a, b] with "," goes from "a,b," to "a,b". A null or empty collection gives "",
	  * and a null element throws NullPointerException.
	  */
	 public static <E> String join(final Collection<E> collection, String separator) {
	     StringBuilder sb = new StringBuilder();
	     if (CollectionUtils.isNotEmpty(collection)) {
	         for (E elem : collection) {
	             sb.append(elem.toString()).append(separator);
	         }
	     }
	     if (sb.length() > 0) {
	         // drop the trailing separator
	         sb.setLength(sb.length() - String.valueOf(separator).length());
	     }
	     return sb.toString();
	 }

	 /**
	  * Treats null and zero size the same way.
	  */
	 public static <E> boolean isNotEmpty(final Collection<E> collection) {
	     return !(collection == null || collection.size() <= 0);
	 }
	 
	 /**
	  * With an empty separator, the trim step removes nothing.
	  */
	 public static <E>  String joinConcat(final Collection<E> collection)  {
		return join(collection, "");
	 }
}
