// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EndUserAgreement {
  private static final Map<String, Version> ACCEPTED = new ConcurrentHashMap<>();
  private static final Map<String, String> CONTENT = new ConcurrentHashMap<>();

  private EndUserAgreement() {
  }

  /** The version of the document the user accepted, {@link Version#UNKNOWN} when none was. */
  public static Version getAcceptedVersion(String documentName) {
    return ACCEPTED.getOrDefault(documentName, Version.UNKNOWN);
  }

  public static void setAccepted(String documentName, Version version) {
    ACCEPTED.put(documentName, version);
  }

  /** Keeps the newest text of the document. */
  public static void updateContent(String documentName, String text) {
    CONTENT.put(documentName, text);
  }

  public static String getContent(String documentName) {
    return CONTENT.get(documentName);
  }
}
