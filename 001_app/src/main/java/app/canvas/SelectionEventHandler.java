package app.canvas;

import app.event.Event;
import app.event.EventHandler;

class SelectionEventHandler implements EventHandler
{
    private final ToolState toolState;
    
    SelectionEventHandler(final ToolState toolState)
    {
        this.toolState = toolState;
    }
    
    public void onEvent(final Event event)
    {
        // Only events of type 4 reset the controller; all other types are ignored.
        if (event.getType()==4)
            toolState.controller.reset();
    }
}
