/*
 * Empty marker interface; InitConfig and its Builder implement it.
 */
package com.belnofen.networksdk.utils;

public interface IProguard {
}
