// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An immutable lookup element: each {@code with…} gives a changed copy. */
public final class LookupElementBuilder extends LookupElement implements Cloneable {
  private String myLookupString;
  private Object myObject;
  private Set<String> myAllLookupStrings;
  private String myPresentableText;
  private String myTailText;
  private String myTypeText;
  private Icon myIcon;
  private boolean myBold;
  private boolean myStrikeout;
  private boolean myCaseSensitive = true;
  private InsertHandler<LookupElement> myInsertHandler;
  private LookupElementRenderer<LookupElement> myRenderer;
  private LookupElementRenderer<LookupElement> myExpensiveRenderer;
  private AutoCompletionPolicy myAutoCompletionPolicy = AutoCompletionPolicy.SETTINGS_DEPENDENT;
  private PsiElement myPsiElement;

  private LookupElementBuilder(@NotNull String lookupString, @NotNull Object object) {
    myLookupString = lookupString;
    myObject = object;
    myAllLookupStrings = Set.of(lookupString);
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupString);
  }

  public static @NotNull LookupElementBuilder create(@NotNull Object object) {
    return new LookupElementBuilder(object.toString(), object);
  }

  public static @NotNull LookupElementBuilder create(@NotNull PsiNamedElement element) {
    String name = element.getName();
    return new LookupElementBuilder(name == null ? "" : name, element);
  }

  public static @NotNull LookupElementBuilder create(@NotNull Object lookupObject, @NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupObject);
  }

  /** An item for the element (kept as it is here: PSI is not reparsed under it). */
  public static @NotNull LookupElementBuilder createWithSmartPointer(@NotNull String lookupString, @NotNull PsiElement element) {
    return new LookupElementBuilder(lookupString, element);
  }

  /**
   * No icon is set in this stub, unlike the platform, where this also gives the item the element's
   * own icon.
   */
  public static @NotNull LookupElementBuilder createWithIcon(@NotNull PsiNamedElement element) {
    return create(element);
  }

  private LookupElementBuilder copy() {
    return (LookupElementBuilder)clone();
  }

  public @NotNull LookupElementBuilder withLookupString(@NotNull String another) {
    LookupElementBuilder b = copy();
    Set<String> all = new LinkedHashSet<>(myAllLookupStrings);
    all.add(another);
    b.myAllLookupStrings = all;
    return b;
  }

  public @NotNull LookupElementBuilder withLookupStrings(@NotNull Collection<String> another) {
    LookupElementBuilder b = copy();
    Set<String> all = new LinkedHashSet<>(myAllLookupStrings);
    all.addAll(another);
    b.myAllLookupStrings = all;
    return b;
  }

  public @NotNull LookupElementBuilder withPresentableText(@NotNull String text) { LookupElementBuilder b = copy(); b.myPresentableText = text; return b; }
  public @NotNull LookupElementBuilder withTailText(@Nullable String text) { LookupElementBuilder b = copy(); b.myTailText = text; return b; }
  /**
   * The grayed flag is ignored here, unlike the platform, which draws the tail text gray when it
   * is true.
   */
  public @NotNull LookupElementBuilder withTailText(@Nullable String text, boolean grayed) { return withTailText(text); }
  public @NotNull LookupElementBuilder withTypeText(@Nullable String text) { LookupElementBuilder b = copy(); b.myTypeText = text; return b; }
  /**
   * The grayed flag is ignored here; the platform marks the type text as grayed when it is true.
   */
  public @NotNull LookupElementBuilder withTypeText(@Nullable String text, boolean grayed) { return withTypeText(text); }
  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) { LookupElementBuilder b = copy(); b.myIcon = icon; return b; }
  public @NotNull LookupElementBuilder bold() { return withBoldness(true); }
  public @NotNull LookupElementBuilder withBoldness(boolean bold) { LookupElementBuilder b = copy(); b.myBold = bold; return b; }
  public @NotNull LookupElementBuilder strikeout() { LookupElementBuilder b = copy(); b.myStrikeout = true; return b; }
  public @NotNull LookupElementBuilder withCaseSensitivity(boolean caseSensitive) { LookupElementBuilder b = copy(); b.myCaseSensitive = caseSensitive; return b; }

  @SuppressWarnings("unchecked")
  public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> handler) {
    LookupElementBuilder b = copy();
    b.myInsertHandler = handler;
    return b;
  }

  /** The renderer replaces the builder's own presentation. */
  public @NotNull LookupElementBuilder withRenderer(@Nullable LookupElementRenderer<LookupElement> renderer) {
    LookupElementBuilder b = copy();
    b.myRenderer = renderer;
    return b;
  }

  /** Rendered after the plain renderer, as the list does once the item is shown. */
  public @NotNull LookupElementBuilder withExpensiveRenderer(@Nullable LookupElementRenderer<LookupElement> renderer) {
    LookupElementBuilder b = copy();
    b.myExpensiveRenderer = renderer;
    return b;
  }

  public @NotNull LookupElementBuilder withAutoCompletionPolicy(@NotNull AutoCompletionPolicy policy) {
    LookupElementBuilder b = copy();
    b.myAutoCompletionPolicy = policy;
    return b;
  }

  /** The same item standing for the element (its object is kept). */
  public @NotNull LookupElementBuilder withPsiElement(@Nullable PsiElement element) { LookupElementBuilder b = copy(); b.myPsiElement = element; return b; }

  @Override
  public @Nullable PsiElement getPsiElement() { return myPsiElement != null ? myPsiElement : super.getPsiElement(); }

  public @NotNull AutoCompletionPolicy getAutoCompletionPolicy() { return myAutoCompletionPolicy; }
  public @Nullable InsertHandler<LookupElement> getInsertHandler() { return myInsertHandler; }
  public @Nullable String getTailText() { return myTailText; }
  public @Nullable String getTypeText() { return myTypeText; }
  public @Nullable Icon getIcon() { return myIcon; }

  @Override public @NotNull String getLookupString() { return myLookupString; }
  @Override public Set<String> getAllLookupStrings() { return myAllLookupStrings; }
  @Override public @NotNull Object getObject() { return myObject; }
  @Override public boolean isCaseSensitive() { return myCaseSensitive; }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  @Override
  public void renderElement(@NotNull LookupElementPresentation presentation) {
    // Here the builder's own presentation is always applied and a renderer then writes over it, so
    // fields the renderer leaves unset keep the builder's values; the platform calls only the
    // renderer when there is one.
    presentation.setItemText(myPresentableText != null ? myPresentableText : myLookupString);
    presentation.setTailText(myTailText);
    presentation.setTypeText(myTypeText);
    presentation.setIcon(myIcon);
    presentation.setItemTextBold(myBold);
    presentation.setStrikeout(myStrikeout);
    if (myRenderer != null) myRenderer.renderElement(this, presentation);
    if (myExpensiveRenderer != null) myExpensiveRenderer.renderElement(this, presentation);
  }
}
