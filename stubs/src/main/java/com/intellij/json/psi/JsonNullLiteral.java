// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

/** null. */
public interface JsonNullLiteral extends JsonLiteral {
}
