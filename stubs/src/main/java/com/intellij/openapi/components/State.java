// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};

  SettingsCategory category() default SettingsCategory.OTHER;

  boolean reloadable() default true;

  boolean defaultStateAsResource() default false;

  String additionalExportDirectory() default "";

  boolean externalStorageOnly() default false;

  boolean reportStatistic() default true;

  boolean allowLoadInTests() default false;

  boolean useLoadedStateAsExisting() default true;

  boolean perClient() default false;
}
