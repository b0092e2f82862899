// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes;

/** The engine's first analysis, which finds the used values; languages extend it. */
public class PreludeAnalysis {
}
