// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import java.util.regex.Pattern;

/** URLs in plain text. */
public final class URLUtil {
  /** A web, ftp, news or mail address: a scheme (or "www."), then the characters an address may hold, not ending in punctuation. */
  public static final Pattern URL_PATTERN =
    Pattern.compile("(?:(?:https?|ftps?|news)://|mailto:|www\\.)[-A-Za-z0-9+&@#/%?=~_|!:,.;()\\[\\]$*'\\p{L}]*[-A-Za-z0-9+&@#/%=~_|$\\p{L}]");

  private URLUtil() { }

  /** The path part of a URL: what follows "://" (and, for a jar URL, is before "!/"). */
  public static String extractPath(String url) {
    int index = url.indexOf("://");
    if (index < 0) return url;
    String path = url.substring(index + 3);
    int jarSeparator = path.indexOf("!/");
    return jarSeparator >= 0 ? path.substring(0, jarSeparator) : path;
  }
}
