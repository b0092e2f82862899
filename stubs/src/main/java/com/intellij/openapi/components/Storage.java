// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
  String value() default "";

  String file() default "";

  boolean deprecated() default false;

  RoamingType roamingType() default RoamingType.DEFAULT;

  boolean exportable() default false;
}
