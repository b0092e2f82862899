package G.K.g.a;

/**
 * The start of a GraphML write, as handed to the output handlers.
 */
public class OutputEvent {
  private final WriteContext context;

  public OutputEvent(WriteContext context) {
    this.context = context;
  }

  public WriteContext getContext() {
    return context;
  }

  public void addWriter(OutputWriter writer, G.K.g.WritePriority priority) {
    context.addWriter(writer, priority);
  }
}
