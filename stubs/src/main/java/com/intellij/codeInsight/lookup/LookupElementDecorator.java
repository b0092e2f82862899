// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A lookup element that passes everything to the one it wraps, save what a subclass changes. */
public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;

  protected LookupElementDecorator(@NotNull T delegate) {
    myDelegate = delegate;
  }

  public @NotNull T getDelegate() {
    return myDelegate;
  }

  @Override public @NotNull String getLookupString() { return myDelegate.getLookupString(); }
  @Override public Set<String> getAllLookupStrings() { return myDelegate.getAllLookupStrings(); }
  /**
   * getPsiElement is not forwarded in this stub, unlike the platform: the base class derives it
   * from the delegate's object, so an element set by withPsiElement on a wrapped builder is lost.
   */
  @Override public @NotNull Object getObject() { return myDelegate.getObject(); }
  @Override public boolean isValid() { return myDelegate.isValid(); }
  @Override public boolean isCaseSensitive() { return myDelegate.isCaseSensitive(); }
  @Override public void handleInsert(@NotNull InsertionContext context) { myDelegate.handleInsert(context); }
  @Override public void renderElement(@NotNull LookupElementPresentation presentation) { myDelegate.renderElement(presentation); }

  public @Nullable InsertHandler<? super LookupElementDecorator<T>> getDecoratorInsertHandler() {
    return null;
  }

  public static <T extends LookupElement> @NotNull LookupElementDecorator<T> withInsertHandler(@NotNull T element,
                                                                                               @NotNull InsertHandler<? super LookupElementDecorator<T>> insertHandler) {
    return new LookupElementDecorator<>(element) {
      @Override
      public void handleInsert(@NotNull InsertionContext context) {
        insertHandler.handleInsert(context, this);
      }

      @Override
      public @Nullable InsertHandler<? super LookupElementDecorator<T>> getDecoratorInsertHandler() {
        return insertHandler;
      }
    };
  }
}
