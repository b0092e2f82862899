package app.canvas;

/**
 * Makes the timings of item animations: for an item, a pair of items, an entity, or none. It may sit over a parent
 * factory (null for none).
 */
abstract class ViewFactoryBase {
  final ViewFactoryBase parent;

  ViewFactoryBase(ViewFactoryBase parent) {
    this.parent = parent;
  }

  abstract AnimationTiming createView(VisualItem item);

  abstract AnimationTiming createView(VisualItem v, VisualItem w);

  abstract AnimationTiming createView(Entity entity);

  abstract AnimationTiming createView();
}
