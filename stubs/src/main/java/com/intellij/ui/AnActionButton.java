// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import javax.swing.JComponent;

/** A toolbar button of a list: enabled while all its updaters agree; popups open at its component. */
public abstract class AnActionButton extends AnAction {
  private final List<AnActionButtonUpdater> updaters = new CopyOnWriteArrayList<>();
  private JComponent contextComponent;

  public AnActionButton(String text, Icon icon) {
    super(text, null, icon);
  }

  public void addCustomUpdater(AnActionButtonUpdater updater) { updaters.add(updater); }

  public boolean isEnabled(AnActionEvent e) {
    for (AnActionButtonUpdater updater : updaters) {
      if (!updater.isEnabled(e)) return false;
    }
    return true;
  }

  /**
   * Enabled rests only on the updaters here, so a button with none is always enabled; the platform
   * class also needs the button's own enabled flag and a showing context component.
   */
  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(isEnabled(e));
  }

  public void setContextComponent(JComponent component) { contextComponent = component; }

  public JComponent getContextComponent() { return contextComponent; }

  public DataContext getDataContext() { return DataManager.getInstance().getDataContext(contextComponent); }

  public RelativePoint getPreferredPopupPoint() { return new RelativePoint(contextComponent, new Point(0, 0)); }
}
