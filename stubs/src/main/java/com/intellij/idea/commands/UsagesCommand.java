// Stand-in for the host platform: the launcher's `usages <file>:<offset>`, the host's find usages of the element there.
package com.intellij.idea.commands;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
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
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Stream;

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
    PsiElement target = target(file, CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    if (target == null) {
      out.println("no named element at " + args.get(0));
      return 1;
    }
    List<UsageInfo> usages = found(target);
    for (UsageInfo usage : usages) out.println(line(usage) + " [" + type(target, usage) + "]");
    out.println(usages.size() + " usage(s)");
    return 0;
  }

  /** The element whose name is at the offset, or the one the reference at the offset resolves to. */
  public static PsiElement target(PsiFile file, int offset) {
    for (PsiElement e = file.findElementAt(offset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof PsiNameIdentifierOwner owner) {
        PsiElement id = owner.getNameIdentifier();
        if (id != null && id.getTextRange().containsOffset(offset)) return e;
      }
      for (PsiReference ref : e.getReferences()) {
        if (!ref.getRangeInElement().shiftRight(e.getTextRange().getStartOffset()).containsOffset(offset)) continue;
        PsiElement resolved = ref.resolve();
        if (resolved != null) return resolved;
      }
    }
    return null;
  }

  /**
   * The usages of the element in the project, as {@code <file>:<line>: <line text>}, in file and offset order: found by the
   * find-usages handler a registered factory makes for it (else by the references to it), less those the registered
   * filtering rules hide.
   */
  public static List<String> usages(PsiElement target) {
    return found(target).stream().map(UsagesCommand::line).toList();
  }

  /**
   * The usage's type, as the usage view groups usages: what the first registered usage type provider that knows it tells,
   * else a write or a read, as the registered access detector of the target tells.
   */
  public static String type(PsiElement target, UsageInfo usage) {
    for (UsageTypeProvider provider : UsageTypeProvider.EP_NAME.getExtensionList()) {
      UsageType type = provider.getUsageType(usage.getElement());
      if (type != null) return type.toString();
    }
    for (ReadWriteAccessDetector detector : ReadWriteAccessDetector.EP_NAME.getExtensionList()) {
      if (!detector.isReadWriteAccessible(target)) continue;
      PsiReference ref = usage.getReference();
      ReadWriteAccessDetector.Access access = ref != null ? detector.getReferenceAccess(target, ref) : detector.getExpressionAccess(usage.getElement());
      return (access == ReadWriteAccessDetector.Access.Read ? UsageType.READ : UsageType.WRITE).toString();
    }
    return UsageType.UNCLASSIFIED.toString();
  }

  /** The usages {@link #usages} prints. */
  static List<UsageInfo> found(PsiElement target) {
    FindUsagesHandler handler = null;
    for (FindUsagesHandlerFactory factory : FindUsagesHandlerFactory.EP_NAME.getExtensionList()) {
      if (factory.canFindUsages(target) && (handler = factory.createFindUsagesHandler(target, false)) != null) break;
    }
    List<UsageInfo> found = new ArrayList<>();
    if (handler == null) {
      ReferencesSearch.search(target).forEach(ref -> { found.add(new UsageInfo(ref)); });
    }
    else {
      FindUsagesOptions options = handler.getFindUsagesOptions(null);
      for (PsiElement element : Stream.concat(Stream.of(handler.getPrimaryElements()), Stream.of(handler.getSecondaryElements())).toList()) {
        handler.processElementUsages(element, found::add, options);
      }
    }
    List<UsageFilteringRule> rules = UsageFilteringRuleProvider.EP_NAME.getExtensionList().stream()
      .flatMap(provider -> Stream.of(provider.getActiveRules(target.getProject()))).toList();
    found.removeIf(usage -> usage.getElement() == null || rules.stream().anyMatch(
      rule -> !rule.isVisible(new UsageInfo2UsageAdapter(usage), UsageTarget.EMPTY_ARRAY)));
    List<UsageInfo> usages = new ArrayList<>(new LinkedHashSet<>(found));
    usages.sort(Comparator.<UsageInfo, String>comparing(u -> u.getElement().getContainingFile().getVirtualFile().getPath())
                  .thenComparingInt(UsagesCommand::offset));
    return usages;
  }

  private static String line(UsageInfo usage) {
    PsiFile file = usage.getElement().getContainingFile();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int line = document.getLineNumber(offset(usage));
    String text = document.getText(new TextRange(document.getLineStartOffset(line), document.getLineEndOffset(line))).trim();
    return file.getName() + ":" + (line + 1) + ": " + text;
  }

  private static int offset(UsageInfo usage) {
    TextRange range = usage.getRangeInElement();
    return usage.getElement().getTextRange().getStartOffset() + (range == null ? 0 : range.getStartOffset());
  }
}
