// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

import java.lang.annotation.*;

/** A light service: created once per application or project on first request, without registration. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
  Level[] value() default {};

  enum Level { APP, PROJECT, MODULE }
}
