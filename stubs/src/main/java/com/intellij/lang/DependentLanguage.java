// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

/** A language that exists only inside another one (e.g. injected fragments). */
public interface DependentLanguage {
}
