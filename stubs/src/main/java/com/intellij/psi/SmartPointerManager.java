// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes smart pointers: a pointer keeps its element while it is valid; once the file's tree was built again, it finds
 * the element of the same class at the same range in the file's new tree.
 */
public class SmartPointerManager {
  private final Project myProject;

  private SmartPointerManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Builds a new manager on each call in this stub, where the platform returns the one project
   * service.
   */
  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return new SmartPointerManager(project);
  }

  public static <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createPointer(@NotNull E element) {
    return getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  public <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return new Pointer<>(myProject, element);
  }

  /**
   * The containing file is ignored in this stub; the platform uses it to locate the element.
   */
  public <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element, @Nullable PsiFile containingFile) {
    return new Pointer<>(myProject, element);
  }

  public @NotNull SmartPsiFileRange createSmartPsiFileRangePointer(@NotNull PsiFile file, @NotNull TextRange range) {
    return new SmartPsiFileRange(file, range);
  }

  /**
   * An empty body in this stub, so the pointer keeps resolving after removal; the platform stops
   * tracking a removed pointer.
   */
  public void removePointer(@NotNull SmartPsiElementPointer<?> pointer) {
  }

  public boolean pointToTheSameElement(@NotNull SmartPsiElementPointer<?> pointer1, @NotNull SmartPsiElementPointer<?> pointer2) {
    return pointer1 == pointer2 || pointer1.getElement() != null && pointer1.getElement() == pointer2.getElement();
  }

  /** A pointer to a range of a file. */
  public static final class SmartPsiFileRange {
    private final PsiFile myFile;
    private final TextRange myRange;

    SmartPsiFileRange(PsiFile file, TextRange range) {
      myFile = file;
      myRange = range;
    }

    public PsiFile getContainingFile() {
      return myFile;
    }

    public Segment getRange() {
      return myRange;
    }
  }

  private static final class Pointer<E extends PsiElement> implements SmartPsiElementPointer<E> {
    private final Project myProject;
    private final Class<?> myClass;
    private final PsiFile myFile;
    private E myElement;
    private TextRange myRange;
    private com.intellij.openapi.editor.RangeMarker myMarker;

    Pointer(Project project, E element) {
      myProject = project;
      myElement = element;
      myClass = element.getClass();
      myFile = element instanceof PsiFile ? null : element.getContainingFile();
      myRange = element instanceof PsiFile || element instanceof PsiDirectory ? null : element.getTextRange();
      if (myFile != null && myRange != null && myFile.isPhysical()) {
        // the range follows the edits of the file's document
        com.intellij.openapi.editor.Document document = PsiDocumentManager.getInstance(project).getDocument(myFile);
        if (document != null && myRange.getEndOffset() <= document.getTextLength()) {
          try {
            myMarker = document.createRangeMarker(myRange.getStartOffset(), myRange.getEndOffset());
          }
          catch (UnsupportedOperationException ignored) {
          }
        }
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public E getElement() {
      if (myElement.isValid() && (myFile == null || myElement.getContainingFile() == myFile)) {
        if (myRange != null) myRange = myElement.getTextRange();
        return myElement;
      }
      if (myFile == null || myRange == null || !myFile.isValid()) return null;
      if (myMarker != null) {
        if (!myMarker.isValid()) return null;
        myRange = new TextRange(myMarker.getStartOffset(), myMarker.getEndOffset());
      }
      PsiElement e = myFile.findElementAt(myRange.getStartOffset());
      while (e != null && !(e instanceof PsiFile)) {
        TextRange r = e.getTextRange();
        if (e.getClass() == myClass && r.equals(myRange)) {
          myElement = (E)e;
          return myElement;
        }
        if (r.getStartOffset() < myRange.getStartOffset() || r.getEndOffset() > myRange.getEndOffset()) break;
        e = e.getParent();
      }
      return null;
    }

    @Override
    public PsiFile getContainingFile() {
      if (myFile != null) return myFile;
      E e = getElement();
      return e instanceof PsiFile f ? f : null;
    }

    @Override
    public @NotNull Project getProject() {
      return myProject;
    }

    @Override
    public VirtualFile getVirtualFile() {
      PsiFile file = getContainingFile();
      if (file != null) return file.getViewProvider().getVirtualFile();
      E e = getElement();
      return e instanceof PsiFileSystemItem item ? item.getVirtualFile() : null;
    }

    @Override
    public Segment getRange() {
      E e = getElement();
      return e == null ? null : e.getTextRange();
    }

    @Override
    public Segment getPsiRange() {
      // Always the same as getRange here, while the platform gives the range in the committed PSI,
      // which can differ from the document's range until the document is committed.
      return getRange();
    }
  }
}
