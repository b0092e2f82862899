// Stand-in for the host platform: the launcher's `goto <file>:<offset> declaration|implementation|super`, the host's
// navigation actions.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.OpenSourceUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/** Prints where the declaration, the implementations or the super declarations of the element at the offset are. */
public final class GotoCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0 || !List.of("declaration", "implementation", "super").contains(args.get(1))) {
      out.println("usage: goto <file>:<offset> declaration|implementation|super");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int offset = CommandFiles.offset(file, args.get(0).substring(colon + 1));
    // as the host's navigation does, a caret right after a name stands on that name
    CharSequence text = file.getViewProvider().getContents();
    if (offset > 0 && (offset == text.length() || !Character.isJavaIdentifierPart(text.charAt(offset)))
        && Character.isJavaIdentifierPart(text.charAt(offset - 1))) offset--;
    List<PsiElement> targets = switch (args.get(1)) {
      case "declaration" -> declarations(file, offset);
      case "implementation" -> implementations(file, offset);
      default -> supers(file, offset);
    };
    if (targets.isEmpty()) {
      out.println("no " + args.get(1) + " of what is at " + args.get(0));
      return 1;
    }
    sorted(targets).forEach(target -> out.println(place(target)));
    return 0;
  }

  /** What the reference at the offset resolves to. */
  public static List<PsiElement> declarations(PsiFile file, int offset) {
    PsiReference reference = file.findReferenceAt(offset);
    List<PsiElement> targets = new ArrayList<>();
    if (reference instanceof PsiPolyVariantReference poly) {
      for (ResolveResult result : poly.multiResolve(false)) if (result.getElement() != null) targets.add(result.getElement());
    }
    else if (reference != null && reference.resolve() != null) {
      targets.add(reference.resolve());
    }
    return targets;
  }

  /** The definitions the registered searches ({@code definitionsScopedSearch}) find of the element at the offset. */
  public static List<PsiElement> implementations(PsiFile file, int offset) {
    PsiElement target = UsagesCommand.target(file, offset);
    return target == null ? List.of() : new ArrayList<>(DefinitionsScopedSearch.search(target).findAll());
  }

  /**
   * What the language's go-to-super handler ({@code codeInsight.gotoSuper}), invoked in an editor with the caret at the
   * offset, navigates to or offers to choose from.
   */
  public static List<PsiElement> supers(PsiFile file, int offset) {
    Project project = file.getProject();
    Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), offset);
    List<PsiElement> targets = new ArrayList<>();
    Disposable listening = Disposer.newDisposable("goto super");
    OpenSourceUtil.addTargetsListener(shown -> shown.forEach(n -> { if (n instanceof PsiElement e) targets.add(e); }), listening);
    try {
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.codeInsight.gotoSuper")) {
        String language = r.attr("language");
        if (language != null && !language.equals(file.getLanguage().getID())) continue;
        if (PluginDescriptors.instance(r, project) instanceof LanguageCodeInsightActionHandler handler && handler.isValidFor(editor, file)) {
          Runnable invoke = () -> handler.invoke(project, editor, file);
          if (handler.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(invoke);
          else invoke.run();
          break;
        }
      }
    }
    finally {
      Disposer.dispose(listening);
    }
    return targets;
  }

  /** The elements once each, in file and offset order. */
  static List<PsiElement> sorted(List<? extends PsiElement> elements) {
    List<PsiElement> list = new ArrayList<>(new LinkedHashSet<>(elements));
    list.sort(Comparator.<PsiElement, String>comparing(e -> e.getContainingFile() == null ? "" : e.getContainingFile().getVirtualFile().getPath())
                .thenComparingInt(PsiElement::getTextOffset));
    return list;
  }

  /** Where the element is named, as {@code <file>:<line>}. */
  public static String where(PsiElement element) {
    PsiFile file = element.getContainingFile();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    return file.getName() + ":" + (document.getLineNumber(element.getTextOffset()) + 1);
  }

  /** Where navigation to an element outside the files (a package) goes: the paths of the directories it selects. */
  private static String navigated(PsiElement element) {
    List<String> shown = new ArrayList<>();
    Disposable listening = Disposer.newDisposable("goto");
    OpenSourceUtil.addTargetsListener(
      targets -> targets.forEach(t -> shown.add(t instanceof PsiDirectory d ? d.getVirtualFile().getPath() : String.valueOf(t))), listening);
    try {
      if (element instanceof Navigatable navigatable) navigatable.navigate(true);
    }
    finally {
      Disposer.dispose(listening);
    }
    return String.join(", ", shown);
  }

  /** Where navigation to the element goes (its navigation element), with the line's text, as {@code <file>:<line>: <text>}. */
  public static String place(PsiElement element) {
    element = element.getNavigationElement();
    PsiFile file = element.getContainingFile();
    if (file == null) return navigated(element);
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int line = document.getLineNumber(element.getTextOffset());
    return where(element) + ": " + document.getText(new TextRange(document.getLineStartOffset(line), document.getLineEndOffset(line))).trim();
  }
}
