// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A template either built piece by piece (text and variable segments in call order) or given as a string in which
 * {@code $NAME$} marks a variable segment and {@code $$} a dollar sign.
 */
public class TemplateImpl extends Template {
  /** A variable's place in the template text. */
  public record Segment(@NotNull String name, int offset) { }

  private final String myKey;
  private final String myGroup;
  private String myString;
  private String myId;
  private String myDescription;
  private final boolean myBuilt;
  private StringBuilder myTemplateText;
  private List<Segment> mySegments;
  private final List<Variable> myVariables = new ArrayList<>();
  private boolean myToReformat;
  private boolean myToIndent = true;
  private boolean myToShortenLongNames = true;

  /** A template built by the add methods. */
  public TemplateImpl(@NotNull String key, @Nullable String group) {
    myKey = key;
    myGroup = group;
    myBuilt = true;
    myTemplateText = new StringBuilder();
    mySegments = new ArrayList<>();
  }

  /** A template of the given string; the add methods only add variables. */
  public TemplateImpl(@NotNull String key, @Nullable String string, @Nullable String group) {
    myKey = key;
    myGroup = group;
    myString = string == null ? "" : string;
    myBuilt = false;
  }

  @Override
  public void addTextSegment(@NotNull String text) {
    parseSegments();
    myTemplateText.append(text);
  }

  @Override
  public void addVariableSegment(@NotNull String name) {
    parseSegments();
    mySegments.add(new Segment(name, myTemplateText.length()));
  }

  @Override
  public Variable addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                              boolean isAlwaysStopAt, boolean skipOnStart) {
    if (myBuilt) addVariableSegment(name);
    Variable variable = new Variable(name, expression, defaultValueExpression, isAlwaysStopAt, skipOnStart);
    myVariables.add(variable);
    return variable;
  }

  @Override
  public Variable addVariable(@NotNull Expression expression, boolean isAlwaysStopAt) {
    return addVariable("__Variable" + myVariables.size(), expression, isAlwaysStopAt);
  }

  @Override
  public Variable addVariable(@NotNull String name, String expression, String defaultValueExpression, boolean isAlwaysStopAt) {
    // only declares the variable: its places in the text are segments of their own
    Variable variable = new Variable(name, expression, defaultValueExpression, isAlwaysStopAt);
    myVariables.add(variable);
    return variable;
  }

  @Override
  public void addEndVariable() {
    addVariableSegment(END);
  }

  @Override
  public void addSelectionStartVariable() {
    addVariableSegment(SELECTION_START);
  }

  @Override
  public void addSelectionEndVariable() {
    addVariableSegment(SELECTION_END);
  }

  @Override
  public @NotNull List<Variable> getVariables() {
    return myVariables;
  }

  /** The variable segments in text order. */
  public @NotNull List<Segment> getSegments() {
    parseSegments();
    return List.copyOf(mySegments);
  }

  /** Splits the string into the template text and its variable segments, once. */
  public void parseSegments() {
    if (mySegments != null) return;
    mySegments = new ArrayList<>();
    myTemplateText = new StringBuilder();
    String s = myString;
    int i = 0;
    while (i < s.length()) {
      char c = s.charAt(i);
      if (c == '$') {
        int close = s.indexOf('$', i + 1);
        if (close == i + 1) {
          myTemplateText.append('$');
          i += 2;
          continue;
        }
        if (close > 0 && isName(s.substring(i + 1, close))) {
          mySegments.add(new Segment(s.substring(i + 1, close), myTemplateText.length()));
          i = close + 1;
          continue;
        }
      }
      myTemplateText.append(c);
      i++;
    }
  }

  private static boolean isName(String s) {
    if (s.isEmpty()) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isJavaIdentifierPart(s.charAt(i))) return false;
    }
    return true;
  }

  @Override
  public String getKey() { return myKey; }

  public String getGroupName() { return myGroup; }

  @Override
  public String getId() { return myId; }

  public void setId(String id) { myId = id; }

  public String getDescription() { return myDescription; }

  public void setDescription(String description) { myDescription = description; }

  @Override
  public String getString() {
    if (!myBuilt) return myString;
    StringBuilder sb = new StringBuilder();
    int pos = 0;
    for (Segment segment : mySegments) {
      sb.append(myTemplateText, pos, segment.offset()).append('$').append(segment.name()).append('$');
      pos = segment.offset();
    }
    return sb.append(myTemplateText.substring(pos)).toString();
  }

  public void setString(@NotNull String string) {
    myString = string;
    mySegments = null;
  }

  @Override
  public @NotNull String getTemplateText() {
    parseSegments();
    return myTemplateText.toString();
  }

  @Override
  public boolean isToReformat() { return myToReformat; }

  @Override
  public void setToReformat(boolean toReformat) { myToReformat = toReformat; }

  @Override
  public boolean isToIndent() { return myToIndent; }

  @Override
  public void setToIndent(boolean toIndent) { myToIndent = toIndent; }

  @Override
  public boolean isToShortenLongNames() { return myToShortenLongNames; }

  @Override
  public void setToShortenLongNames(boolean toShortenLongNames) { myToShortenLongNames = toShortenLongNames; }

  public @NotNull TemplateImpl copy() {
    TemplateImpl copy = new TemplateImpl(myKey, getString(), myGroup);
    copy.myId = myId;
    copy.myDescription = myDescription;
    copy.myToReformat = myToReformat;
    copy.myToIndent = myToIndent;
    copy.myToShortenLongNames = myToShortenLongNames;
    copy.myVariables.addAll(myVariables);
    return copy;
  }
}
