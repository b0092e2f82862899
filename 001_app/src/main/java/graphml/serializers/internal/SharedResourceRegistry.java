/*
 * Hands out string ids for resources during a write and returns the resources in registration
 * order.
 */
package graphml.serializers.internal;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shared resources of one GraphML write, numbered from 1 in the order first registered.
 */
class SharedResourceRegistry implements G.K.g.G.Y {
  private final Map<Object, String> ids = new IdentityHashMap<>();
  private final Map<String, Object> resources = new LinkedHashMap<>();

  SharedResourceRegistry(Object unused) {
  }

  @Override
  public String register(Object resource) {
    // Keys by identity, so equal but distinct objects get separate ids. The first resource gets
    // "1" and the second "2", and registering one again returns its existing id.
    return ids.computeIfAbsent(resource, r -> {
      String id = Integer.toString(resources.size() + 1);
      resources.put(id, r);
      return id;
    });
  }

  @Override
  public Map<String, Object> getResources() {
    return new LinkedHashMap<>(resources);
  }
}
