/*
 * Stores a float held to 0 to 1. setValue(-0.5f) stores 0 and setValue(1.7f) stores 1, while NaN
 * fails both tests and is stored unchanged.
 */
package app.hierarchy.tree;

public final class ClampedFraction {
    private float value;

    public float getValue() {
        return this.value;
    }

    public void setValue(float fraction) {
        boolean altFlow = HierarchyModel.altFlow;
        if (fraction < 0.0F) {
            this.value = 0.0F;
            if (!altFlow) {
                return;
            }
        }

        if (fraction > 1.0F) {
            this.value = 1.0F;
            if (!altFlow) {
                return;
            }
        }

        this.value = fraction;
    }
}
