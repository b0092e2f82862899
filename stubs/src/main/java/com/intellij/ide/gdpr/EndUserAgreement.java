// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.gdpr;

import com.intellij.idea.PluginDescriptors;

import java.util.ArrayList;
import java.util.List;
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

  /**
   * An agreement document of a plug-in to keep up to date, registered under the extension point
   * "com.intellij.pluginAgreementUpdateDescriptor" with the attributes productCode and documentName.
   */
  public static final class PluginAgreementUpdateDescriptor {
    private final String productCode;
    private final String documentName;

    public PluginAgreementUpdateDescriptor(String productCode, String documentName) {
      this.productCode = productCode;
      this.documentName = documentName;
    }

    public String getProductCode() {
      return productCode;
    }

    public String getDocumentName() {
      return documentName;
    }

    /** The descriptors the plug-in descriptors register. */
    public static List<PluginAgreementUpdateDescriptor> getDescriptors() {
      List<PluginAgreementUpdateDescriptor> result = new ArrayList<>();
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.pluginAgreementUpdateDescriptor")) {
        result.add(new PluginAgreementUpdateDescriptor(r.attr("productCode"), r.attr("documentName")));
      }
      return result;
    }
  }
}
