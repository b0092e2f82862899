/*
 * Subclasses ViewFactoryBase, passing null to its constructor, and builds timings only for a
 * single visual item or an entity, each paired with that object's state; the item-pair and
 * no-argument variants return null.
 */
package app.canvas;

/**
 * Default factory for creating visual items.
 */
class DefaultViewFactory extends ViewFactoryBase {

    DefaultViewFactory() {
        super(null);
    }

    /**
     * @see app.canvas.ViewFactoryBase#createView(app.canvas.VisualItem)
     */
    AnimationTiming createView(VisualItem item) {
        // The state is read once, when the timing is created, and handed to the new ItemTiming.
        return new ItemTiming(item, item.getState());
    }

    /**
     * @see app.canvas.ViewFactoryBase#createView(app.canvas.VisualItem,
     *      app.canvas.VisualItem)
     */
    AnimationTiming createView(VisualItem v, VisualItem w) {
        return null;
    }

    /**
     * @see app.canvas.ViewFactoryBase#createView(app.canvas.Entity)
     */
    AnimationTiming createView(Entity entity) {
        return new EntityTiming(entity, entity.getState());
    }

    /**
     * @see app.canvas.ViewFactoryBase#createView()
     */
    AnimationTiming createView() {
        return null;
    }
}
