// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renames an element and every reference to it, the way the host does: the element's rename processor may add more
 * elements to rename; the references to each are found first, then each element is renamed by its processor
 * (comments and text occurrences are not searched here).
 */
public class RenameProcessor {
  private final Project myProject;
  private final PsiElement myElement;
  private final String myNewName;
  private final Map<PsiElement, String> myAllRenames = new LinkedHashMap<>();
  private final Map<String, PsiFile> myChangedFiles = new LinkedHashMap<>();

  public RenameProcessor(Project project, PsiElement element, String newName, boolean searchInComments, boolean searchTextOccurrences) {
    myProject = project;
    myElement = element;
    myNewName = newName;
  }

  public Project getProject() { return myProject; }

  public void run() {
    SearchScope scope = GlobalSearchScope.allScope(myProject);
    myAllRenames.clear();
    myAllRenames.put(myElement, myNewName);
    RenamePsiElementProcessor.forElement(myElement).prepareRenaming(myElement, myNewName, myAllRenames, scope);

    Map<PsiElement, UsageInfo[]> usages = new LinkedHashMap<>();
    for (PsiElement element : myAllRenames.keySet()) {
      noteChanged(element instanceof PsiDirectory ? null : element.getContainingFile());
      UsageInfo[] found = element == myElement ? findUsages() : referenceUsages(element, scope);
      for (UsageInfo usage : found) {
        if (usage.getElement() != null) noteChanged(usage.getElement().getContainingFile());
      }
      usages.put(element, found);
    }
    Map<Document, Long> unsaved = new HashMap<>();
    for (Document document : FileDocumentManager.getInstance().getUnsavedDocuments()) unsaved.put(document, document.getModificationStamp());
    ApplicationManager.getApplication().runWriteAction(() -> {
      for (Map.Entry<PsiElement, String> rename : myAllRenames.entrySet()) {
        PsiElement element = rename.getKey();
        RenamePsiElementProcessor.forElement(element).renameElement(element, rename.getValue(), usages.get(element), null);
      }
    });
    // the files the renaming itself changed besides the usages' (a package's clauses)
    for (Document document : FileDocumentManager.getInstance().getUnsavedDocuments()) {
      if (!Long.valueOf(document.getModificationStamp()).equals(unsaved.get(document))) noteChanged(PsiDocumentManager.getInstance(myProject).getPsiFile(document));
    }
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
  }

  /** The usages of the element being renamed: the references its rename processor finds. */
  public UsageInfo[] findUsages() {
    return referenceUsages(myElement, GlobalSearchScope.allScope(myProject));
  }

  private static UsageInfo[] referenceUsages(PsiElement element, SearchScope scope) {
    List<UsageInfo> found = new ArrayList<>();
    for (PsiReference reference : RenamePsiElementProcessor.forElement(element).findReferences(element, scope, false)) {
      found.add(new UsageInfo(reference));
    }
    return found.toArray(UsageInfo.EMPTY_ARRAY);
  }

  /** Sets up the usage view of the preview; there is no preview here. */
  protected void customizeUsagesView(com.intellij.usageView.UsageViewDescriptor viewDescriptor, com.intellij.usages.UsageView usageView) {
  }

  /** The elements renamed by the last run, with their new names. */
  public Map<PsiElement, String> getAllRenames() { return myAllRenames; }

  /** The text of each file the last run changed, by path. */
  public Map<String, String> getChangedFileTexts() {
    Map<String, String> texts = new LinkedHashMap<>();
    myChangedFiles.forEach((path, file) -> texts.put(path, file.isValid() ? file.getText() : null));
    return texts;
  }

  private void noteChanged(PsiFile file) {
    if (file != null && file.getVirtualFile() != null) myChangedFiles.putIfAbsent(file.getVirtualFile().getPath(), file);
  }
}
