// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.idea.PluginDescriptors;
import com.intellij.psi.PsiElement;

/** An inspection's identity and defaults, taken from its registration in the descriptors where there is one. */
public abstract class InspectionProfileEntry {
  private PluginDescriptors.Registration registration() {
    for (String ep : new String[]{"com.intellij.localInspection", "com.intellij.globalInspection"}) {
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(ep)) {
        if (getClass().getName().equals(r.attr("implementationClass"))) return r;
      }
    }
    return null;
  }

  private String attr(String name) {
    PluginDescriptors.Registration r = registration();
    return r == null ? null : r.attr(name);
  }

  /** The short name an inspection is registered under: its shortName attribute, else its class name less "Inspection". */
  public static String getShortName(PluginDescriptors.Registration r) {
    if (r.attr("shortName") != null) return r.attr("shortName");
    String cls = r.attr("implementationClass");
    return cls == null ? null : getShortName(cls.substring(cls.lastIndexOf('.') + 1));
  }

  public static String getShortName(String className) {
    return className.endsWith("Inspection") ? className.substring(0, className.length() - "Inspection".length()) : className;
  }

  public String getShortName() {
    String s = attr("shortName");
    return s != null ? s : getShortName(getClass().getSimpleName());
  }

  public String getID() { return getShortName(); }

  public String getAlternativeID() { return null; }

  public String getDisplayName() {
    String s = attr("displayName");
    // Where only a bundle key is registered, this stub uses the key itself as the name, while the
    // platform looks the text up in the bundle.
    return s != null ? s : attr("key") != null ? attr("key") : getShortName();
  }

  public String getGroupDisplayName() {
    String s = attr("groupName");
    // Here too a group key stands as the text itself, not the bundle text the platform shows.
    return s != null ? s : attr("groupKey") != null ? attr("groupKey") : "";
  }

  public String[] getGroupPath() { return new String[]{getGroupDisplayName()}; }

  public boolean isEnabledByDefault() { return !"false".equals(attr("enabledByDefault")); }

  public HighlightDisplayLevel getDefaultLevel() {
    String level = attr("level");
    HighlightDisplayLevel l = level == null ? null : HighlightDisplayLevel.find(level);
    return l != null ? l : HighlightDisplayLevel.WARNING;
  }

  /**
   * This is always null here; the platform loads the inspection's description resource.
   */
  public String getStaticDescription() { return null; }

  public boolean isSuppressedFor(PsiElement element) { return false; }

  public SuppressQuickFix[] getBatchSuppressActions(PsiElement element) { return new SuppressQuickFix[0]; }

  public com.intellij.codeInspection.options.OptPane getOptionsPane() { return com.intellij.codeInspection.options.OptPane.EMPTY; }

  public javax.swing.JComponent createOptionsPanel() { return null; }

  public void readSettings(org.jdom.Element node) { }

  public void writeSettings(org.jdom.Element node) { }

  public void cleanup(com.intellij.openapi.project.Project project) { }
}
