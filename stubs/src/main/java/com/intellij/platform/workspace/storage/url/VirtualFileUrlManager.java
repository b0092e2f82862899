// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.url;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out one VirtualFileUrl per URL. */
public class VirtualFileUrlManager {
  private final Map<String, VirtualFileUrl> myUrls = new ConcurrentHashMap<>();

  public VirtualFileUrl getOrCreateFromUrl(String url) {
    String normalized = url.length() > 1 && url.endsWith("/") && !url.endsWith("://") ? url.substring(0, url.length() - 1) : url;
    return myUrls.computeIfAbsent(normalized, Url::new);
  }

  private record Url(String url) implements VirtualFileUrl {
    @Override
    public String getUrl() { return url; }

    @Override
    public String getPresentableUrl() {
      return url.startsWith("file://") ? url.substring("file://".length()) : url;
    }

    @Override
    public String toString() { return url; }
  }
}
