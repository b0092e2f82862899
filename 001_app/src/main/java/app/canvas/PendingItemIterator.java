package app.canvas;

import java.util.ArrayList;

import core.reflect.HierarchyNode;

final class PendingItemIterator implements PendingCheck
{
    private final ArrayList items;
    private final Document document;
    private int index;
    
    PendingItemIterator(final Document document, final ArrayList _items)
    {
        this.document = document;
        items      = _items;
    }
    
    public boolean hasNext()
    {
        final int size = items.size();
        int res = index;
        
        do
        {
            // Returns true once every item is loaded, and false if pending work stopped it early.
            if (res<size && (document.pending.isEmpty()))
            {
                final Object requirable = (HierarchyNode) items.get(index);
                document.load((HierarchyNode) requirable);
                ++index;
                
                res = index;
            }
            else
                return (res>size-1);
        }
        while (true);
    }
}
