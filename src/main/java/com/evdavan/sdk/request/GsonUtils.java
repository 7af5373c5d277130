package com.evdavan.sdk.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public final class GsonUtils {

	/**
	 * Deserializes json, using only fields annotated with @Expose.
	 * 
	 * @param <T>
	 *            the type desired
	 * @param json
	 *            the string from which the object is to be deserialized
	 * @param type
	 *            the type token of T
	 * @return an object of type T from the string
	 * @throws JsonSyntaxException
	 *             if json is not a valid representation for an object of type
	 *             T
	 */
	public static <T>T fromJson2(String json, TypeToken<T> type) throws JSONException
	{
		// Only fields marked @Expose are read, and all others are left at their defaults. A new
		// Gson is built on every call.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(json, type.getType());
		
	}
	
}
