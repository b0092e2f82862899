// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

/** Named values, in order, handed to a node. */
public class XValueChildrenList {
  public static final XValueChildrenList EMPTY = new XValueChildrenList(0);

  private final List<String> myNames;
  private final List<XValue> myValues;

  public XValueChildrenList() { this(4); }

  public XValueChildrenList(int initialCapacity) {
    myNames = new ArrayList<>(initialCapacity);
    myValues = new ArrayList<>(initialCapacity);
  }

  public void add(String name, XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public void add(XNamedValue value) { add(value.getName(), value); }

  public int size() { return myValues.size(); }

  public String getName(int i) { return myNames.get(i); }

  public XValue getValue(int i) { return myValues.get(i); }
}
