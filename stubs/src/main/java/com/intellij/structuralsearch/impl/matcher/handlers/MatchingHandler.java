// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher.handlers;

/** How a node of a structural search pattern is matched: by default, through the language's matching visitor. */
public class MatchingHandler {
}
