/*
 * Covers two registries: a StyleRegistry filled from its own type map, and a
 * RealizerConfigRegistry whose configuration part is a node listener.
 */
package app.canvas;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StyleRegistriesTest {

  @Test
  void styleRegistryKeysPartsByTheirTypes() {
    StyleRegistry registry = new StyleRegistry(new EmptyMarker());
    Map types = registry.createTypeMap();
    registry.registerStyle("plain", types);

    // The registered style answers with a DefaultPathCalculator and a DefaultBendHandler for two
    // part types, and with null for a type the map has no part for.
    assertInstanceOf(DefaultPathCalculator.class, registry.getStyle("plain", g2.class));
    assertInstanceOf(DefaultBendHandler.class, registry.getStyle("plain", K.class));
    assertNull(registry.getStyle("plain", GW.class));
    assertTrue(registry.getStyleNames().contains("plain"));
  }

  @Test
  void realizerConfigurationTellsItsListenerWhenANodeTakesIt() {
    RealizerConfigRegistry registry = new RealizerConfigRegistry(new ConstructorMarker());
    List<GraphNode> visited = new ArrayList<>();
    NodeRealizationListener listener = visited::add;
    Map parts = registry.newMap();
    parts.put(NodeRealizationListener.class, listener);
    registry.addConfiguration("c", parts);

    GraphNode node = new GraphNode();
    registry.setNodeConfiguration(node, "c");

    assertSame(listener, registry.getConfigurationPart("c", NodeRealizationListener.class));
    // Assigning the configuration to a node calls the listener once with that node.
    assertEquals(List.of(node), visited);
  }
}
