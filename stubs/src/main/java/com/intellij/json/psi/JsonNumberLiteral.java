// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

/** A number. */
public interface JsonNumberLiteral extends JsonLiteral {
  double getValue();
}
