package app.canvas;

import app.util.ValueListener;

/**
 * Ignores both notifications, for places that need a ValueListener but no reaction.
 */
class NoOpValueListener implements ValueListener
{
    public void onValueChanged(final double value)
    {
        //No-op
    }
    
    public void onValueSet(final double value)
    {
        //No-op
    }
}
