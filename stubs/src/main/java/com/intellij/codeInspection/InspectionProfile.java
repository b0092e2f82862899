// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.idea.PluginDescriptors;
import com.intellij.psi.PsiElement;

import java.util.HashMap;
import java.util.Map;

/** The inspection profile: each registered inspection at its registered level, enabled as registered, unless set here. */
public class InspectionProfile {
  private final Map<String, Boolean> enabled = new HashMap<>();
  private final Map<String, HighlightDisplayLevel> levels = new HashMap<>();

  private static PluginDescriptors.Registration registration(String id) {
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.localInspection")) {
      String shortName = InspectionProfileEntry.getShortName(r);
      if (id.equals(shortName)) return r;
    }
    return null;
  }

  public HighlightDisplayLevel getErrorLevel(HighlightDisplayKey key, PsiElement element) {
    HighlightDisplayLevel l = levels.get(key.getID());
    if (l != null) return l;
    PluginDescriptors.Registration r = registration(key.getID());
    HighlightDisplayLevel registered = r == null || r.attr("level") == null ? null : HighlightDisplayLevel.find(r.attr("level"));
    return registered != null ? registered : HighlightDisplayLevel.WARNING;
  }

  public void setErrorLevel(HighlightDisplayKey key, HighlightDisplayLevel level) { levels.put(key.getID(), level); }

  public boolean isToolEnabled(HighlightDisplayKey key) { return isToolEnabled(key, null); }

  public boolean isToolEnabled(HighlightDisplayKey key, PsiElement element) {
    if (key == null) return false;
    Boolean b = enabled.get(key.getID());
    if (b != null) return b;
    PluginDescriptors.Registration r = registration(key.getID());
    return r != null && !"false".equals(r.attr("enabledByDefault"));
  }

  public void setToolEnabled(String shortName, boolean value) { enabled.put(shortName, value); }

  /** Hands the registered inspection whose short name the key carries to the consumer, which changes its settings. */
  public <T extends InspectionProfileEntry> void modifyToolSettings(com.intellij.openapi.util.Key<T> key, PsiElement element,
                                                                    java.util.function.Consumer<? super T> toolConsumer) {
    T tool = getUnwrappedTool(key, element);
    if (tool != null) toolConsumer.accept(tool);
  }

  /** The registered inspection whose short name the key carries, or null. */
  @SuppressWarnings("unchecked")
  public <T extends InspectionProfileEntry> T getUnwrappedTool(com.intellij.openapi.util.Key<T> key, PsiElement element) {
    return (T)getUnwrappedTool(key.toString(), element);
  }

  /** The registered inspection of that short name (the one instance made from the descriptors), or null. */
  public InspectionProfileEntry getUnwrappedTool(String shortName, PsiElement element) {
    PluginDescriptors.Registration r = registration(shortName);
    return r == null ? null : (InspectionProfileEntry)PluginDescriptors.instance(r, element.getProject());
  }
}
