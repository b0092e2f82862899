// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

/** A string, number, boolean or null. */
public interface JsonLiteral extends JsonValue {
}
