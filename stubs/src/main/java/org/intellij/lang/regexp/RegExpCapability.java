// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

/** The syntax a regular expression dialect allows beyond the basic one. */
public enum RegExpCapability {
  /** "\pL" as well as "\p{L}". */
  UNICODE_CATEGORY_SHORTHAND,
  /** "\p{^L}" for the characters outside a category. */
  CARET_NEGATED_PROPERTIES,
  /** "\x{10FFFF}": a hexadecimal code point in braces. */
  EXTENDED_UNICODE_CHARACTER,
  /** "\101": an octal escape without a leading zero. */
  OCTAL_NO_LEADING_ZERO,
  /** "]" and "}" that close nothing stand for themselves. */
  DANGLING_METACHARACTERS,
  /** "[[:alpha:]]": POSIX classes inside brackets. */
  POSIX_BRACKET_EXPRESSIONS
}
