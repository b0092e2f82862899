package app.canvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

final class ComponentDragTool extends CanvasTool
{
    private final Entity     entity;
    private final JComponent root;
    private final ViewTransform  viewTransform;
    
    ComponentDragTool
    (final ViewTransform _viewTransform, final JComponent root, final JComponent _component, final Entity _entity)
    {
        super(_viewTransform, _component);
        viewTransform = _viewTransform;
        this.root     = root;
        entity        = _entity;
    }
    
    public void handleMouse(final MouseEvent event, final int modifiers)
    {
        final boolean debug = Entity.flag;
        // The point first becomes world coordinates relative to the entity. The loop then
        // subtracts the offset of each component up to root, leaving the point local to the target
        // component. For example, world x 150 with the entity at 100, and the component at 20
        // inside a panel at 10, gives 50 - 20 - 10 = 20.
        int x         = (int) (viewTransform.toWorldX(event.getX()) - entity.getX());
        int y         = (int) (viewTransform.toWorldY(event.getY()) - entity.getY());
        
        Component component = getComponent();
        
        // Hidden components receive no events.
        if (!component.isVisible())
            return;
        
        Container container = null;
        
        do
        {
            if (component==root || (container = (Container) component)==null)
                break;
                
            x     -= component.getX();
            y     -= component.getY();
            component = component.getParent();
        }
        while (!debug);
        
        container = (Container) component;
        
        // If the parent chain ran out before reaching root, component is null here and the event
        // is dropped.
        if (container!=null)
            super.dispatch(getComponent(), event, x, y, modifiers);
    }
    
    public Cursor getCursor2()
    {
        return getComponent().getCursor();
    }
}
