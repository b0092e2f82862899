package app.canvas;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Keeps the tracker in step with the container's direct children. Added children are tracked and
 * removed ones untracked.
 */
final class ChildComponentListener implements ContainerListener
{
    private final ContainerTracker containerTracker;
    
    ChildComponentListener(ContainerTracker _containerTracker)
    {
        containerTracker = _containerTracker;
    }
    
    public void componentRemoved(final ContainerEvent e)
    {
        final Component component = e.getChild();
        containerTracker.untrack(component);
    }
    
    public void componentAdded(final ContainerEvent e)
    {
        final Component component = e.getChild();
        containerTracker.track(component);
    }
}
