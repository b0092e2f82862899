// Stand-in for the host platform: only what this project calls.
package com.intellij.util.gist;

import com.intellij.util.io.DataExternalizer;

/** Creates gists: data computed from files. */
public class GistManager {
  private static final GistManager INSTANCE = new GistManager();

  public static GistManager getInstance() { return INSTANCE; }

  public <Data> VirtualFileGist<Data> newVirtualFileGist(String id, int version, DataExternalizer<Data> externalizer,
                                                         GistCalculator<Data> calculator) {
    return calculator::calcData;
  }

  public <Data> PsiFileGist<Data> newPsiFileGist(String id, int version, DataExternalizer<Data> externalizer,
                                                 java.util.function.Function<com.intellij.psi.PsiFile, Data> calculator) {
    return calculator::apply;
  }
}
