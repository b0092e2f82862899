/*
 * Checks that a ConcatenatedIterator over a ViewNode yields the label parts of labelled nodes
 * only, in node order, and that it can be moved back.
 */
package app.canvas;

import core.reflect.HierarchyNode;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class ConcatenatedIteratorTest {
  @Test
  void walksTheLabelsOfAllNodesSkippingNodesWithout() {
    ViewNode graph = new ViewNode();
    HierarchyNode a = graph.createNode(), unlabelled = graph.createNode(), b = graph.createNode();
    graph.setLabel(a, "a");
    graph.setLabel(b, "b");
    ConcatenatedIterator parts = new ConcatenatedIterator(graph);
    List<String> seen = new ArrayList<>();
    // moveLastTo steps to the next part; the unlabelled node yields none, so only "a" and "b" are
    // seen.
    for (; parts.hasCurrent(); parts.moveLastTo()) seen.add(parts.currentPart().text());
    assertEquals(List.of("a", "b"), seen);

    // After the walk runs out, stepping back and then one moveFirstTo lands on a's part, and a
    // second moveFirstTo leaves no current part.
    parts.retreatToPrevious();
    parts.moveFirstTo();
    assertEquals(a, parts.currentPart().element());
    parts.moveFirstTo();
    assertFalse(parts.hasCurrent());
  }
}
