// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.idea.PluginDescriptors;

import java.util.Objects;

/** The key of a registered inspection, by its short name. */
public final class HighlightDisplayKey {
  private final String id;

  private HighlightDisplayKey(String id) { this.id = id; }

  public static HighlightDisplayKey find(String shortName) { return findById(shortName); }

  public static HighlightDisplayKey findById(String id) {
    if (id == null) return null;
    for (String ep : new String[]{"com.intellij.localInspection", "com.intellij.globalInspection"}) {
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(ep)) {
        String shortName = InspectionProfileEntry.getShortName(r);
        if (id.equals(shortName)) return new HighlightDisplayKey(id);
      }
    }
    return null;
  }

  /**
   * Registers nothing in this stub, so find still gives null for this name afterwards, unlike the
   * platform, which records the key.
   */
  public static HighlightDisplayKey findOrRegister(String shortName, String displayName) { return new HighlightDisplayKey(shortName); }

  public String getID() { return id; }

  public String getShortName() { return id; }

  @Override public boolean equals(Object o) { return o instanceof HighlightDisplayKey k && k.id.equals(id); }
  @Override public int hashCode() { return Objects.hash(id); }
  @Override public String toString() { return id; }
}
