package app.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PercentLabelUpdater implements PropertyChangeListener
{
    private final ZoomComboBox zoomCmb;
    
    PercentLabelUpdater(final ZoomComboBox _zoomCmb)
    {
        zoomCmb = _zoomCmb;
    }
    
    public void propertyChange(final PropertyChangeEvent evt)
    {
        // The new value must be a Number; it is read as tenths of a percent.
        final int mZf = 
            ((Number) evt.getNewValue()).intValue();
            
        // 1255 becomes "125.5%".
        final String curPercent = 
        String.valueOf(mZf/10) + "." +
        String.valueOf(mZf%10) + "%";
        
        ZoomComboBox.getComboBox(zoomCmb).setSelectedItem(curPercent);
    }
}
