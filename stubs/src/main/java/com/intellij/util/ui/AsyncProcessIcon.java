// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

/** The busy icon shown while something loads; the stand-in draws nothing and only keeps whether it runs. */
public class AsyncProcessIcon extends JComponent implements Disposable {
  private final String myName;
  private boolean myRunning = true;

  public AsyncProcessIcon(String name) {
    myName = name;
  }

  public String getName() { return myName; }

  public void resume() { myRunning = true; }

  public void suspend() { myRunning = false; }

  public boolean isRunning() { return myRunning; }

  @Override
  public void dispose() { myRunning = false; }
}
