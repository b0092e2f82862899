// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.codeVision;

/** The implementations hint of a type or method. */
public abstract class InheritorsCodeVisionProvider extends CodeVisionProviderBase {
}
