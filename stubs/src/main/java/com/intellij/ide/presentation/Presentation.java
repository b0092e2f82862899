// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presentation {
  String icon() default "";

  String typeName() default "";

  @SuppressWarnings("rawtypes")
  Class<? extends PresentationProvider> provider() default PresentationProvider.class;
}
