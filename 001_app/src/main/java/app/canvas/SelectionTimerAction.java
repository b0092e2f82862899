package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when the selection timer runs out: hands the last matching event to the handler.
 */
final class SelectionTimerAction implements ActionListener {
  private final SelectionTimerListener listener;

  SelectionTimerAction(SelectionTimerListener listener) {
    this.listener = listener;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ModelEvent pending = SelectionTimerListener.getPendingSelection(listener);
    SelectionTimerListener.setPendingSelection(listener, null);
    if (pending != null) {
      SelectionTimerListener.getOwner(listener).selectionSettled(pending);
    }
  }
}
