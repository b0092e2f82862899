package app.canvas;

import java.util.Comparator;

import app.util.MathUtil;

/**
 * Orders Entity objects by their getOrder() values; other argument types fail the cast.
 */
class ComparatorByKey implements Comparator
{
    private final ItemList item;
    
    ComparatorByKey(final ItemList item)
    {
        this.item = item;
    }
    
    public int compare(final Object first, final Object second)
    {
        final Entity vitem1 = (Entity) first;
        final Entity vitem2 = (Entity) second;
        return MathUtil.compare(vitem1.getOrder(), vitem2.getOrder());
    }
}
