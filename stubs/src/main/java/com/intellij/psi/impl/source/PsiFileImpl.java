// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.SharedPsiElementImplUtil;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** A file's PSI: its tree is parsed from the view provider's text when first needed. */
public abstract class PsiFileImpl extends com.intellij.openapi.util.UserDataHolderBase implements PsiFile, NavigatablePsiElement, Cloneable {
  private IElementType myElementType;
  protected IElementType myContentElementType;
  private final FileViewProvider myViewProvider;
  private volatile FileElement myTreeElement;
  protected PsiFile myOriginalFile;

  protected PsiFileImpl(@NotNull IElementType elementType, IElementType contentElementType, @NotNull FileViewProvider provider) {
    this(provider);
    init(elementType, contentElementType);
  }

  protected PsiFileImpl(@NotNull FileViewProvider fileViewProvider) {
    myViewProvider = fileViewProvider;
  }

  protected final void init(@NotNull IElementType elementType, IElementType contentElementType) {
    myElementType = elementType;
    myContentElementType = contentElementType;
  }

  public IElementType getContentElementType() {
    return myContentElementType;
  }

  public @Nullable FileElement getTreeElement() {
    return myTreeElement;
  }

  public @NotNull FileElement calcTreeElement() {
    FileElement tree = myTreeElement;
    if (tree != null) return tree;
    synchronized (this) {
      if (myTreeElement == null) {
        FileElement fe = new FileElement(myContentElementType, myViewProvider.getContents());
        fe.setPsi(this);
        myTreeElement = fe;
      }
      return myTreeElement;
    }
  }

  /** A copy of this file holding the given copy of its tree. */
  protected PsiFileImpl cloneImpl(@NotNull FileElement treeElementClone) {
    PsiFileImpl clone = (PsiFileImpl)super.clone();
    clone.myTreeElement = treeElementClone;
    treeElementClone.setPsi(clone);
    return clone;
  }

  /** Drops the tree: it is built again from the view provider's text. */
  public void onContentReload() {
    synchronized (this) {
      myTreeElement = null;
    }
    com.intellij.psi.util.PsiModificationTracker.SERVICE.incCounter();
  }

  /** Called after the tree changed: the view provider (and the document) take the tree's text. */
  public void treeChanged() {
    FileElement tree = myTreeElement;
    if (tree != null && myViewProvider instanceof SingleRootFileViewProvider single) single.treeChanged(tree.getText());
  }

  public boolean isContentsLoaded() {
    return myTreeElement != null;
  }

  @Override
  public FileASTNode getNode() {
    return calcTreeElement();
  }

  /**
   * Always null in this stub, unlike the platform, which gives the stub tree's root while the
   * file's AST is not loaded; getGreenStub below is likewise always null.
   */
  public @Nullable StubElement<?> getStub() {
    return null;
  }

  public @Nullable StubElement<?> getGreenStub() {
    return null;
  }

  /**
   * Always null here, so callers never see a stub tree attached to the file; in the platform this
   * returns the file's stub tree when one is held.
   */
  public @Nullable com.intellij.psi.stubs.StubTree getStubTree() {
    return null;
  }

  public @NotNull com.intellij.psi.stubs.StubTree calcStubTree() {
    return new com.intellij.psi.stubs.StubTree(com.intellij.psi.stubs.StubTreeBuilder.buildStub(this));
  }

  public @NotNull IElementType getElementTypeForStubBuilder() {
    return myContentElementType;
  }

  protected <T> @Nullable T findChildByClass(@NotNull Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <T> T @NotNull [] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.isEventSystemEnabled() ? myViewProvider.getVirtualFile() : null;
  }

  @Override
  public @NotNull String getName() {
    return myViewProvider.getVirtualFile().getName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    try {
      myViewProvider.getVirtualFile().rename(this, name);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
    return this;
  }

  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile vf = myViewProvider.getVirtualFile();
    VirtualFile parent = vf.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Override
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public long getModificationStamp() {
    return myViewProvider.getModificationStamp();
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile != null ? myOriginalFile : this;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @Override
  public @NotNull FileType getFileType() {
    return myViewProvider.getFileType();
  }

  @Override
  public PsiFile @NotNull [] getPsiRoots() {
    return new PsiFile[]{this};
  }

  @Override
  public @NotNull FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @Override
  public @NotNull Project getProject() {
    return getManager().getProject();
  }

  @Override
  public @NotNull Language getLanguage() {
    return myElementType.getLanguage();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return calcTreeElement().getChildrenAsPsiElements(null);
  }

  @Override public PsiElement getFirstChild() { return SharedImplUtil.getFirstChild(calcTreeElement()); }
  @Override public PsiElement getLastChild() { return SharedImplUtil.getLastChild(calcTreeElement()); }
  @Override public PsiElement getNextSibling() { return null; }
  @Override public PsiElement getPrevSibling() { return null; }
  @Override public PsiFile getContainingFile() { return this; }
  @Override public TextRange getTextRange() { return new TextRange(0, getTextLength()); }
  @Override public int getStartOffsetInParent() { return 0; }
  @Override public int getTextLength() { return calcTreeElement().getTextLength(); }
  @Override public int getTextOffset() { return 0; }
  @Override public String getText() { return calcTreeElement().getText(); }
  @Override public char @NotNull [] textToCharArray() { return getText().toCharArray(); }
  @Override public PsiElement findElementAt(int offset) { return SharedImplUtil.findElementAt(calcTreeElement(), offset); }
  @Override public PsiReference findReferenceAt(int offset) { return SharedImplUtil.findReferenceAt(this, offset); }
  @Override public PsiElement getNavigationElement() { return this; }
  @Override public PsiElement getOriginalElement() { return getOriginalFile(); }
  @Override public boolean textMatches(@NotNull CharSequence text) { return getText().contentEquals(text); }
  @Override public boolean textMatches(@NotNull PsiElement element) { return getText().equals(element.getText()); }
  @Override public boolean textContains(char c) { return calcTreeElement().textContains(c); }
  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitFile(this); }
  @Override public void acceptChildren(@NotNull PsiElementVisitor visitor) { SharedImplUtil.acceptChildren(this, visitor); }

  @Override
  public PsiElement copy() {
    LightVirtualFile copyFile = new LightVirtualFile(getName(), getLanguage(), getText());
    copyFile.setOriginalFile(myViewProvider.getVirtualFile());
    FileViewProvider copyProvider = new SingleRootFileViewProvider(getManager(), copyFile, false, myViewProvider.getBaseLanguage());
    copyFile.putUserData(com.intellij.psi.impl.PsiManagerImpl.LIGHT_FILE_PROVIDER, copyProvider);
    PsiFile copy = copyProvider.getPsi(myViewProvider.getBaseLanguage());
    if (copy instanceof PsiFileImpl impl) impl.setOriginalFile(this);
    return copy;
  }

  @Override public PsiElement add(@NotNull PsiElement element) { return SharedImplUtil.addBefore(calcTreeElement(), element, null); }
  @Override public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) { return SharedImplUtil.addBefore(calcTreeElement(), element, anchor == null ? null : anchor.getNode()); }
  @Override public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) { return SharedImplUtil.addBefore(calcTreeElement(), element, anchor == null ? calcTreeElement().getFirstChildNode() : anchor.getNode().getTreeNext()); }
  @Override public PsiElement addRange(PsiElement first, PsiElement last) { return SharedImplUtil.addRange(calcTreeElement(), first, last, null); }
  @Override public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) { return SharedImplUtil.addRange(calcTreeElement(), first, last, anchor == null ? null : anchor.getNode()); }
  @Override public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) { return SharedImplUtil.addRange(calcTreeElement(), first, last, anchor == null ? calcTreeElement().getFirstChildNode() : anchor.getNode().getTreeNext()); }

  @Override
  public void delete() {
    try {
      myViewProvider.getVirtualFile().delete(this);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
  }

  @Override public void deleteChildRange(PsiElement first, PsiElement last) { SharedImplUtil.deleteChildRange(calcTreeElement(), first, last); }
  @Override public PsiElement replace(@NotNull PsiElement newElement) { throw new IncorrectOperationException("a file cannot be replaced"); }

  @Override
  public boolean isValid() {
    VirtualFile vf = myViewProvider.getVirtualFile();
    if (!vf.isValid()) return false;
    if (!myViewProvider.isEventSystemEnabled() || vf instanceof LightVirtualFile) return true;
    return getManager().findViewProvider(vf) == myViewProvider;
  }

  @Override public boolean isWritable() { return myViewProvider.getVirtualFile().isWritable(); }
  @Override public PsiReference getReference() { return null; }
  @Override public PsiReference @NotNull [] getReferences() { return SharedPsiElementImplUtil.getReferences(this); }
  @Override public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) { return true; }
  @Override public PsiElement getContext() { return null; }
  @Override public boolean isPhysical() { return myViewProvider.isPhysical(); }
  /**
   * Always the all-scope of the project in this stub, whereas the platform asks
   * ResolveScopeManager, which can narrow the scope to a module and its dependencies; the use
   * scope below follows it.
   */
  @Override public @NotNull GlobalSearchScope getResolveScope() { return GlobalSearchScope.allScope(getProject()); }
  @Override public @NotNull SearchScope getUseScope() { return getResolveScope(); }
  @Override public boolean isEquivalentTo(PsiElement another) { return this == another; }
  /**
   * No icon is ever computed here, unlike the platform, which builds a file's icon from its file
   * type and icon providers.
   */
  @Override public Icon getIcon(int flags) { return null; }
  /**
   * In this stub copyable data shares the ordinary user-data map, so a value put here is also
   * visible through getUserData, unlike the platform, which keeps copyable data apart.
   */
  @Override public <T> T getCopyableUserData(@NotNull com.intellij.openapi.util.Key<T> key) { return getUserData(key); }
  @Override public <T> void putCopyableUserData(@NotNull com.intellij.openapi.util.Key<T> key, T value) { putUserData(key, value); }
  @Override public ItemPresentation getPresentation() { return null; }

  public void clearCaches() {
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
