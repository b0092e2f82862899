// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The live templates the descriptors register ({@code <defaultLiveTemplates file=…/>}), read from their template sets. */
@Service(Service.Level.APP)
public final class TemplateSettings {
  private volatile List<TemplateImpl> myTemplates;

  public static TemplateSettings getInstance() {
    return ApplicationManager.getApplication().getService(TemplateSettings.class);
  }

  public @Nullable TemplateImpl getTemplate(String key, String group) {
    for (TemplateImpl t : templates()) {
      if (t.getKey().equals(key) && (group == null || group.equals(t.getGroupName()))) return t.copy();
    }
    return null;
  }

  public @Nullable TemplateImpl getTemplateById(String id) {
    for (TemplateImpl t : templates()) {
      if (id.equals(t.getId())) return t.copy();
    }
    return null;
  }

  public List<TemplateImpl> getTemplates() {
    return List.copyOf(templates());
  }

  /**
   * Only templates from sets registered as default live templates are read, once, then cached; the
   * host's settings also hold user-made and user-edited templates, which this stub never has.
   */
  private List<TemplateImpl> templates() {
    List<TemplateImpl> templates = myTemplates;
    if (templates != null) return templates;
    templates = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.defaultLiveTemplates")) {
      String file = r.attr("file");
      if (file == null) continue;
      String path = (file.startsWith("/") ? file.substring(1) : file) + (file.endsWith(".xml") ? "" : ".xml");
      try (InputStream in = TemplateSettings.class.getClassLoader().getResourceAsStream(path)) {
        if (in != null) read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), templates);
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot read live templates " + path, e);
      }
    }
    return myTemplates = templates;
  }

  private static void read(Element set, List<TemplateImpl> out) {
    String group = set.getAttribute("group");
    NodeList list = set.getElementsByTagName("template");
    for (int i = 0; i < list.getLength(); i++) {
      Element t = (Element)list.item(i);
      TemplateImpl template = new TemplateImpl(t.getAttribute("name"), t.getAttribute("value"), group);
      if (t.hasAttribute("id")) template.setId(t.getAttribute("id"));
      template.setDescription(t.getAttribute("description"));
      template.setToReformat(Boolean.parseBoolean(t.getAttribute("toReformat")));
      // Only variables are read: the template's context element is ignored, unlike the host, which
      // reads it to decide where the template applies.
      NodeList vars = t.getElementsByTagName("variable");
      for (int j = 0; j < vars.getLength(); j++) {
        Element v = (Element)vars.item(j);
        template.addVariable(v.getAttribute("name"), v.getAttribute("expression"), v.getAttribute("defaultValue"),
                             Boolean.parseBoolean(v.getAttribute("alwaysStopAt")));
      }
      out.add(template);
    }
  }
}
