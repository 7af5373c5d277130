package com.brimemex.android.common.moshi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation triggers Moshi's code generation to export a {@code JsonAdapter} for the class
 * it's annotating.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonClass {

  /**
   * Whether Moshi should generate a JsonAdapter for this object.
   */
  boolean generateAdapter();
}
