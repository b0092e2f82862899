// Stand-in for the host platform: the host's own editor, navigation and refactoring actions that the project names by id
// or that the start performs (`action <id> <file>:<offset>`). Each hands to the handler the file's language registers.
// Headless, a chooser takes its first choice, and what an action would show in a hint or as highlighting is printed.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.codeInsight.editorActions.moveLeftRight.MoveElementLeftRightHandler;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactory;
import com.intellij.codeInsight.unwrap.UnwrapDescriptor;
import com.intellij.codeInsight.unwrap.Unwrapper;
import com.intellij.idea.PluginDescriptors;
import com.intellij.idea.commands.GotoCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.lang.refactoring.InlineActionHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlatformActions {
  private PlatformActions() { }

  /** What an action does with the project, the editor (caret at the offset) and its file. */
  private interface Perform {
    void perform(Project project, Editor editor, PsiFile file, AnActionEvent e);
  }

  /** The host's action of that id, or null when the host has none of that id here. */
  public static AnAction create(String id) {
    return switch (id) {
      case "IntroduceVariable", "IntroduceConstant" -> action(id, (project, editor, file, e) -> {
        for (RefactoringSupportProvider provider : forLanguage("com.intellij.lang.refactoringSupport", file, RefactoringSupportProvider.class)) {
          if (!provider.isAvailable(file.findElementAt(editor.getCaretModel().getOffset()))) continue;
          RefactoringActionHandler handler = id.equals("IntroduceVariable") ? provider.getIntroduceVariableHandler() : provider.getIntroduceConstantHandler();
          if (handler != null) {
            handler.invoke(project, editor, file, e.getDataContext());
            return;
          }
        }
      });
      case "Inline" -> action(id, (project, editor, file, e) -> {
        PsiElement element = UsagesCommand.target(file, editor.getCaretModel().getOffset());
        if (element == null) return;
        // When no handler can inline the element, nothing happens, unlike the platform, which then
        // reports that the refactoring cannot be performed.
        for (InlineActionHandler handler : InlineActionHandler.EP_NAME.getExtensionList()) {
          if (handler.isEnabledForLanguage(element.getLanguage()) && handler.canInlineElement(element)) {
            handler.inlineElement(project, editor, element);
            return;
          }
        }
      });
      case "ImplementMethods" -> codeInsightAction(id, "com.intellij.codeInsight.implementMethod");
      case "GotoSuperMethod" -> codeInsightAction(id, "com.intellij.codeInsight.gotoSuper");
      case "GotoImplementation" -> action(id, (project, editor, file, e) -> com.intellij.util.OpenSourceUtil.navigate(
        true, GotoCommand.implementations(file, editor.getCaretModel().getOffset()).stream()
          .filter(t -> t instanceof com.intellij.pom.Navigatable).toArray(com.intellij.pom.Navigatable[]::new)));
      case "ParameterInfo" -> action(id, PlatformActions::parameterInfo);
      case "MoveElementLeft", "MoveElementRight" -> action(id, (project, editor, file, e) -> moveElement(editor, file, id.equals("MoveElementRight")));
      case "Unwrap" -> action(id, PlatformActions::unwrap);
      // Only factory handlers are tried, so with none for the caret nothing is printed, unlike the
      // platform, which then highlights the usages of the symbol at the caret.
      case "HighlightUsagesInFile" -> action(id, (project, editor, file, e) -> {
        for (HighlightUsagesHandlerFactory factory : PluginDescriptors.<HighlightUsagesHandlerFactory>extensions("com.intellij.highlightUsagesHandlerFactory")) {
          HighlightUsagesHandlerBase<?> handler = factory.createHighlightUsagesHandler(editor, file);
          if (handler == null) continue;
          handler.highlightUsages();
          List<TextRange> ranges = new ArrayList<>(handler.getReadUsages());
          ranges.addAll(handler.getWriteUsages());
          ranges.sort((a, b) -> Integer.compare(a.getStartOffset(), b.getStartOffset()));
          Document document = editor.getDocument();
          for (TextRange r : ranges) {
            System.out.println(file.getName() + ":" + (document.getLineNumber(r.getStartOffset()) + 1) + ": " + document.getText(r));
          }
          return;
        }
      });
      default -> null;
    };
  }

  /** An action available where there is a project, a file and an editor of it. */
  private static AnAction action(String id, Perform perform) {
    return new AnAction(id) {
      @Override
      public void update(AnActionEvent e) {
        e.getPresentation().setEnabledAndVisible(
          e.getProject() != null && e.getData(CommonDataKeys.EDITOR) != null && e.getData(CommonDataKeys.PSI_FILE) != null);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        perform.perform(e.getProject(), e.getData(CommonDataKeys.EDITOR), e.getData(CommonDataKeys.PSI_FILE), e);
        PsiDocumentManager.getInstance(e.getProject()).commitAllDocuments();
      }
    };
  }

  /** Hands to the first code insight handler registered under that name for the file's language that is valid there. */
  private static AnAction codeInsightAction(String id, String ep) {
    return action(id, (project, editor, file, e) -> {
      for (LanguageCodeInsightActionHandler handler : forLanguage(ep, file, LanguageCodeInsightActionHandler.class)) {
        if (!handler.isValidFor(editor, file)) continue;
        if (handler.startInWriteAction()) WriteCommandAction.runWriteCommandAction(project, () -> handler.invoke(project, editor, file));
        else handler.invoke(project, editor, file);
        return;
      }
    });
  }

  /** The extensions registered under that name for the file's language (or for any), in their order. */
  private static <T> List<T> forLanguage(String ep, PsiFile file, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(ep)) {
      String language = r.attr("language");
      // Only the file's exact language id matches, unlike the platform's language extensions,
      // which also give a dialect the extensions of its base language.
      if (language != null && !language.isEmpty() && !language.equals(file.getLanguage().getID())) continue;
      if (type.isInstance(PluginDescriptors.instance(r, file.getProject()))) result.add(type.cast(PluginDescriptors.instance(r, file.getProject())));
    }
    return result;
  }

  /**
   * Prints each signature the first handler that finds a call at the caret would show, with the parameter the caret is
   * at, as the hint shows them.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static void parameterInfo(Project project, Editor editor, PsiFile file, AnActionEvent e) {
    int offset = editor.getCaretModel().getOffset();
    for (ParameterInfoHandler handler : forLanguage("com.intellij.codeInsight.parameterInfo", file, ParameterInfoHandler.class)) {
      Object[][] items = {null};
      PsiElement[] hintOwner = {null};
      CreateParameterInfoContext create = new CreateParameterInfoContext() {
        @Override public Object[] getItemsToShow() { return items[0]; }
        @Override public void setItemsToShow(Object[] shown) { items[0] = shown; }
        @Override public void showHint(PsiElement element, int hintOffset, ParameterInfoHandler h) { hintOwner[0] = element; }
        @Override public int getParameterListStart() { return hintOwner[0] == null ? offset : hintOwner[0].getTextRange().getStartOffset(); }
        @Override public Project getProject() { return project; }
        @Override public PsiFile getFile() { return file; }
        @Override public int getOffset() { return offset; }
        @Override public Editor getEditor() { return editor; }
      };
      Object owner = handler.findElementForParameterInfo(create);
      if (owner == null) continue;
      handler.showParameterInfo(owner, create);
      if (hintOwner[0] == null || items[0] == null) continue;
      int[] current = {-1};
      PsiElement[] parameterOwner = {hintOwner[0]};
      boolean[] enabled = new boolean[items[0].length];
      java.util.Arrays.fill(enabled, true);
      UpdateParameterInfoContext update = new UpdateParameterInfoContext() {
        @Override public void setCurrentParameter(int index) { current[0] = index; }
        @Override public PsiElement getParameterOwner() { return parameterOwner[0]; }
        @Override public void setParameterOwner(PsiElement o) { parameterOwner[0] = o; }
        @Override public boolean isUIComponentEnabled(int index) { return enabled[index]; }
        @Override public void setUIComponentEnabled(int index, boolean on) { enabled[index] = on; }
        @Override public Object[] getObjectsToView() { return items[0]; }
        @Override public void removeHint() { parameterOwner[0] = null; }
        @Override public Project getProject() { return project; }
        @Override public PsiFile getFile() { return file; }
        @Override public int getOffset() { return offset; }
        @Override public Editor getEditor() { return editor; }
      };
      Object updated = handler.findElementForUpdatingParameterInfo(update);
      if (updated != null) handler.updateParameterInfo(updated, update);
      for (int i = 0; i < items[0].length; i++) {
        int index = i;
        handler.updateUI(items[0][i], new ParameterInfoUIContext() {
          @Override
          public String setupUIComponentPresentation(String text, int start, int end, boolean isDisabled, boolean strikeout,
                                                     boolean isDisabledBeforeHighlight, Color background) {
            String currentText = start >= 0 && end > start ? "  (current: " + text.substring(start, end) + ")" : "";
            System.out.println((isDisabled ? "(disabled) " : "") + text + currentText);
            return text;
          }
          @Override public boolean isUIComponentEnabled() { return enabled[index]; }
          @Override public void setUIComponentEnabled(boolean on) { enabled[index] = on; }
          @Override public int getCurrentParameterIndex() { return current[0]; }
          @Override public Color getDefaultParameterColor() { return Color.WHITE; }
        });
      }
      return;
    }
  }

  /**
   * Swaps the movable sub-element at the caret (of the innermost element a registered handler of the language splits into
   * two or more) with its neighbour, the caret staying on it.
   */
  private static void moveElement(Editor editor, PsiFile file, boolean right) {
    int offset = editor.getCaretModel().getOffset();
    List<MoveElementLeftRightHandler> handlers = forLanguage("com.intellij.moveLeftRightHandler", file, MoveElementLeftRightHandler.class);
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (MoveElementLeftRightHandler handler : handlers) {
        PsiElement[] parts = handler.getMovableSubElements(e);
        for (int i = 0; parts.length > 1 && i < parts.length; i++) {
          TextRange range = parts[i].getTextRange();
          if (range.getStartOffset() > offset || range.getEndOffset() < offset) continue;
          int j = right ? i + 1 : i - 1;
          if (j < 0 || j >= parts.length) return;
          TextRange first = right ? range : parts[j].getTextRange();
          TextRange second = right ? parts[j].getTextRange() : range;
          Document document = editor.getDocument();
          String firstText = document.getText(first);
          String secondText = document.getText(second);
          WriteCommandAction.runWriteCommandAction(file.getProject(), () -> {
            document.replaceString(second.getStartOffset(), second.getEndOffset(), firstText);
            document.replaceString(first.getStartOffset(), first.getEndOffset(), secondText);
          });
          int shift = second.getStartOffset() - first.getStartOffset() + secondText.length() - firstText.length();
          editor.getCaretModel().moveToOffset(right ? offset + shift : offset - (second.getStartOffset() - first.getStartOffset()));
          return;
        }
      }
    }
  }

  /** Unwraps what the first applicable unwrapper of the language's descriptors offers at the caret, the chooser's first item. */
  private static void unwrap(Project project, Editor editor, PsiFile file, AnActionEvent e) {
    PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
    if (at == null) return;
    for (UnwrapDescriptor descriptor : forLanguage("com.intellij.lang.unwrapDescriptor", file, UnwrapDescriptor.class)) {
      List<Pair<PsiElement, Unwrapper>> options = new ArrayList<>();
      Set<PsiElement> ignored = new HashSet<>();
      for (PsiElement element = at; element != null && !(element instanceof PsiFile); element = element.getParent()) {
        for (Unwrapper unwrapper : descriptor.getUnwrappers()) {
          if (unwrapper.isApplicableTo(element) && !ignored.contains(element)) {
            options.add(Pair.create(element, unwrapper));
            unwrapper.collectElementsToIgnore(element, ignored);
          }
        }
      }
      if (options.isEmpty()) continue;
      Pair<PsiElement, Unwrapper> chosen = options.getFirst();
      System.out.println("unwrapped: " + chosen.second.getDescription(chosen.first));
      WriteCommandAction.runWriteCommandAction(project, () -> chosen.second.unwrap(editor, chosen.first));
      return;
    }
  }
}
