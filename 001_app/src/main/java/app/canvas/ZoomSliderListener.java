package app.canvas;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ZoomSliderListener implements ChangeListener
{
    private final ZoomController zoomController;
    
    private ZoomSliderListener(final ZoomController _zoomController)
    {
        zoomController = _zoomController;
    }
    
    public void stateChanged(final ChangeEvent evt)
    {
        if (!ZoomController.isAdjusting(zoomController))
        {
            ZoomController.setAdjusting(zoomController,true);
            
            final JSlider slider = (JSlider) evt.getSource();
            
            final int cur = slider.getValue();
            
            // Slider value v gives zoom 10^(v/100): 100 gives 10, 0 gives 1 and -100 gives 0.1.
            final double f = Math.pow(
            10.0, ((double) cur)/100.0);
            
            zoomController.view.setZoom(f);
            zoomController.view.repaint();
            
            ZoomController.setAdjusting(zoomController, false);
        }
    }
    ZoomSliderListener(final ZoomController zoomcontroller, final Mediator mediator)
    {
        this(zoomcontroller);
    }
}
