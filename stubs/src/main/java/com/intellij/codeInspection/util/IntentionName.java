// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.util;

import java.lang.annotation.*;

/** Marks a string as user-visible text of this kind. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
public @interface IntentionName {
}
