// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import javax.swing.JComponent;

/**
 * Copy, cut and paste of a view's selected elements: copy and cut keep the elements (one clipboard for the
 * application), paste adds them to the target folder and, after a cut, deletes the originals.
 */
public abstract class CopyPasteDelegator {
  /**
   * A static array shared by every delegator in the application, unlike the platform, which keeps
   * copied elements in its copy-paste manager and the system clipboard.
   */
  private static PsiElement[] clipboard = PsiElement.EMPTY_ARRAY;
  private static boolean clipboardIsCut;

  private final Project project;
  private final JComponent component;

  public CopyPasteDelegator(Project project, JComponent component) {
    this.project = project;
    this.component = component;
  }

  protected abstract PsiElement[] getSelectedElements();

  public CopyProvider getCopyProvider() {
    return new CopyProvider() {
      @Override public void performCopy(DataContext dataContext) { keep(false); }
      @Override public boolean isCopyEnabled(DataContext dataContext) { return getSelectedElements().length > 0; }
      @Override public boolean isCopyVisible(DataContext dataContext) { return true; }
    };
  }

  public CutProvider getCutProvider() {
    return new CutProvider() {
      @Override public void performCut(DataContext dataContext) { keep(true); }
      @Override public boolean isCutEnabled(DataContext dataContext) { return getSelectedElements().length > 0; }
      @Override public boolean isCutVisible(DataContext dataContext) { return true; }
    };
  }

  public PasteProvider getPasteProvider() {
    return new PasteProvider() {
      // Only a directory target works here; each element is added to it directly and deleted after
      // a cut. The platform runs its copy or move handlers instead.
      @Override public void performPaste(DataContext dataContext) {
        PsiElement target = LangDataKeys.PASTE_TARGET_PSI_ELEMENT.getData(dataContext);
        if (!(target instanceof PsiDirectory directory)) return;
        PsiElement[] elements;
        boolean cut;
        synchronized (CopyPasteDelegator.class) {
          elements = clipboard;
          cut = clipboardIsCut;
          if (cut) clipboard = PsiElement.EMPTY_ARRAY;
        }
        WriteCommandAction.runWriteCommandAction(project, () -> {
          for (PsiElement element : elements) {
            directory.add(element);
            if (cut) element.delete();
          }
        });
      }
      @Override public boolean isPastePossible(DataContext dataContext) { return isPasteEnabled(dataContext); }
      @Override public boolean isPasteEnabled(DataContext dataContext) {
        synchronized (CopyPasteDelegator.class) { return clipboard.length > 0; }
      }
    };
  }

  private void keep(boolean cut) {
    PsiElement[] elements = getSelectedElements();
    synchronized (CopyPasteDelegator.class) {
      clipboard = elements;
      clipboardIsCut = cut;
    }
  }
}
