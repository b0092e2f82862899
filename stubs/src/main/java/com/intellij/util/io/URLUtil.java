// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import java.util.regex.Pattern;

/** URLs in plain text. */
public final class URLUtil {
  /** A web, ftp, news or mail address: a scheme (or "www."), then the characters an address may hold, not ending in punctuation. */
  public static final Pattern URL_PATTERN =
    Pattern.compile("(?:(?:https?|ftps?|news)://|mailto:|www\\.)[-A-Za-z0-9+&@#/%?=~_|!:,.;()\\[\\]$*'\\p{L}]*[-A-Za-z0-9+&@#/%=~_|$\\p{L}]");

  private URLUtil() { }
}
