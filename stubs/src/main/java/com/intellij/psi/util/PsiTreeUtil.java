// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.search.PsiElementProcessor;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.*;

/** Walks of the PSI tree. */
public class PsiTreeUtil {
  protected PsiTreeUtil() {
  }

  private static boolean instanceOfAny(@Nullable Object o, Class<?> @NotNull [] classes) {
    if (o == null) return false;
    for (Class<?> c : classes) if (c.isInstance(o)) return true;
    return false;
  }

  @SafeVarargs
  public static boolean instanceOf(@Nullable Object object, Class<?> @NotNull ... classes) {
    return instanceOfAny(object, classes);
  }

  // ---- parents

  @Contract("null, _ -> null")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Contract("null, _, _ -> null")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  @SafeVarargs
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                                    Class<? extends PsiElement> @NotNull ... stopAt) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      if (instanceOfAny(element, stopAt) || element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict, int minStartOffset) {
    if (element == null) return null;
    if (strict) element = element.getParent();
    while (element != null && element.getTextRange().getStartOffset() >= minStartOffset) {
      if (aClass.isInstance(element)) return aClass.cast(element);
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return null;
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    if (element == null || element instanceof PsiFile) return null;
    element = element.getParent();
    while (element != null && !instanceOfAny(element, classes)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return (T)element;
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable T getNonStrictParentOfType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    PsiElement run = element;
    while (run != null) {
      if (instanceOfAny(run, classes)) return (T)run;
      if (run instanceof PsiFile) break;
      run = run.getParent();
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getTopmostParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    T answer = getParentOfType(element, aClass);
    do {
      T next = getParentOfType(answer, aClass);
      if (next == null) break;
      answer = next;
    }
    while (true);
    return answer;
  }

  public static <T extends PsiElement> @Nullable T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> parentClass) {
    // Always walks PSI parents through getParent; the platform climbs the stub tree instead when
    // the element has a stub, so that the AST is not loaded.
    return getParentOfType(element, parentClass);
  }

  public static @Nullable PsiElement getStubOrPsiParent(@Nullable PsiElement element) {
    // Always the PSI parent; the platform returns the parent stub's element when the element has a
    // stub.
    return element == null ? null : element.getParent();
  }

  public static @Nullable PsiElement findFirstParent(@Nullable PsiElement element, Condition<? super PsiElement> condition) {
    return findFirstParent(element, false, condition);
  }

  public static @Nullable PsiElement findFirstParent(@Nullable PsiElement element, boolean strict, Condition<? super PsiElement> condition) {
    if (strict && element != null) element = element.getParent();
    while (element != null) {
      if (condition.value(element)) return element;
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return null;
  }

  public static @Nullable PsiElement findFirstContext(@Nullable PsiElement element, boolean strict, Condition<? super PsiElement> condition) {
    if (strict && element != null) element = element.getContext();
    while (element != null) {
      if (condition.value(element)) return element;
      if (element instanceof PsiFile) return null;
      element = element.getContext();
    }
    return null;
  }

  public static @Nullable PsiElement findTopmostParent(@Nullable PsiElement element, @NotNull Condition<? super PsiElement> condition) {
    PsiElement result = null;
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (condition.value(e)) result = e;
    }
    return result;
  }

  @SafeVarargs
  public static @Nullable PsiElement skipParentsOfType(@Nullable PsiElement element, Class<? extends PsiElement> @NotNull ... parentClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getParent(); e != null; e = e.getParent()) {
      if (!instanceOfAny(e, parentClasses)) return e;
    }
    return null;
  }

  public static @Nullable PsiElement findPrevParent(@NotNull PsiElement ancestor, @NotNull PsiElement descendant) {
    PsiElement cur = descendant;
    while (cur != null) {
      PsiElement parent = cur.getParent();
      if (parent == ancestor) return cur;
      cur = parent;
    }
    return null;
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    if (strict) {
      if (element instanceof PsiFile) return false;
      element = element.getParent();
    }
    while (element != null) {
      if (element.equals(ancestor)) return true;
      // Stops at the file whatever the ancestor is, so a directory is never found to contain an
      // element; the platform climbs past the file when the ancestor is itself a file or a
      // directory.
      if (element instanceof PsiFile) return false;
      element = element.getParent();
    }
    return false;
  }

  public static boolean isContextAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    if (strict) element = element.getContext();
    while (element != null) {
      if (element.equals(ancestor)) return true;
      if (element instanceof PsiFile) return false;
      element = element.getContext();
    }
    return false;
  }

  public static @Nullable PsiElement findCommonParent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    if (element1 == null || element2 == null) return null;
    Set<PsiElement> parents = new HashSet<>();
    for (PsiElement e = element1; e != null; e = e.getParent()) {
      parents.add(e);
      if (e instanceof PsiFile) break;
    }
    for (PsiElement e = element2; e != null; e = e.getParent()) {
      if (parents.contains(e)) return e;
      if (e instanceof PsiFile) break;
    }
    return null;
  }

  public static @Nullable PsiElement findCommonParent(PsiElement @NotNull ... elements) {
    if (elements.length == 0) return null;
    PsiElement result = elements[0];
    for (int i = 1; i < elements.length && result != null; i++) result = findCommonParent(result, elements[i]);
    return result;
  }

  public static @Nullable PsiElement findCommonParent(@NotNull List<? extends PsiElement> elements) {
    return findCommonParent(elements.toArray(PsiElement.EMPTY_ARRAY));
  }

  public static int getDepth(@NotNull PsiElement element, @Nullable PsiElement topLevel) {
    int depth = 0;
    for (PsiElement e = element; e != topLevel && e != null; e = e.getParent()) {
      depth++;
      if (e instanceof PsiFile) break;
    }
    return depth;
  }

  // ---- children

  public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable T getChildOfAnyType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (instanceOfAny(child, classes)) return (T)child;
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getStubChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    // Looks at PSI children only; the platform reads stub children when the element has a stub.
    return getChildOfType(element, aClass);
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T @Nullable [] getChildrenOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    List<T> result = getChildrenOfTypeAsList(element, aClass);
    return result.isEmpty() ? null : result.toArray((T[])Array.newInstance(aClass, result.size()));
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @NotNull List<T> getChildrenOfAnyType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (instanceOfAny(child, classes)) result.add((T)child);
    }
    return result;
  }

  public static <T extends PsiElement> @NotNull List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  public static <T extends PsiElement> @NotNull List<T> getStubChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    // Looks at PSI children only; the platform reads stub children when the element has a stub.
    return getChildrenOfTypeAsList(element, aClass);
  }

  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return findChildOfAnyType(element, true, aClass);
  }

  public static <T extends PsiElement> @Nullable T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    return findChildOfAnyType(element, strict, aClass);
  }

  @SafeVarargs
  public static <T extends PsiElement> @Nullable T findChildOfAnyType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    return findChildOfAnyType(element, true, classes);
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable T findChildOfAnyType(@Nullable PsiElement element, boolean strict, Class<? extends T> @NotNull ... classes) {
    if (element == null) return null;
    if (!strict && instanceOfAny(element, classes)) return (T)element;
    Deque<PsiElement> stack = new ArrayDeque<>();
    pushChildren(stack, element);
    while (!stack.isEmpty()) {
      PsiElement e = stack.pop();
      if (instanceOfAny(e, classes)) return (T)e;
      pushChildren(stack, e);
    }
    return null;
  }

  private static void pushChildren(Deque<PsiElement> stack, PsiElement e) {
    for (PsiElement c = e.getLastChild(); c != null; c = c.getPrevSibling()) stack.push(c);
  }

  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    return findChildrenOfAnyType(element, true, aClass);
  }

  @SafeVarargs
  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfAnyType(@Nullable PsiElement element, Class<? extends T> @NotNull ... classes) {
    return findChildrenOfAnyType(element, true, classes);
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @NotNull Collection<T> findChildrenOfAnyType(@Nullable PsiElement element, boolean strict, Class<? extends T> @NotNull ... classes) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    if (!strict && instanceOfAny(element, classes)) result.add((T)element);
    Deque<PsiElement> stack = new ArrayDeque<>();
    pushChildren(stack, element);
    while (!stack.isEmpty()) {
      PsiElement e = stack.pop();
      if (instanceOfAny(e, classes)) result.add((T)e);
      pushChildren(stack, e);
    }
    return result;
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @NotNull Collection<T> collectElementsOfType(@Nullable PsiElement element, Class<T> @NotNull ... classes) {
    return findChildrenOfAnyType(element, false, classes);
  }

  public static PsiElement @NotNull [] collectElements(@Nullable PsiElement element, @NotNull PsiElementFilter filter) {
    List<PsiElement> result = new ArrayList<>();
    processElements(element, e -> {
      if (filter.isAccepted(e)) result.add(e);
      return true;
    });
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** Visits the element and everything under it, depth first; stops when the processor says false. */
  public static boolean processElements(@Nullable PsiElement element, @NotNull PsiElementProcessor<? super PsiElement> processor) {
    if (element == null) return true;
    Deque<PsiElement> stack = new ArrayDeque<>();
    stack.push(element);
    while (!stack.isEmpty()) {
      PsiElement e = stack.pop();
      if (!processor.execute(e)) return false;
      pushChildren(stack, e);
    }
    return true;
  }

  @SafeVarargs
  public static boolean processElements(@Nullable PsiElement element, @NotNull Class<? extends PsiElement> elementClass, @NotNull PsiElementProcessor<? super PsiElement> processor, Class<? extends PsiElement>... unused) {
    return processElements(element, e -> !elementClass.isInstance(e) || processor.execute(e));
  }

  public static boolean hasErrorElements(@NotNull PsiElement element) {
    return !processElements(element, e -> !(e instanceof PsiErrorElement));
  }

  public static int getMaxDepth(@Nullable PsiElement element) {
    if (element == null) return 0;
    int max = 0;
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) max = Math.max(max, getMaxDepth(c));
    return max + 1;
  }

  // ---- siblings

  public static <T extends PsiElement> @Nullable T getNextSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement child = sibling.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getPrevSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    if (sibling == null) return null;
    for (PsiElement child = sibling.getPrevSibling(); child != null; child = child.getPrevSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getPrevSiblingOfTypeSafe(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    return sibling == null || !sibling.isValid() ? null : getPrevSiblingOfType(sibling, aClass);
  }

  public static @Nullable PsiElement findSiblingForward(@NotNull PsiElement element, @NotNull com.intellij.psi.tree.IElementType elementType, @Nullable Consumer<? super PsiElement> consumer) {
    return findSiblingForward(element, elementType, true, consumer);
  }

  public static @Nullable PsiElement findSiblingForward(@NotNull PsiElement element, @NotNull com.intellij.psi.tree.IElementType elementType, boolean strict, @Nullable Consumer<? super PsiElement> consumer) {
    for (PsiElement e = strict ? element.getNextSibling() : element; e != null; e = e.getNextSibling()) {
      if (PsiUtilCore.getElementType(e) == elementType) return e;
      if (consumer != null) consumer.consume(e);
    }
    return null;
  }

  public static @Nullable PsiElement findSiblingBackward(@NotNull PsiElement element, @NotNull com.intellij.psi.tree.IElementType elementType, @Nullable Consumer<? super PsiElement> consumer) {
    return findSiblingBackward(element, elementType, true, consumer);
  }

  public static @Nullable PsiElement findSiblingBackward(@NotNull PsiElement element, @NotNull com.intellij.psi.tree.IElementType elementType, boolean strict, @Nullable Consumer<? super PsiElement> consumer) {
    for (PsiElement e = strict ? element.getPrevSibling() : element; e != null; e = e.getPrevSibling()) {
      if (PsiUtilCore.getElementType(e) == elementType) return e;
      if (consumer != null) consumer.consume(e);
    }
    return null;
  }

  /** Called with each element passed over. */
  @FunctionalInterface
  public interface Consumer<T> {
    void consume(T t);
  }

  @SafeVarargs
  public static @Nullable PsiElement skipSiblingsForward(@Nullable PsiElement element, Class<? extends PsiElement> @NotNull ... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (!instanceOfAny(e, elementClasses)) return e;
    }
    return null;
  }

  @SafeVarargs
  public static @Nullable PsiElement skipSiblingsBackward(@Nullable PsiElement element, Class<? extends PsiElement> @NotNull ... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (!instanceOfAny(e, elementClasses)) return e;
    }
    return null;
  }

  public static @Nullable PsiElement skipWhitespacesForward(@Nullable PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class);
  }

  public static @Nullable PsiElement skipWhitespacesBackward(@Nullable PsiElement element) {
    return skipSiblingsBackward(element, PsiWhiteSpace.class);
  }

  public static @Nullable PsiElement skipWhitespacesAndCommentsForward(@Nullable PsiElement element) {
    return skipSiblingsForward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  public static @Nullable PsiElement skipWhitespacesAndCommentsBackward(@Nullable PsiElement element) {
    return skipSiblingsBackward(element, PsiWhiteSpace.class, PsiComment.class);
  }

  // ---- leaves

  public static @Nullable PsiElement firstChild(@Nullable PsiElement element) {
    PsiElement cur = element;
    while (cur != null) {
      PsiElement child = cur.getFirstChild();
      if (child == null) return cur;
      cur = child;
    }
    return null;
  }

  public static @Nullable PsiElement lastChild(@Nullable PsiElement element) {
    PsiElement cur = element;
    while (cur != null) {
      PsiElement child = cur.getLastChild();
      if (child == null) return cur;
      cur = child;
    }
    return null;
  }

  public static @Nullable PsiElement getDeepestFirst(@NotNull PsiElement elt) {
    return firstChild(elt);
  }

  public static @Nullable PsiElement getDeepestLast(@NotNull PsiElement elt) {
    return lastChild(elt);
  }

  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    if (next != null) return firstChild(next);
    PsiElement parent = element.getParent();
    if (parent == null || parent instanceof PsiFile || parent instanceof PsiDirectory) return null;
    return nextLeaf(parent);
  }

  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    if (prev != null) return lastChild(prev);
    PsiElement parent = element.getParent();
    if (parent == null || parent instanceof PsiFile || parent instanceof PsiDirectory) return null;
    return prevLeaf(parent);
  }

  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = nextLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = nextLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement prevLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = prevLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = prevLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf.getTextLength() == 0)) leaf = nextLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement prevVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf.getTextLength() == 0)) leaf = prevLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement nextCodeLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf instanceof PsiComment || leaf instanceof PsiErrorElement || leaf.getTextLength() == 0)) leaf = nextLeaf(leaf);
    return leaf;
  }

  public static @Nullable PsiElement prevCodeLeaf(@NotNull PsiElement element) {
    PsiElement leaf = prevLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf instanceof PsiComment || leaf instanceof PsiErrorElement || leaf.getTextLength() == 0)) leaf = prevLeaf(leaf);
    return leaf;
  }

  // ---- offsets

  public static <T extends PsiElement> @Nullable T findElementOfClassAtOffset(@NotNull PsiFile file, int offset, @NotNull Class<T> clazz, boolean strictStart) {
    // Searches only the file's own tree; the platform looks at the element at this offset in the
    // tree of each language of the file's view provider.
    PsiElement leaf = file.findElementAt(offset);
    T result = getParentOfType(leaf, clazz, false);
    if (result == null) return null;
    if (strictStart && result.getTextRange().getStartOffset() != offset) return null;
    return result;
  }

  public static <T extends PsiElement> @Nullable T findElementOfClassAtRange(@NotNull PsiFile file, int startOffset, int endOffset, @NotNull Class<T> clazz) {
    // Searches only the file's own tree; the platform tries the tree of each language of the
    // file's view provider.
    PsiElement leaf = file.findElementAt(startOffset);
    T result = getParentOfType(leaf, clazz, false);
    while (result != null) {
      TextRange range = result.getTextRange();
      if (range.getStartOffset() != startOffset) return null;
      if (range.getEndOffset() == endOffset) return result;
      if (range.getEndOffset() > endOffset) return null;
      result = getParentOfType(result, clazz, true);
    }
    return null;
  }

  public static @NotNull List<PsiElement> getElementsOfRange(@NotNull PsiElement start, @NotNull PsiElement end) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement e = start; e != null; e = e.getNextSibling()) {
      result.add(e);
      if (e == end) break;
    }
    return result;
  }

  /** The element of the copy at the place the element has in its file. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @NotNull T findSameElementInCopy(@NotNull T element, @NotNull PsiFile copy) {
    // Matches by class and text range, taking the innermost match above the leaf at the start
    // offset; the platform retraces the element's chain of start offsets in its parents, which
    // tells apart nested elements of the same class and range.
    TextRange range = element.getTextRange();
    PsiElement leaf = copy.findElementAt(range.getStartOffset());
    for (PsiElement e = leaf; e != null; e = e.getParent()) {
      if (e.getClass() == element.getClass() && e.getTextRange().equals(range)) return (T)e;
      if (e instanceof PsiFile) break;
    }
    throw new IllegalStateException("no element like " + element + " in the copy");
  }
}
