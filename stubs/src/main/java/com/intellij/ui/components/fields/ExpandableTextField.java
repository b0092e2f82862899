// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components.fields;

import java.util.List;
import java.util.function.Function;

import javax.swing.JTextField;

/** A text field whose text can be shown split into lines (by the parser) and joined back (by the joiner). */
public class ExpandableTextField extends JTextField {
  private final Function<? super String, ? extends List<String>> myParser;
  private final Function<? super List<String>, String> myJoiner;
  private boolean myMonospaced = true;

  public ExpandableTextField(Function<? super String, ? extends List<String>> parser, Function<? super List<String>, String> joiner) {
    myParser = parser;
    myJoiner = joiner;
  }

  public List<String> getLines() { return myParser.apply(getText()); }

  public void setLines(List<String> lines) { setText(myJoiner.apply(lines)); }

  public void setMonospaced(boolean monospaced) { myMonospaced = monospaced; }

  public boolean isMonospaced() { return myMonospaced; }
}
