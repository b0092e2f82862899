// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** "[...]": its values in order. */
public interface JsonArray extends JsonValue {
  @NotNull List<JsonValue> getValueList();
}
