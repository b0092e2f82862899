/*
 * Supplies go-to-symbol names and elements from one or more stub indexes, keeping only elements of
 * one class. processNames walks every key of each configured index, and processElementsWithName
 * looks up the elements stored under one name in each index. Both calls also run while indexing is
 * in progress, limited to data the index reports as reliable. They share only the index keys and
 * element class fixed in the constructor. Qualified names come from the element itself when it is
 * a GoNamedElement.
 */
package com.selradex.go;

import com.selradex.GoLanguage;
import com.selradex.psi.GoNamedElement;
import com.intellij.lang.Language;
import com.intellij.navigation.ChooseByNameContributorEx;
import com.intellij.navigation.GotoClassContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;
import com.intellij.util.indexing.DumbModeAccessType;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGotoContributorBase<T extends GoNamedElement> implements GotoClassContributor, ChooseByNameContributorEx, DumbAware {
  /**
   * Indexes are visited in array order, so a name held by several indexes reaches the processor
   * once per index.
   */
  private final StubIndexKey<String, T>[] myIndexKeys;

  @NotNull
  private final Class<T> myClazz;

  @SafeVarargs
  public GoGotoContributorBase(@NotNull Class<T> clazz, @NotNull StubIndexKey<String, T>... key) {
    myIndexKeys = key;
    myClazz = clazz;
  }

  @Override
  public void processNames(@NotNull Processor<? super String> processor, @NotNull GlobalSearchScope scope, IdFilter filter) {
    for (StubIndexKey<String, T> key : myIndexKeys) {
      // Checked before each index, so a cancelled search stops between indexes.
      ProgressManager.checkCanceled();
      // Keys are read while indexing is in progress, limited to data the index reports as
      // reliable.
      DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> StubIndex.getInstance().processAllKeys(key, processor, scope, filter));
    }
  }

  @Override
  public void processElementsWithName(@NotNull final String s, @NotNull final Processor<? super NavigationItem> processor, @NotNull FindSymbolParameters parameters) {
    for (StubIndexKey<String, T> key : myIndexKeys) {
      ProgressManager.checkCanceled();
      // myClazz limits the returned stub elements to T, and the loop goes on to the next index
      // whatever this call yields.
      DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> StubIndex.getInstance().processElements(key, s, parameters.getProject(), parameters.getSearchScope(), parameters.getIdFilter(), myClazz, processor));
    }
  }

  @Nullable
  @Override
  public String getQualifiedName(@NotNull NavigationItem item) {
    // Items that are not GoNamedElement get no qualified name.
    return item instanceof GoNamedElement ? ((GoNamedElement)item).getQualifiedName() : null;
  }

  @Nullable
  @Override
  public String getQualifiedNameSeparator() {
    return null;
  }

  @Nullable
  @Override
  public Language getElementLanguage() {
    return GoLanguage.INSTANCE;
  }
}
