package app.canvas;

/**
 * Callback run for each entity, together with its pick payload.
 */
public interface ItemVisitor
{
    void visit(Entity item, Pick payload);
}
