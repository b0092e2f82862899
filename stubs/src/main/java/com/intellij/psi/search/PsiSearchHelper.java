// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiReference;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IndexedFiles;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Text searches over the files of a scope (no word index here: the files' text is scanned). */
public class PsiSearchHelper {
  public enum SearchCostResult { ZERO_OCCURRENCES, FEW_OCCURRENCES, TOO_MANY_OCCURRENCES }

  private final Project myProject;

  private PsiSearchHelper(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PsiSearchHelper getInstance(@NotNull Project project) {
    return new PsiSearchHelper(project);
  }

  public @NotNull SearchScope getUseScope(@NotNull PsiElement element) {
    return element.getUseScope();
  }

  private List<PsiElement> roots(SearchScope scope) {
    List<PsiElement> result = new ArrayList<>();
    if (scope instanceof LocalSearchScope local) {
      result.addAll(Arrays.asList(local.getScope()));
    }
    else if (scope instanceof GlobalSearchScope global) {
      PsiManager manager = PsiManager.getInstance(myProject);
      for (VirtualFile f : IndexedFiles.files(myProject, global)) {
        if (f.getFileType().isBinary()) continue;
        PsiFile psi = manager.findFile(f);
        if (psi != null) result.add(psi);
      }
    }
    return result;
  }

  private static boolean contains(String text, String word, boolean caseSensitive) {
    return caseSensitive ? text.contains(word) : text.toLowerCase().contains(word.toLowerCase());
  }

  public boolean processAllFilesWithWord(@NotNull String word, @NotNull GlobalSearchScope scope, @NotNull Processor<? super PsiFile> processor, boolean caseSensitively) {
    for (PsiElement root : roots(scope)) {
      if (root instanceof PsiFile file && contains(file.getText(), word, caseSensitively) && !processor.process(file)) return false;
    }
    return true;
  }

  /**
   * Hands each occurrence of the word to the processor as the host does: the leaf at it, then each parent up to the
   * file, with the occurrence's offset in each; false stops.
   */
  public boolean processElementsWithWord(@NotNull TextOccurenceProcessor processor, @NotNull SearchScope searchScope, @NotNull String text,
                                         short searchContext, boolean caseSensitive) {
    return processLeavesWithWord((leaf, offsetInLeaf) -> {
      int offset = offsetInLeaf;
      for (PsiElement e = leaf; e != null; e = e.getParent()) {
        if (!processor.execute(e, offset)) return false;
        if (e instanceof PsiFile) break;
        offset += e.getStartOffsetInParent();
      }
      return true;
    }, searchScope, text, caseSensitive);
  }

  /** Hands the leaf at each occurrence of the word to the processor; false stops. */
  private boolean processLeavesWithWord(@NotNull TextOccurenceProcessor processor, @NotNull SearchScope searchScope, @NotNull String text,
                                        boolean caseSensitive) {
    for (PsiElement root : roots(searchScope)) {
      String rootText = root.getText();
      if (rootText == null) continue;
      PsiFile file = root.getContainingFile();
      if (file == null) continue;
      int rootStart = root.getTextRange().getStartOffset();
      String hay = caseSensitive ? rootText : rootText.toLowerCase();
      String needle = caseSensitive ? text : text.toLowerCase();
      for (int i = hay.indexOf(needle); i >= 0; i = hay.indexOf(needle, i + 1)) {
        int offset = rootStart + i;
        PsiElement leaf = file.findElementAt(offset);
        if (leaf == null) continue;
        if (!processor.execute(leaf, offset - leaf.getTextRange().getStartOffset())) return false;
      }
    }
    return true;
  }

  public boolean processElementsWithWord(@NotNull TextOccurenceProcessor processor, @NotNull SearchScope searchScope, @NotNull String text,
                                         short searchContext, boolean caseSensitive, boolean processInjectedPsi) {
    return processElementsWithWord(processor, searchScope, text, searchContext, caseSensitive);
  }

  public @NotNull SearchCostResult isCheapEnoughToSearch(@NotNull String name, @NotNull GlobalSearchScope scope, PsiFile fileToIgnoreOccurrencesIn) {
    int[] count = {0};
    processAllFilesWithWord(name, scope, f -> f == fileToIgnoreOccurrencesIn || ++count[0] < 100, true);
    return count[0] == 0 ? SearchCostResult.ZERO_OCCURRENCES : count[0] < 100 ? SearchCostResult.FEW_OCCURRENCES : SearchCostResult.TOO_MANY_OCCURRENCES;
  }

  /**
   * Runs the word requests collected so far: each occurrence (outside comments unless the request's context has them) is
   * handed, with each of its parents up to the file, to the request's processor, or else its references that resolve to
   * the request's target go to the consumer.
   */
  public boolean processRequests(@NotNull SearchRequestCollector collector, @NotNull Processor<? super PsiReference> consumer) {
    for (SearchRequestCollector.WordRequest request : collector.takeWordRequests()) {
      boolean withComments = (request.searchContext() & UsageSearchContext.IN_COMMENTS) != 0;
      RequestResultProcessor processor = request.processor();
      PsiElement target = request.searchTarget();
      TextOccurenceProcessor occurrences = (leaf, offsetInLeaf) -> {
        if (!withComments && leaf instanceof PsiComment) return true;
        int offset = offsetInLeaf;
        for (PsiElement e = leaf; e != null; e = e.getParent()) {
          if (processor != null) {
            if (!processor.processTextOccurrence(e, offset, consumer)) return false;
          }
          else {
            for (PsiReference ref : e.getReferences()) {
              if (ref.getRangeInElement().containsOffset(offset) && ref.isReferenceTo(target) && !consumer.process(ref)) return false;
            }
          }
          if (e instanceof PsiFile) break;
          offset += e.getStartOffsetInParent();
        }
        return true;
      };
      if (!processLeavesWithWord(occurrences, request.scope(), request.word(), request.caseSensitive())) return false;
    }
    return true;
  }
}
