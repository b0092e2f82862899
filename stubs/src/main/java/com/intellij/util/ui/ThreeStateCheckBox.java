// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

/** A check box that can also show "some selected" (DONT_CARE). */
public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State state = State.DONT_CARE;

  public ThreeStateCheckBox() { }

  public ThreeStateCheckBox(State initial) { setState(initial); }

  public State getState() { return state; }

  public void setState(State state) {
    this.state = state;
    super.setSelected(state == State.SELECTED);
  }

  @Override
  public void setSelected(boolean selected) { setState(selected ? State.SELECTED : State.NOT_SELECTED); }
}
