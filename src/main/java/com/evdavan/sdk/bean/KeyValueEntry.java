package com.evdavan.sdk.bean;

/**
 * Plain public fields with no JSON mapping.
 */
public class KeyValueEntry {

	public String name;
	
	public String description;
	
	public String value;

}
