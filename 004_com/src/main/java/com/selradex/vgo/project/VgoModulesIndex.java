/*
 * Builds a file-based index over files of the vgo file type, keyed by the module name that
 * GoUtil.findModuleName extracts from each file's text, with no stored value. A file whose text
 * yields no module name adds no key, so a lookup by name finds only the files that declare that
 * module.
 */
package com.selradex.vgo.project;

import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.VgoFileType;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class VgoModulesIndex extends ScalarIndexExtension<String> {
  public static final ID<String, Void> KEY = ID.create("vgo.modules");
  /**
   * Raising this number makes the platform rebuild the index, which is needed whenever the
   * indexer's output changes.
   */
  private static final int VERSION = 1;

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return KEY;
  }

  @Override
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    return inputData -> {
      String moduleName = GoUtil.findModuleName(inputData.getContentAsText());
      return moduleName != null ? Collections.singletonMap(moduleName, null) : Collections.emptyMap();
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(VgoFileType.INSTANCE);
  }
  
  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public int getVersion() {
    return VERSION;
  }
}
