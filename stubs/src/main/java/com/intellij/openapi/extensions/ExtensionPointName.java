// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

import com.intellij.idea.PluginDescriptors;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** An extension point by name; its extensions are the classes the plug-in descriptors register under that name. */
public final class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) { this.name = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public String getName() { return name; }

  public List<T> getExtensionList() { return PluginDescriptors.extensions(name); }

  public List<T> getExtensionsIfPointIsRegistered() { return getExtensionList(); }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() { return (T[])getExtensionList().toArray(); }

  public Stream<T> extensions() { return getExtensionList().stream(); }

  public kotlin.sequences.Sequence<T> lazySequence() { return kotlin.collections.CollectionsKt.asSequence(getExtensionList()); }

  public boolean hasAnyExtensions() { return !getExtensionList().isEmpty(); }

  public void forEachExtensionSafe(Consumer<? super T> consumer) {
    for (T t : getExtensionList()) {
      try { consumer.accept(t); }
      catch (RuntimeException e) { com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e); }
    }
  }

  public T findFirstSafe(Predicate<? super T> predicate) {
    for (T t : getExtensionList()) if (predicate.test(t)) return t;
    return null;
  }

  public <V extends T> V findExtension(Class<V> cls) {
    for (T t : getExtensionList()) if (cls.isInstance(t)) return cls.cast(t);
    return null;
  }

  public <V extends T> V findExtensionOrFail(Class<V> cls) {
    V v = findExtension(cls);
    if (v == null) throw new IllegalArgumentException("could not find extension implementation " + cls + " of " + name);
    return v;
  }

  /**
   * Ignored here, so the listener never runs; the platform runs it when the point's extensions
   * change.
   */
  public void addChangeListener(Runnable listener, com.intellij.openapi.Disposable parentDisposable) { }

  /**
   * Ignored too; the platform tells the listener of each extension added or removed.
   */
  public void addExtensionPointListener(ExtensionPointListener<T> listener, com.intellij.openapi.Disposable parentDisposable) { }

  @Override public String toString() { return name; }
}
