// Stand-in for the host platform: the launcher's `complete <file>:<offset>`, the host's basic code completion.
package com.intellij.idea.commands;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Prints the items the completion contributors of the file's language (or, inside an injected fragment, of the
 * fragment's language) offer at the offset, best first, one a line.
 */
public final class CompleteCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (colon < 0) {
      out.println("usage: complete <file>:<offset>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    List<LookupElement> items = complete(file, CommandFiles.offset(file, args.get(0).substring(colon + 1)));
    for (LookupElement item : items) out.println(render(item));
    out.println(items.size() + " item(s)");
    return 0;
  }

  /**
   * The items offered at the offset: the contributors run on a copy of the file with the dummy identifier at the
   * offset; the name part typed before the offset is the prefix the items must match. Higher priority first, then by
   * lookup string.
   */
  public static List<LookupElement> complete(PsiFile file, int offset) {
    // inside a fragment injected into a host, the fragment's language completes at the fragment's offset
    InjectedLanguageManager injection = InjectedLanguageManager.getInstance(file.getProject());
    for (PsiLanguageInjectionHost host : PsiTreeUtil.findChildrenOfType(file, PsiLanguageInjectionHost.class)) {
      var fragments = host.getTextRange().containsOffset(offset) ? injection.getInjectedPsiFiles(host) : null;
      if (fragments == null) continue;
      for (var fragment : fragments) {
        PsiFile injected = (PsiFile)fragment.first;
        for (int i = injected.getTextLength(); i >= 0; i--) if (injection.injectedToHost(injected, i) == offset) return complete(injected, i);
      }
    }
    String text = file.getText();
    String copyText = text.substring(0, offset) + CompletionUtil.DUMMY_IDENTIFIER + text.substring(offset);
    PsiFile copy = PsiFileFactory.getInstance(file.getProject()).createFileFromText(file.getName(), file.getLanguage(), copyText);
    if (copy == null) return List.of();
    if (copy instanceof PsiFileImpl impl) impl.setOriginalFile(file);
    PsiElement position = copy.findElementAt(offset);
    if (position == null) return List.of();
    int start = offset;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    List<LookupElement> items = new ArrayList<>();
    CompletionParameters parameters = new CompletionParameters(position, file, CompletionType.BASIC, offset, 1);
    CompletionResultSet result = new CompletionResultSet(new PlainPrefixMatcher(text.substring(start, offset)), items::add);
    String language = file.getLanguage().getID();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.completion.contributor")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals("any") && !lang.equals(language)) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof CompletionContributor contributor) {
        contributor.fillCompletionVariants(parameters, result);
        if (result.isStopped()) break;
      }
    }
    // then, as the host's own contributor does, the variants of the references at the offset, each from where it starts
    for (PsiElement e = position; e != null && !result.isStopped() && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiReference ref : e.getReferences()) {
        com.intellij.openapi.util.TextRange range = ref.getRangeInElement().shiftRight(e.getTextRange().getStartOffset());
        if (range.getStartOffset() > offset || range.getEndOffset() < offset) continue;
        PlainPrefixMatcher matcher = new PlainPrefixMatcher(text.substring(range.getStartOffset(), offset));
        for (Object variant : ref.getVariants()) {
          LookupElement item = variant instanceof LookupElement l ? l
                               : variant instanceof PsiNamedElement named ? LookupElementBuilder.create(named) : LookupElementBuilder.create(variant);
          if (matcher.prefixMatches(item)) items.add(item);
        }
      }
    }
    items.sort(Comparator.comparingDouble((LookupElement e) -> -priority(e)).thenComparing(LookupElement::getLookupString));
    return items;
  }

  private static double priority(LookupElement e) {
    return e instanceof PrioritizedLookupElement<?> p ? p.getPriority() : 0;
  }

  /** The item as the list shows it: its text and tail, then its type text. */
  public static String render(LookupElement item) {
    LookupElementPresentation p = LookupElementPresentation.renderElement(item);
    String shown = (p.getItemText() != null ? p.getItemText() : item.getLookupString()) + (p.getTailText() != null ? p.getTailText() : "");
    return p.getTypeText() != null ? shown + " " + p.getTypeText() : shown;
  }
}
