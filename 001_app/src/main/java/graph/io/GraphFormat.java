package graph.io;

import app.canvas.Realizer;
import app.canvas.ViewNode;
import app.settings.Settings;
import graph.encode.GraphHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A file format the graph library reads (direction 1) or writes (direction 0) through its
 * handler, with the settings of that job.
 */
public abstract class GraphFormat {
  public static final byte OUTPUT = 0;
  public static final byte INPUT = 1;

  /** How many extra-pass writes the image outputs have made; grows only while RuntimeFlags.enabled. */
  public static int passCount;

  private final String name;
  private final String title;
  private final String hint;
  private byte direction = OUTPUT;
  private boolean selectionOnly;
  private GraphHandler handler;
  private Settings settings;
  private final List<GraphHandler> steps = new ArrayList<>();
  private ViewNode snapper;
  private Realizer targetShape;
  private OutputStream out;

  protected GraphFormat(String basicName, String title, String hint) {
    this.name = basicName;
    this.title = title;
    this.hint = hint;
  }

  protected GraphFormat(String name) {
    this(name, name, null);
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }

  public String getHint() {
    return hint;
  }

  public byte getDirection() {
    return direction;
  }

  protected void setDirection(byte direction) {
    this.direction = direction;
  }

  public boolean isSelectionOnly() {
    return selectionOnly;
  }

  public void setSelectionOnly(boolean selectionOnly) {
    this.selectionOnly = selectionOnly;
  }

  protected abstract GraphHandler createGraphHandler();

  /** The handler that reads or writes this format, made once. */
  protected GraphHandler getHandler() {
    if (handler == null) {
      handler = createGraphHandler();
    }
    return handler;
  }

  protected Settings createParameters() {
    return new Settings(name);
  }

  /** The settings of this format, made once by createParameters. */
  public Settings getSettings() {
    if (settings == null) {
      settings = createParameters();
    }
    return settings;
  }

  /** Adds the viewport options: the margin in world units around the written graph. */
  protected void addViewport(Settings s) {
    s.addInt("MARGIN", 10, 0, 1000);
  }

  /** Adds the tiling options, switched off by default. */
  protected void addTiling(Settings s) {
    s.addBoolean("TILING_ACTIVE", false);
    s.addInt("TILE_COLUMN_COUNT", 2, 1, 100);
    s.addInt("TILE_ROW_COUNT", 2, 1, 100);
    s.addBoolean("GENERATE_HTML_TABLE", false);
  }

  /** Records a handler the current write goes through; the first step added does the writing. */
  protected void addStep(GraphHandler step) {
    steps.add(step);
  }

  /** The handlers of the last write, in the order they were added. */
  public List<GraphHandler> getSteps() {
    return Collections.unmodifiableList(steps);
  }

  /** The graph being written. */
  protected ViewNode getSnapper() {
    return snapper;
  }

  /** The view the graph had when the write began. */
  protected Realizer getTargetShape() {
    return targetShape;
  }

  /** Fits the new view to the graph, with the margin setting when there is one. */
  protected void prepareGraphWriting(Realizer newShape, Realizer oldShape) {
    Settings s = getSettings();
    newShape.fitContent(s.contains("MARGIN") ? s.getInt("MARGIN") : 0);
    newShape.setZoom(oldShape.getZoom());
  }

  /** Writes the graph through the first step if one was added, else through the handler. */
  protected void writeOutput() {
    GraphHandler writer = steps.isEmpty() ? getHandler() : steps.get(0);
    try {
      writer.write(snapper, out, selectionOnly);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the graph to the stream; this format must be an output. */
  public void write(ViewNode graph, OutputStream out) throws IOException {
    if (direction != OUTPUT) {
      throw new IllegalStateException(name + " is not an output");
    }
    steps.clear();
    this.snapper = graph;
    this.out = out;
    this.targetShape = graph.getCurrent();
    try {
      writeOutput();
    }
    catch (UncheckedIOException e) {
      throw e.getCause();
    }
    finally {
      this.snapper = null;
      this.out = null;
      this.targetShape = null;
    }
  }

  /** Reads a graph from the stream into the given one; this format must be an input. */
  public void read(ViewNode graph, InputStream in) throws IOException {
    if (direction != INPUT) {
      throw new IllegalStateException(name + " is not an input");
    }
    getHandler().read(graph, in);
  }
}
