// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** Takes the lookup elements the prefix matcher lets through and hands them to the consumer. */
public class CompletionResultSet {
  private final PrefixMatcher myPrefixMatcher;
  private final Consumer<? super LookupElement> myConsumer;
  private final boolean[] myStopped;

  public CompletionResultSet(@NotNull PrefixMatcher prefixMatcher, @NotNull Consumer<? super LookupElement> consumer) {
    this(prefixMatcher, consumer, new boolean[1]);
  }

  private CompletionResultSet(PrefixMatcher prefixMatcher, Consumer<? super LookupElement> consumer, boolean[] stopped) {
    myPrefixMatcher = prefixMatcher;
    myConsumer = consumer;
    myStopped = stopped;
  }

  public void addElement(@NotNull LookupElement element) {
    if (element.isValid() && myPrefixMatcher.prefixMatches(element)) myConsumer.accept(element);
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  public @NotNull PrefixMatcher getPrefixMatcher() {
    return myPrefixMatcher;
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
    return new CompletionResultSet(matcher, myConsumer, myStopped);
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
    return withPrefixMatcher(myPrefixMatcher.cloneWithPrefix(prefix));
  }

  /**
   * Returns this same result set, so matching keeps the current matcher's case rule; in the
   * platform it gives a result set whose matcher ignores case.
   */
  public @NotNull CompletionResultSet caseInsensitive() {
    return this;
  }

  /** No contributor after this one is asked. */
  public void stopHere() {
    myStopped[0] = true;
  }

  public boolean isStopped() {
    return myStopped[0];
  }
}
