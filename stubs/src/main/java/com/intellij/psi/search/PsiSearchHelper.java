// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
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

  public boolean processElementsWithWord(@NotNull TextOccurenceProcessor processor, @NotNull SearchScope searchScope, @NotNull String text,
                                         short searchContext, boolean caseSensitive) {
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
}
