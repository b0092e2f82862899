/*
 * Round-trips small graphs through the graph I/O classes: GML in, GraphML out and back, PNG and
 * GIF images, and selection-only zipped GraphML. Each test builds or reads a ViewNode, writes it
 * to an in-memory stream or a temporary file, then reads the result back and compares labels,
 * counts and bounds.
 */
package graph.io;

import app.canvas.ViewNode;
import core.reflect.HierarchyNode;
import graph.encode.ZipGraphMlHandler;
import graphml.serializers.internal.GraphMLSerializer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** The README example: read a small GML file, write it as GraphML and as an image. */
class GmlToGraphMlAndImageTest {
  static {
    // Set in the static block, before any test runs, so the image writers can render without a
    // display.
    System.setProperty("java.awt.headless", "true");
  }

  @Test
  void readsGmlWritesGraphMlAndPng(@TempDir Path dir) throws Exception {
    Path gml = dir.resolve("small.gml");
    // Node "a" is filled red, and node "b" has no fill, so the pixel check below can only hit red
    // inside "a".
    Files.writeString(gml, """
      graph [
        node [ id 1 label "a" graphics [ x 20 y 20 w 30 h 30 fill "#FF0000" ] ]
        node [ id 2 label "b" graphics [ x 120 y 60 w 30 h 30 ] ]
        edge [ source 1 target 2 label "a to b" ]
      ]
      """);

    ViewNode graph = new ViewNode();
    try (InputStream in = Files.newInputStream(gml)) {
      new GmlInput().read(graph, in);
    }
    try (OutputStream out = Files.newOutputStream(dir.resolve("small.graphml"))) {
      new GraphMLSerializer().write(graph, out);
    }
    try (OutputStream out = Files.newOutputStream(dir.resolve("small.png"))) {
      new ImageIoOutput(ImageIO.getImageWritersByFormatName("png").next()).write(graph, out);
    }

    ViewNode back = new ViewNode();
    try (InputStream in = Files.newInputStream(dir.resolve("small.graphml"))) {
      new GraphMLSerializer().read(back, in);
    }
    assertEquals(2, back.nodeCount());
    assertEquals(1, back.edgeCount());
    // Relies on the nodes and edges coming back in the order they were written.
    assertEquals("a", back.getLabel(back.getNodes().get(0)));
    assertEquals("a to b", back.getLabel(back.getEdges().get(0)));
    // The geometry of the second node survives GraphML unchanged.
    assertEquals(graph.getBounds(graph.getNodes().get(1)), back.getBounds(back.getNodes().get(1)));

    // the graph spans 5..135 x 5..75; the image adds the default margin of 10 on each side
    BufferedImage image = ImageIO.read(dir.resolve("small.png").toFile());
    assertEquals(150, image.getWidth());
    assertEquals(90, image.getHeight());
    // Node "a" spans 5..35 in the graph; with the 10 margin that is pixels 10..40, so pixel (12,
    // 12) lies just inside it.
    assertEquals(0xFF0000, image.getRGB(12, 12) & 0xFFFFFF); // inside node "a"
  }

  @Test
  void gmlLabelWithBackslashAndLineBreakLoadsBack() throws Exception {
    ViewNode graph = new ViewNode();
    // The backslashes and the CR LF pair must survive GML's quoted strings unchanged.
    graph.setLabel(graph.createNode(), "C:\\temp\\new\r\nline two");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GmlOutput().write(graph, out);

    ViewNode back = new ViewNode();
    new GmlInput().read(back, new ByteArrayInputStream(out.toByteArray()));
    assertEquals("C:\\temp\\new\r\nline two", back.getLabel(back.getNodes().get(0)));
  }

  @Test
  void zipGraphMlWritesOnlyTheSelectionWhenAsked() throws Exception {
    ViewNode graph = new ViewNode();
    HierarchyNode a = graph.createNode();
    graph.setLabel(a, "a");
    graph.createEdge(a, graph.createNode());
    graph.setSelected(a, true);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The final true writes only the selected node; the edge leads to an unselected node, so it is
    // dropped, leaving one node and no edges.
    new ZipGraphMlHandler().write(graph, out, true);

    ViewNode back = new ViewNode();
    new ZipGraphMlInput().read(back, new ByteArrayInputStream(out.toByteArray()));
    assertEquals(1, back.nodeCount());
    assertEquals(0, back.edgeCount());
    assertEquals("a", back.getLabel(back.getNodes().get(0)));
  }

  @Test
  void gifIsWrittenWhenTheBackgroundIsNoPaintLayer() throws Exception {
    ViewNode graph = new ViewNode();
    graph.createNode();
    // A background layer that paints nothing; the GIF writer must still produce something ImageIO
    // can read.
    graph.getCurrent().setLayer((g, area) -> {});
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GifOutput().write(graph, out);

    assertNotNull(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
  }
}
