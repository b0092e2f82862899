// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.plugins;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.extensions.PluginId;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();
  private static final Set<String> OWN_VENDORS = ConcurrentHashMap.newKeySet();

  private PluginManagerCore() {
  }

  /** True for a vendor registered as the platform's own; none is registered here. */
  public static boolean isDevelopedByJetBrains(String vendor) {
    return vendor != null && OWN_VENDORS.contains(vendor);
  }

  /** The plugin whose descriptor (META-INF/plugin.xml on the class path) has this id, or null. */
  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    if (id == null) return null;
    for (PluginDescriptors.Descriptor d : PluginDescriptors.descriptors()) {
      if (d.id().equals(id.getIdString())) {
        return new IdeaPluginDescriptor() {
          @Override public PluginId getPluginId() { return id; }

          @Override public ClassLoader getPluginClassLoader() { return PluginManagerCore.class.getClassLoader(); }
        };
      }
    }
    return null;
  }

  /** The plugins whose descriptors (META-INF/plugin.xml) are on the class path. */
  public static IdeaPluginDescriptor[] getPlugins() {
    return PluginDescriptors.descriptors().stream()
      .map(d -> getPlugin(PluginId.getId(d.id())))
      .toArray(IdeaPluginDescriptor[]::new);
  }

  /** The plugins as read from their descriptors, all of them enabled here. */
  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return CompletableFuture.completedFuture(List.of(getPlugins()));
  }
}
