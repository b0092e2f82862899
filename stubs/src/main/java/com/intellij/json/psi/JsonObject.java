// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** "{...}": its properties in order. */
public interface JsonObject extends JsonValue {
  @NotNull List<JsonProperty> getPropertyList();

  @Nullable JsonProperty findProperty(@NotNull String name);
}
