// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm.runner;

import java.util.ArrayList;
import java.util.List;

/** A node of the test tree: a suite or a test, its state and output. */
public class SMTestProxy {
  private final String myName;
  private final boolean mySuite;
  private final List<SMTestProxy> myChildren = new ArrayList<>();
  private final StringBuilder myOutput = new StringBuilder();
  private SMTestProxy myParent;
  private boolean myFailed;
  private boolean myIgnored;
  private boolean myFinished;
  private boolean myTerminated;
  private String myErrorMessage;

  public SMTestProxy(String name, boolean suite) {
    myName = name;
    mySuite = suite;
  }

  public String getName() { return myName; }

  public boolean isSuite() { return mySuite; }

  public SMTestProxy getParent() { return myParent; }

  public List<SMTestProxy> getChildren() { return myChildren; }

  public void addChild(SMTestProxy child) {
    child.myParent = this;
    myChildren.add(child);
  }

  public void setTestFailed(String message) {
    myFailed = true;
    myErrorMessage = message;
  }

  public void setTestIgnored() { myIgnored = true; }

  public void setFinished() { myFinished = true; }

  public boolean isFinal() { return myFinished; }

  /** Still running when the test process ended. */
  public void setTerminated() {
    myTerminated = true;
    myFinished = true;
  }

  public boolean isTerminated() { return myTerminated; }

  public void addOutput(String text) { myOutput.append(text); }

  public String getOutput() { return myOutput.toString(); }

  public String getErrorMessage() { return myErrorMessage; }

  public boolean isIgnored() { return myIgnored; }

  /** Failed or terminated itself, or holds such a test. */
  public boolean isDefect() {
    if (myFailed || myTerminated) return true;
    for (SMTestProxy child : myChildren) if (child.isDefect()) return true;
    return false;
  }

  public boolean isPassed() { return myFinished && !isDefect() && !myIgnored; }
}
