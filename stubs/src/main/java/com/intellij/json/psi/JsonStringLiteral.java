// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import org.jetbrains.annotations.NotNull;

/** A string. */
public interface JsonStringLiteral extends JsonLiteral {
  /** The text without its quotes, escapes decoded. */
  @NotNull String getValue();
}
