/*
 * Looks up the product's texts through one shared DynamicBundle for messages.GoLandBundle; the
 * PropertyKey annotation lets the IDE check that each key passed to message exists in that bundle.
 */
package com.selradex.goland.i18n;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The product's own texts (messages/GoLandBundle.properties).
 */
public final class GoLandBundle {
  private static final String BUNDLE = "messages.GoLandBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(GoLandBundle.class, BUNDLE);

  private GoLandBundle() {
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // The params fill the message's placeholders.
    return INSTANCE.getMessage(key, params);
  }
}
