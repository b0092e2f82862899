// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

/** The outcome of checking sample text against a regular expression. */
public enum RegExpMatchResult {
  MATCHES, FOUND, NO_MATCH, TIMEOUT, BAD_REGEXP
}
