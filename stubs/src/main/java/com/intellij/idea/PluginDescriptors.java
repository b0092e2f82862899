// Stand-in for the host platform: the plug-in descriptor registry of the launcher.
package com.intellij.idea;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads every {@code META-INF/plugin.xml} on the class path and keeps what it registers: extensions (under their
 * qualified extension point name), declared extension points, services, listeners and actions.
 */
public final class PluginDescriptors {
  private static final Logger LOG = Logger.getInstance(PluginDescriptors.class);

  /** One descriptor: its id and where it was read from. */
  public record Descriptor(String id, URL url) { }

  /** One registration: the qualified extension point (or "applicationService", "action", "listener" …) and its attributes. */
  public record Registration(Descriptor plugin, String ep, Map<String, String> attributes) {
    public String attr(String name) { return attributes.get(name); }

    /** The class this registration names, if any. */
    public String className() {
      for (String a : List.of("implementation", "implementationClass", "serviceImplementation", "instance", "provider", "class", "className", "factoryClass", "providerClass")) {
        String v = attributes.get(a);
        if (v != null && !v.isBlank()) return v.trim();
      }
      return null;
    }
  }

  /** A declared extension point: qualified name, and its interface or bean class. */
  public record ExtensionPointDecl(Descriptor plugin, String name, String interfaceName, String beanClass) { }

  private static volatile boolean loaded;
  private static final List<Descriptor> descriptors = new CopyOnWriteArrayList<>();
  private static final List<Registration> registrations = new CopyOnWriteArrayList<>();
  private static final Map<String, ExtensionPointDecl> extensionPoints = new ConcurrentHashMap<>();
  private static final Map<Registration, Object> instances = new ConcurrentHashMap<>();
  private static final Map<String, List<Object>> dynamic = new ConcurrentHashMap<>();
  private static final Map<Registration, Throwable> failures = new ConcurrentHashMap<>();

  private PluginDescriptors() { }

  public static synchronized void ensureLoaded() {
    if (loaded) return;
    loaded = true;
    try {
      Enumeration<URL> urls = PluginDescriptors.class.getClassLoader().getResources("META-INF/plugin.xml");
      List<URL> list = Collections.list(urls);
      // Descriptors are read in the order of their URL strings, unlike the platform, which loads a
      // plug-in only after the plug-ins it depends on.
      list.sort(Comparator.comparing(URL::toString));
      for (URL url : list) read(url);
    }
    catch (Exception e) {
      LOG.error("cannot read plug-in descriptors", e);
    }
  }

  private static void read(URL url) throws Exception {
    Element root;
    try (InputStream in = url.openStream()) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(false);
      // The parser is not XInclude-aware, so xi:include elements are not resolved here, unlike the
      // platform, which merges the included file into the descriptor.
      root = f.newDocumentBuilder().parse(in).getDocumentElement();
    }
    String id = text(root, "id");
    if (id == null) id = text(root, "name");
    if (id == null) id = url.toString();
    // a part can stand twice on the class path (its classes folder and its jar): it is read once
    for (Descriptor known : descriptors) if (known.id().equals(id)) return;
    Descriptor d = new Descriptor(id, url);
    descriptors.add(d);
    for (Element section : children(root)) {
      switch (section.getTagName()) {
        case "extensionPoints" -> {
          for (Element ep : children(section)) {
            String q = ep.getAttribute("qualifiedName");
            String n = ep.getAttribute("name");
            String name = !q.isEmpty() ? q : n.contains(".") ? n : id + "." + n;
            extensionPoints.put(name, new ExtensionPointDecl(d, name, blankToNull(ep.getAttribute("interface")), blankToNull(ep.getAttribute("beanClass"))));
          }
        }
        case "extensions" -> {
          String ns = section.getAttribute("defaultExtensionNs");
          if (ns.isEmpty()) ns = section.getAttribute("xmlns");
          for (Element e : children(section)) {
            String tag = e.getTagName();
            String ep = ns.isEmpty() || tag.startsWith(ns + ".") ? tag : ns + "." + tag;
            registrations.add(new Registration(d, ep, attributes(e)));
          }
        }
        case "applicationListeners", "projectListeners" -> {
          for (Element e : children(section)) {
            Map<String, String> attrs = attributes(e);
            attrs.put("level", section.getTagName().startsWith("project") ? "project" : "app");
            registrations.add(new Registration(d, "listener", attrs));
          }
        }
        case "actions" -> readActions(d, section, null);
        // Other sections are skipped, so a <depends config-file=…> descriptor is never read here,
        // unlike the platform, which also loads that file's registrations when the dependency is
        // present.
        default -> { }
      }
    }
  }

  private static void readActions(Descriptor d, Element section, String group) {
    for (Element e : children(section)) {
      Map<String, String> attrs = attributes(e);
      if (group != null) attrs.putIfAbsent("group", group);
      switch (e.getTagName()) {
        case "action" -> registrations.add(new Registration(d, "action", attrs));
        case "group" -> {
          registrations.add(new Registration(d, "action", attrs));
          readActions(d, e, attrs.get("id"));
        }
        default -> { }
      }
    }
  }

  private static Map<String, String> attributes(Element e) {
    Map<String, String> m = new LinkedHashMap<>();
    var a = e.getAttributes();
    for (int i = 0; i < a.getLength(); i++) m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
    // a bean's values may be child tags too, as in <intentionAction><className>…</className></intentionAction>
    for (Element c : children(e)) if (children(c).isEmpty()) m.putIfAbsent(c.getTagName(), c.getTextContent().trim());
    return m;
  }

  private static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
    return l;
  }

  private static String text(Element root, String tag) {
    for (Element c : children(root)) if (c.getTagName().equals(tag)) return c.getTextContent().trim();
    return null;
  }

  private static String blankToNull(String s) { return s == null || s.isBlank() ? null : s; }

  public static List<Descriptor> descriptors() { ensureLoaded(); return List.copyOf(descriptors); }

  public static List<Registration> registrations() { ensureLoaded(); return List.copyOf(registrations); }

  public static List<Registration> registrations(String ep) {
    ensureLoaded();
    List<Registration> l = new ArrayList<>();
    for (Registration r : registrations) if (r.ep().equals(ep)) l.add(r);
    return l;
  }

  public static boolean hasExtensionPoint(String name) { ensureLoaded(); return extensionPoints.containsKey(name); }

  public static ExtensionPointDecl extensionPoint(String name) { ensureLoaded(); return extensionPoints.get(name); }

  public static Map<Registration, Throwable> failures() { return failures; }

  /** The extensions of a point: beans for a bean point, else one instance of each registered class. */
  @SuppressWarnings("unchecked")
  public static <T> List<T> extensions(String ep) {
    List<T> result = new ArrayList<>();
    // Extensions come back in registration order, with dynamically registered ones last. The order
    // attribute (first, last, before, after) is ignored here, unlike the platform, which sorts
    // extensions by it.
    for (Registration r : registrations(ep)) {
      Object o = instance(r, null);
      if (o != null) result.add((T)o);
    }
    List<Object> extra = dynamic.get(ep);
    if (extra != null) for (Object o : extra) result.add((T)o);
    return result;
  }

  public static void registerExtension(String ep, Object extension, Disposable parent) {
    List<Object> l = dynamic.computeIfAbsent(ep, k -> new CopyOnWriteArrayList<>());
    l.add(extension);
    if (parent != null) Disposer.register(parent, () -> l.remove(extension));
  }

  /** The object a registration stands for, created once; null (and the failure kept) where it can't be created. */
  public static Object instance(Registration r, Object project) {
    Object o = instances.get(r);
    if (o != null) return o;
    synchronized (r) {
      o = instances.get(r);
      if (o != null) return o;
      try {
        ExtensionPointDecl decl = extensionPoints.get(r.ep());
        if (decl != null && decl.beanClass() != null) o = bean(decl.beanClass(), r);
        else {
          String cls = r.className();
          if (cls == null) return null;
          Class<?> c = Class.forName(cls, true, PluginDescriptors.class.getClassLoader());
          String field = r.attr("fieldName");
          o = field != null ? c.getField(field).get(null) : ComponentContainer.construct(c, project);
        }
        instances.put(r, o);
        failures.remove(r);
        return o;
      }
      catch (Throwable t) {
        failures.put(r, t instanceof java.lang.reflect.InvocationTargetException ite && ite.getCause() != null ? ite.getCause() : t);
        return null;
      }
    }
  }

  private static Object bean(String beanClass, Registration r) throws Exception {
    Class<?> c = Class.forName(beanClass, true, PluginDescriptors.class.getClassLoader());
    Object bean = ComponentContainer.construct(c, null);
    for (var e : r.attributes().entrySet()) {
      for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
        try {
          var f = k.getDeclaredField(e.getKey());
          f.setAccessible(true);
          if (f.getType() == String.class) f.set(bean, e.getValue());
          else if (f.getType() == boolean.class) f.setBoolean(bean, Boolean.parseBoolean(e.getValue()));
          else if (f.getType() == int.class) f.setInt(bean, Integer.parseInt(e.getValue()));
          break;
        }
        catch (NoSuchFieldException ignored) { }
      }
    }
    return bean;
  }

  /** The implementation class name registered for a service of that level (one marked {@code overrides} wins), or null. */
  public static String serviceImplementation(String level, Class<?> cls) {
    String ep = "app".equals(level) ? "com.intellij.applicationService" : "com.intellij.projectService";
    String found = null;
    for (Registration r : registrations(ep)) {
      String iface = r.attr("serviceInterface");
      String impl = r.attr("serviceImplementation");
      if (cls.getName().equals(iface) || (iface == null && cls.getName().equals(impl))) {
        if ("true".equals(r.attr("overrides"))) return impl;
        if (found == null) found = impl;
      }
    }
    return found;
  }

  /** The listeners of a topic the descriptors register at the level of the owner (an application or a project). */
  public static List<Object> listeners(String topicClass, Object owner) {
    List<Object> result = new ArrayList<>();
    boolean project = owner instanceof com.intellij.openapi.project.Project;
    for (Registration r : registrations("listener")) {
      if (!topicClass.equals(r.attr("topic"))) continue;
      if (project != "project".equals(r.attr("level"))) continue;
      Object o = project ? ((ComponentContainer)owner).listener(r) : instance(r, null);
      if (o != null) result.add(o);
    }
    return result;
  }
}
