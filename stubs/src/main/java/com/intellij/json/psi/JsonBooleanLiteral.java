// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

/** true or false. */
public interface JsonBooleanLiteral extends JsonLiteral {
  boolean getValue();
}
