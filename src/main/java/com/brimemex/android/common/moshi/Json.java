package com.brimemex.android.common.moshi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Configures how a field is encoded as JSON.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Json {

  /**
   * Defines the JSON name used when encoding and decoding the annotated element.
   */
  String name();
}
