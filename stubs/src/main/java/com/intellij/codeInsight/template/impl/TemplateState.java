// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.RecalculatableResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A template being expanded in an editor. There is no interactive editing here: the template text goes in at the
 * caret, each variable takes the value its expression (or else its default value) computes there, the results that
 * ask for it are told, the text is reformatted where the template asks, the caret goes to {@code $END$}, and the
 * listeners are told the template finished.
 */
public final class TemplateState {
  private static final ExtensionPointName<Macro> MACRO_EP = ExtensionPointName.create("com.intellij.liveTemplateMacro");

  private final Project myProject;
  private final Editor myEditor;
  private final Document myDocument;
  private final TemplateImpl myTemplate;
  private final Map<String, String> myPredefinedValues;
  private final List<TemplateEditingListener> myListeners = new ArrayList<>();
  private final Map<Object, Object> myProperties = new ConcurrentHashMap<>();
  private final Map<String, Result> myValues = new HashMap<>();
  private final Set<String> myComputing = new HashSet<>();
  // offsets in the document of the variable segments, in text order
  private final List<String> mySegmentNames = new ArrayList<>();
  private final List<int[]> mySegmentRanges = new ArrayList<>();
  private int myTemplateStart;
  private int myTemplateEnd;

  TemplateState(@NotNull Project project, @NotNull Editor editor, @NotNull TemplateImpl template, @Nullable Map<String, String> predefinedValues) {
    myProject = project;
    myEditor = editor;
    myDocument = editor.getDocument();
    myTemplate = template;
    myPredefinedValues = predefinedValues == null ? Map.of() : predefinedValues;
  }

  public @NotNull Map<Object, Object> getProperties() {
    return myProperties;
  }

  public void addTemplateStateListener(@NotNull TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  public @NotNull Template getTemplate() {
    return myTemplate;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  /**
   * Here this is the variable's computed or predefined result, not the text its segment now holds
   * in the document, which is what IntelliJ reads. A variable the template doesn't declare gives
   * null.
   */
  public @Nullable TextResult getVariableValue(@NotNull String name) {
    Result result = value(name);
    return result == null ? null : new TextResult(result.toString());
  }

  /**
   * Always false here, even after finish. IntelliJ reports true once the template has finished.
   */
  public boolean isFinished() {
    return false;
  }

  /** Expands the template at the caret (a selection, if any, is replaced). */
  void start() {
    PsiDocumentManager documents = PsiDocumentManager.getInstance(myProject);
    String text = myTemplate.getTemplateText();
    myTemplateStart = myEditor.getCaretModel().getOffset();
    myDocument.insertString(myTemplateStart, text);
    myTemplateEnd = myTemplateStart + text.length();
    for (TemplateImpl.Segment segment : myTemplate.getSegments()) {
      mySegmentNames.add(segment.name());
      mySegmentRanges.add(new int[]{myTemplateStart + segment.offset(), myTemplateStart + segment.offset()});
    }
    documents.commitDocument(myDocument);

    // every variable segment takes its variable's value, in text order
    Map<int[], Result> recalcs = new LinkedHashMap<>();
    for (int i = 0; i < mySegmentNames.size(); i++) {
      String name = mySegmentNames.get(i);
      if (isSpecial(name) && !myPredefinedValues.containsKey(name)) continue;
      Result result = value(name);
      String value = result == null ? "" : result.toString();
      if (value == null || value.isEmpty()) continue;
      replaceSegment(i, value);
      documents.commitDocument(myDocument);
      if (result instanceof RecalculatableResult) recalcs.put(mySegmentRanges.get(i), result);
    }

    PsiFile file = documents.getPsiFile(myDocument);
    int lengthBefore = myDocument.getTextLength();
    for (Map.Entry<int[], Result> e : recalcs.entrySet()) {
      // what these results add (imports) goes before the template
      int shift = myDocument.getTextLength() - lengthBefore;
      ((RecalculatableResult)e.getValue()).handleRecalc(file, myDocument, e.getKey()[0] + shift, e.getKey()[1] + shift);
      documents.commitDocument(myDocument);
    }
    int shift = myDocument.getTextLength() - lengthBefore;
    myTemplateStart += shift;
    myTemplateEnd += shift;
    int end = myTemplateEnd;
    for (int i = 0; i < mySegmentNames.size(); i++) {
      if (Template.END.equals(mySegmentNames.get(i))) end = mySegmentRanges.get(i)[0] + shift;
    }

    // reformatting changes only white space: the caret keeps its place among the other characters
    int significantBeforeEnd = significantCount(myDocument.getText(), end);
    if (myTemplate.isToReformat() && file != null) {
      CodeStyleManager.getInstance(myProject).reformatText(file, List.of(new TextRange(myTemplateStart, myTemplateEnd)));
      documents.commitDocument(myDocument);
      end = offsetAfterSignificant(myDocument.getText(), significantBeforeEnd, end);
    }
    myEditor.getCaretModel().moveToOffset(Math.min(end, myDocument.getTextLength()));
  }

  void finish() {
    // Only the two-argument beforeTemplateFinished is called. A listener that overrides just the
    // three-argument form is not told here, unlike IntelliJ, which calls the three-argument form.
    // templateFinished always gets brokenOff false.
    for (TemplateEditingListener listener : List.copyOf(myListeners)) listener.beforeTemplateFinished(this, myTemplate);
    for (TemplateEditingListener listener : List.copyOf(myListeners)) listener.templateFinished(myTemplate, false);
  }

  private static int significantCount(String text, int offset) {
    int n = 0;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (!Character.isWhitespace(text.charAt(i))) n++;
    }
    return n;
  }

  private static int offsetAfterSignificant(String text, int count, int fallback) {
    if (count == 0) return Math.min(fallback, text.length());
    int n = 0;
    for (int i = 0; i < text.length(); i++) {
      if (!Character.isWhitespace(text.charAt(i)) && ++n == count) return i + 1;
    }
    return text.length();
  }

  private void replaceSegment(int index, String value) {
    int[] range = mySegmentRanges.get(index);
    int delta = value.length() - (range[1] - range[0]);
    myDocument.replaceString(range[0], range[1], value);
    for (int j = 0; j < mySegmentRanges.size(); j++) {
      int[] r = mySegmentRanges.get(j);
      if (j == index) r[1] += delta;
      else if (j > index) {
        r[0] += delta;
        r[1] += delta;
      }
    }
    myTemplateEnd += delta;
  }

  private static boolean isSpecial(String name) {
    return Template.END.equals(name) || Template.SELECTION.equals(name) || Template.SELECTION_START.equals(name)
           || Template.SELECTION_END.equals(name);
  }

  /** The value of a variable: a predefined value, its expression's result, else its default value's; computed once. */
  private @Nullable Result value(@NotNull String name) {
    if (myValues.containsKey(name)) return myValues.get(name);
    if (myPredefinedValues.containsKey(name)) return new TextResult(myPredefinedValues.get(name));
    if (!myComputing.add(name)) return null;
    try {
      Variable variable = null;
      for (Variable v : myTemplate.getVariables()) {
        if (v.getName().equals(name)) variable = v;
      }
      if (variable == null) return null;
      ExpressionContext context = context(name);
      Result result = compute(variable.getExpression(), variable.getExpressionString(), context);
      if (result == null || result.toString() == null || result.toString().isEmpty()) {
        Result defaultResult = compute(variable.getDefaultValueExpression(), variable.getDefaultValueString(), context);
        if (defaultResult != null) result = defaultResult;
      }
      myValues.put(name, result);
      return result;
    }
    finally {
      myComputing.remove(name);
    }
  }

  private @Nullable Result compute(@Nullable Expression expression, @Nullable String expressionString, ExpressionContext context) {
    if (expression != null) return expression.calculateResult(context);
    if (expressionString == null || expressionString.isBlank()) return null;
    Expression parsed = new Parser(expressionString).parse();
    return parsed == null ? null : parsed.calculateResult(context);
  }

  private ExpressionContext context(String variableName) {
    int index = mySegmentNames.indexOf(variableName);
    int start = index >= 0 ? mySegmentRanges.get(index)[0] : myTemplateStart;
    return new ExpressionContext() {
      @Override public Project getProject() { return myProject; }
      @Override public Editor getEditor() { return myEditor; }
      @Override public int getStartOffset() { return start; }
      @Override public int getTemplateStartOffset() { return myTemplateStart; }
      @Override public int getTemplateEndOffset() { return myTemplateEnd; }

      @Override
      public PsiElement getPsiElementAtStartOffset() {
        PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(myDocument);
        return file == null ? null : file.findElementAt(start);
      }

      @Override
      public TextResult getVariableValue(String name) {
        return TemplateState.this.getVariableValue(name);
      }
    };
  }

  /** The template expression language: {@code "text"}, a variable's name, or {@code macro(arg, …)}. */
  private final class Parser {
    private final String s;
    private int pos;

    Parser(String s) { this.s = s; }

    @Nullable Expression parse() {
      skip();
      if (pos >= s.length()) return null;
      if (s.charAt(pos) == '"') {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < s.length() && s.charAt(pos) != '"') {
          if (s.charAt(pos) == '\\' && pos + 1 < s.length()) pos++;
          sb.append(s.charAt(pos++));
        }
        pos++;
        return new ConstantNode(sb.toString());
      }
      int start = pos;
      while (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos))) pos++;
      String name = s.substring(start, pos);
      if (name.isEmpty()) return null;
      skip();
      if (pos < s.length() && s.charAt(pos) == '(') {
        pos++;
        Macro macro = null;
        for (Macro m : MACRO_EP.getExtensionList()) {
          if (m.getName().equals(name)) macro = m;
        }
        MacroCallNode call = macro == null ? null : new MacroCallNode(macro);
        skip();
        while (pos < s.length() && s.charAt(pos) != ')') {
          Expression arg = parse();
          if (arg != null && call != null) call.addParameter(arg);
          skip();
          if (pos < s.length() && s.charAt(pos) == ',') pos++;
          else if (arg == null) break;
        }
        pos++;
        return call;
      }
      return new Expression() {
        @Override
        public Result calculateResult(ExpressionContext context) {
          return value(name);
        }
      };
    }

    private void skip() {
      while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }
  }
}
