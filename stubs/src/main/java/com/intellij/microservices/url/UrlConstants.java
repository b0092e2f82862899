// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url;

import java.util.List;

public final class UrlConstants {
  public static final List<String> HTTP_METHODS = List.of("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "OPTIONS", "TRACE", "PATCH");
  public static final List<String> HTTP_SCHEMES = List.of("http://", "https://");

  private UrlConstants() {
  }
}
