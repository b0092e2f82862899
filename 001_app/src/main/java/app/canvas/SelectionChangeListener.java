package app.canvas;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionChangeListener implements
    ChangeListener
{
    private final SelectionController selectionController;
    
    SelectionChangeListener(final SelectionController _selectionController)
    {
        selectionController = _selectionController;
    }
    
    public void stateChanged(final ChangeEvent e)
    {
        final ChangeSource source = (ChangeSource) e.getSource();
        
        // Events during adjustment are ignored, and the listener stays attached for the final one.
        if (!source.isAdjusting())
        {
            source.removeChangeListener(this);
            if (source==SelectionController.getChangeSource(selectionController) && 
            !SelectionController.getChangeSource(selectionController).isAdjusting())
                selectionController.selectionChanged();
        }
    }
}
