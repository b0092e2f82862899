package app.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSlider;

class ZoomSliderSync implements PropertyChangeListener
{
    private final ZoomController        zoomController;
    private final JSlider           slider;
    
    public ZoomSliderSync(
    final ZoomController zoomcontroller, final JSlider _slider)
    {
        zoomController = zoomcontroller;
        slider             = _slider;
    }
    
    public void propertyChange(final PropertyChangeEvent evt)
    {
        if (!("Zoom".equals(evt.getPropertyName())))
            return;
            
        final double zf = ((Double) evt.getNewValue()).doubleValue();
        // Inverse of the slider mapping: zoom 2 gives log10(2) * 100, about 30.1, which becomes 30
        // after the int cast. Values at or beyond either end of the slider are clamped to that
        // end.
        final double zv = (Math.log(zf) / Math.log(10.0)) * 100.0;
        
        if (!ZoomController.isAdjusting(zoomController))
        {
            ZoomController.setAdjusting(zoomController,true);
            
            if (zv<slider.getMaximum())
            {
                if (zv>slider.getMinimum())
                    slider.setValue((int) zv);
                else
                    slider.setValue(slider.getMinimum());
            }
            else
                slider.setValue(slider.getMaximum());
            
            ZoomController.setAdjusting(zoomController,false);
        }
    }
}
