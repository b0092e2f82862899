// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

/** The settings of a provider that has none. */
public class NoSettings {
}
