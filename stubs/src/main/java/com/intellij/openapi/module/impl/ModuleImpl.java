// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module.impl;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * A module of a project: its name, its content root folder, and its services (the descriptors' {@code moduleService}
 * registrations and classes marked {@link Service} for modules), each created once, on first request.
 */
public final class ModuleImpl extends UserDataHolderBase implements Module {
  private final String name;
  private final Project project;
  private final Path contentRoot;
  private final Map<Class<?>, Object> services = new HashMap<>();
  private volatile boolean disposed;

  public ModuleImpl(String name, Project project, Path contentRoot) {
    this.name = name;
    this.project = project;
    this.contentRoot = contentRoot;
    Disposer.register(project, this);
  }

  @Override public String getName() { return name; }

  @Override public Project getProject() { return project; }

  /** The folder the module's content root is, or null. */
  public Path getContentRootPath() { return contentRoot; }

  @Override
  public <T> T getService(Class<T> cls) {
    synchronized (services) {
      Object o = services.get(cls);
      if (o != null) return cls.cast(o);
      String impl = null;
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.moduleService")) {
        String iface = r.attr("serviceInterface");
        String i = r.attr("serviceImplementation");
        if (cls.getName().equals(iface) || (iface == null && cls.getName().equals(i))) impl = i;
      }
      Service s = cls.getAnnotation(Service.class);
      if (impl == null && (s == null || !java.util.Arrays.asList(s.value()).contains(Service.Level.MODULE))) return null;
      try {
        Class<?> implClass = impl != null ? Class.forName(impl, true, cls.getClassLoader()) : cls;
        o = construct(implClass);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create service " + (impl != null ? impl : cls.getName()), e.getCause() != null ? e.getCause() : e);
      }
      // Saved state is never read in this stub: each such service only gets noStateLoaded and then
      // initializeComponent, unlike the platform, which calls loadState with the module's stored
      // state where there is any.
      if (o instanceof PersistentStateComponent<?> psc) {
        psc.noStateLoaded();
        psc.initializeComponent();
      }
      services.put(cls, o);
      if (o instanceof Disposable d) Disposer.register(this, d);
      return cls.cast(o);
    }
  }

  @Override
  public <T> T getServiceIfCreated(Class<T> cls) {
    synchronized (services) { return cls.cast(services.get(cls)); }
  }

  /** The constructor taking the module, else the one taking the project, else the one taking nothing. */
  private Object construct(Class<?> c) throws ReflectiveOperationException {
    for (Constructor<?> k : c.getDeclaredConstructors()) {
      Class<?>[] types = k.getParameterTypes();
      if (types.length != 1) continue;
      k.setAccessible(true);
      if (types[0].isAssignableFrom(Module.class)) return k.newInstance(this);
      if (types[0].isAssignableFrom(Project.class) && !types[0].isAssignableFrom(Module.class)) return k.newInstance(project);
    }
    Constructor<?> k = c.getDeclaredConstructor();
    k.setAccessible(true);
    return k.newInstance();
  }

  /**
   * The module shares the project's bus in this stub, unlike the platform, where each module has
   * its own bus as a child of the project's.
   */
  @Override public MessageBus getMessageBus() { return project.getMessageBus(); }

  @Override public boolean isDisposed() { return disposed; }

  @Override public void dispose() { disposed = true; }

  @Override public String toString() { return "Module(" + name + ")"; }
}
