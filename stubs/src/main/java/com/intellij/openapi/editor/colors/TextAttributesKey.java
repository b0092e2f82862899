// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The name of a highlighting style; a key falls back to another key's style. */
public final class TextAttributesKey implements Comparable<TextAttributesKey> {
  public static final TextAttributesKey[] EMPTY_ARRAY = new TextAttributesKey[0];
  private static final Map<String, TextAttributesKey> ourRegistry = new ConcurrentHashMap<>();

  private final String myExternalName;
  private final TextAttributesKey myFallbackAttributeKey;
  private final TextAttributes myDefaultAttributes;

  private TextAttributesKey(String externalName, TextAttributesKey fallback, TextAttributes defaultAttributes) {
    myExternalName = externalName;
    myFallbackAttributeKey = fallback;
    myDefaultAttributes = defaultAttributes;
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName) {
    return ourRegistry.computeIfAbsent(externalName, n -> new TextAttributesKey(n, null, null));
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributesKey fallbackAttributeKey) {
    return ourRegistry.computeIfAbsent(externalName, n -> new TextAttributesKey(n, fallbackAttributeKey, null));
  }

  @Deprecated
  public static @NotNull TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributes defaultAttributes) {
    return ourRegistry.computeIfAbsent(externalName, n -> new TextAttributesKey(n, null, defaultAttributes));
  }

  /** Every key made so far. */
  public static java.util.List<TextAttributesKey> getAllKeys() {
    return java.util.List.copyOf(ourRegistry.values());
  }

  /**
   * An unknown name gives null in this stub, unlike the platform, whose find makes and registers
   * the key.
   */
  public static @Nullable TextAttributesKey find(@NonNls @NotNull String externalName) {
    return ourRegistry.get(externalName);
  }

  public @NotNull String getExternalName() {
    return myExternalName;
  }

  public @Nullable TextAttributesKey getFallbackAttributeKey() {
    return myFallbackAttributeKey;
  }

  public @Nullable TextAttributes getDefaultAttributes() {
    return myDefaultAttributes;
  }

  @Override
  public int compareTo(@NotNull TextAttributesKey key) {
    return myExternalName.compareTo(key.myExternalName);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
