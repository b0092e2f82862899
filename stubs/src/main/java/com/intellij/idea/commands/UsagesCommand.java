// Stand-in for the host platform: the launcher's `usages <file>:<offset>`, the host's find usages of the element there.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds the element declared or referenced at the offset and prints the references to it, one line each. */
public final class UsagesCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (colon < 0) {
      out.println("usage: usages <file>:<offset>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    PsiElement target = target(file, Integer.parseInt(args.get(0).substring(colon + 1)));
    if (target == null) {
      out.println("no named element at " + args.get(0));
      return 1;
    }
    List<String> lines = usages(target);
    lines.forEach(out::println);
    out.println(lines.size() + " usage(s)");
    return 0;
  }

  /** The element whose name is at the offset, or the one the reference at the offset resolves to. */
  public static PsiElement target(PsiFile file, int offset) {
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof PsiNameIdentifierOwner owner) {
        PsiElement id = owner.getNameIdentifier();
        if (id != null && id.getTextRange().containsOffset(offset)) return e;
      }
      PsiReference ref = e.getReference();
      if (ref != null && ref.getRangeInElement().shiftRight(e.getTextRange().getStartOffset()).containsOffset(offset)) {
        PsiElement resolved = ref.resolve();
        if (resolved != null) return resolved;
      }
    }
    return null;
  }

  /** The references to the element in the project, as {@code <file>:<line>: <line text>}, in file and offset order. */
  public static List<String> usages(PsiElement target) {
    List<PsiReference> refs = new ArrayList<>(ReferencesSearch.search(target).findAll());
    refs.sort(Comparator.<PsiReference, String>comparing(r -> r.getElement().getContainingFile().getVirtualFile().getPath())
                .thenComparingInt(r -> r.getElement().getTextRange().getStartOffset()));
    List<String> lines = new ArrayList<>();
    for (PsiReference ref : refs) {
      PsiFile file = ref.getElement().getContainingFile();
      Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
      int offset = ref.getElement().getTextRange().getStartOffset() + ref.getRangeInElement().getStartOffset();
      int line = document.getLineNumber(offset);
      String text = document.getText(new TextRange(document.getLineStartOffset(line), document.getLineEndOffset(line))).trim();
      lines.add(file.getName() + ":" + (line + 1) + ": " + text);
    }
    return lines;
  }
}
