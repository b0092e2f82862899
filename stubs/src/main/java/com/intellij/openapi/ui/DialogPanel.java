// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JPanel;

/** A form panel that applies, resets and compares its components through the bindings registered on it. */
public class DialogPanel extends JPanel {
  private final List<Runnable> applyCallbacks = new ArrayList<>();
  private final List<Runnable> resetCallbacks = new ArrayList<>();
  private final List<BooleanSupplier> isModifiedCallbacks = new ArrayList<>();

  public void onApply(Runnable callback) { applyCallbacks.add(callback); }

  /** Starts checking the validators of the panel's cells as their values change; the cells here register none. */
  public void registerValidators(com.intellij.openapi.Disposable parentDisposable) { }

  public void onReset(Runnable callback) { resetCallbacks.add(callback); }

  public void onIsModified(BooleanSupplier callback) { isModifiedCallbacks.add(callback); }

  public void apply() { applyCallbacks.forEach(Runnable::run); }

  public void reset() { resetCallbacks.forEach(Runnable::run); }

  public boolean isModified() {
    for (BooleanSupplier callback : isModifiedCallbacks) {
      if (callback.getAsBoolean()) return true;
    }
    return false;
  }
}
