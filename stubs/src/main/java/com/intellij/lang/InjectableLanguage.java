// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

/** A language that may be injected into host elements. */
public interface InjectableLanguage {
}
