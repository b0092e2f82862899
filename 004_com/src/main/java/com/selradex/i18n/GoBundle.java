/*
 * Looks up message strings by key through one shared DynamicBundle, either formatted at once by
 * message or deferred by messagePointer.
 */
package com.selradex.i18n;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** The messages of the Go part, from messages/GoBundle.properties; a language pack may override them. */
public final class GoBundle {
  @NonNls public static final String BUNDLE = "messages.GoBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GoBundle.class, BUNDLE);

  private GoBundle() {
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // Nothing is looked up here: each get call runs message again with the captured key and
    // params, so the text is resolved only when it is read.
    return () -> message(key, params);
  }
}
