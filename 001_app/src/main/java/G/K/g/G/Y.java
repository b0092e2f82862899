package G.K.g.G;

import java.util.Map;

/**
 * Lookup key of a GraphML write: resources (such as images) that several elements share. Each is
 * written once and referred to by its id.
 */
public interface Y {
  /** The id of the resource, registering it on first use. */
  String register(Object resource);

  /** The registered resources by id, in the order registered. */
  Map<String, Object> getResources();
}
