package app.canvas;

/**
 * Forwards value notifications to an {@link Entity}.
 */
final class XWrapper implements app.util.ValueListener {
    
    /**
     * The entity associated with this wrapper.
     */
    private Entity target;

    /**
     * Creates a new wrapper for the specified entity.
     * @param target the target entity.
     */
    public XWrapper(Entity target) {
        this.target = target;
    }
    
    /**
     * Sets the value of the target entity.
     *
     * @param newval the new value
     */
    public void setValue(final double newval) {
        // Forwards to whatever target is current. With a null target this throws
        // NullPointerException.
        target.setValue(newval);
    }

    /**
     * Forwards the adjusted value to the target entity.
     *
     * @param newval the new value
     */
    public void adjustValue(final double newval) {
        target.adjustValue(newval);
    }
    
    /**
     * Returns the target entity.
     * @return the target entity.
     */
    public Entity getTarget() {
        return target;
    }

    /**
     * Sets the target of this wrapper.
     * @param target the target to set.
     */
    public void setTarget(final Entity target) {
        // Later notifications go to the new target only; nothing more reaches the old one.
        this.target = target;
    }
}
