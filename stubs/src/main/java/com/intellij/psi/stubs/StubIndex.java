// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IdFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub indexes, computed from the files the indexes cover ({@code IndexedFiles}): each file whose root type has stubs
 * gets its stub tree built, and every stub's {@code indexStub} says under which keys it is found. Results are kept per
 * file until the file changes.
 */
public class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex();

  /**
   * What one file gives: index key -> value -> elements ({@code null} while not built; no text: the file has no stubs),
   * checked against the project's PSI of the file while the file system's and the PSI's modification counts and the
   * file's document stay as they were then.
   */
  private record FileIndex(@Nullable CharSequence text, @Nullable Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> data,
                           Project project, long vfsCount, long psiCount, @Nullable Document document, long documentStamp) {
    boolean isChecked(Project p, long vfs, long psi, @Nullable Document doc) {
      return project == p && vfsCount == vfs && psiCount == psi && document == doc && (doc == null || documentStamp == doc.getModificationStamp());
    }
  }

  private final Map<VirtualFile, FileIndex> myCache = new ConcurrentHashMap<>();

  public static @NotNull StubIndex getInstance() {
    return INSTANCE;
  }

  public static <Key, Psi extends PsiElement> @NotNull Collection<Psi> getElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key,
                                                                                  @NotNull Project project, @Nullable GlobalSearchScope scope,
                                                                                  @NotNull Class<Psi> requiredClass) {
    List<Psi> result = new ArrayList<>();
    getInstance().processElements(indexKey, key, project, scope, null, requiredClass, e -> {
      result.add(e);
      return true;
    });
    return result;
  }

  public <Key, Psi extends PsiElement> @NotNull Collection<Psi> get(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key,
                                                                   @NotNull Project project, @Nullable GlobalSearchScope scope) {
    List<Psi> result = new ArrayList<>();
    processElements(indexKey, key, project, scope, null, null, e -> {
      result.add(e);
      return true;
    });
    return result;
  }

  public <Key, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key, @NotNull Project project,
                                                               @Nullable GlobalSearchScope scope, @NotNull Class<Psi> requiredClass,
                                                               @NotNull Processor<? super Psi> processor) {
    return processElements(indexKey, key, project, scope, null, requiredClass, processor);
  }

  /**
   * The idFilter argument is ignored here, whereas in the platform it narrows the search to the
   * files whose ids it accepts; every file of files(project, scope) is visited instead.
   */
  @SuppressWarnings("unchecked")
  public <Key, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key, @NotNull Project project,
                                                               @Nullable GlobalSearchScope scope, @Nullable IdFilter idFilter,
                                                               @Nullable Class<Psi> requiredClass, @NotNull Processor<? super Psi> processor) {
    for (VirtualFile file : files(project, scope)) {
      FileIndex index = index(project, file, key);
      if (index == null) continue;
      Map<Object, List<PsiElement>> byValue = index.data().get(indexKey);
      if (byValue == null) continue;
      List<PsiElement> elements = byValue.get(key);
      if (elements == null) continue;
      for (PsiElement e : elements) {
        if (requiredClass != null && !requiredClass.isInstance(e)) continue;
        if (!processor.process((Psi)e)) return false;
      }
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  public <K> @NotNull Collection<K> getAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project) {
    Set<K> result = new LinkedHashSet<>();
    processAllKeys(indexKey, project, k -> {
      result.add(k);
      return true;
    });
    return result;
  }

  public <K> boolean processAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project, @NotNull Processor<? super K> processor) {
    return processAllKeys(indexKey, processor, GlobalSearchScope.allScope(project), null);
  }

  /**
   * The idFilter argument is ignored here as well, unlike in the platform.
   */
  @SuppressWarnings("unchecked")
  public <K> boolean processAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Processor<? super K> processor,
                                    @NotNull GlobalSearchScope scope, @Nullable IdFilter idFilter) {
    Project project = scope.getProject();
    if (project == null) return true;
    Set<Object> seen = new HashSet<>();
    for (VirtualFile file : files(project, scope)) {
      FileIndex index = index(project, file, null);
      if (index == null) continue;
      Map<Object, List<PsiElement>> byValue = index.data().get(indexKey);
      if (byValue == null) continue;
      for (Object k : byValue.keySet()) {
        if (seen.add(k) && !processor.process((K)k)) return false;
      }
    }
    return true;
  }

  public <Key> @NotNull Iterator<VirtualFile> getContainingFilesIterator(@NotNull StubIndexKey<Key, ?> indexKey, @NotNull Key dataKey,
                                                                         @NotNull Project project, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile file : files(project, scope)) {
      FileIndex index = index(project, file, dataKey);
      if (index == null) continue;
      Map<Object, List<PsiElement>> byValue = index.data().get(indexKey);
      if (byValue != null && byValue.containsKey(dataKey)) result.add(file);
    }
    return result.iterator();
  }

  /**
   * This gives the PSI-wide tracker for every file element type, so it counts any PSI change, not
   * only changes to files of the given type as the platform's per-type tracker does.
   */
  public @NotNull ModificationTracker getPerFileElementTypeModificationTracker(@NotNull IStubFileElementType<?> fileElementType) {
    return PsiModificationTracker.SERVICE;
  }

  /**
   * This only drops the cached per-file results, so each file is built again on its next lookup;
   * the throwable is ignored, and no full index rebuild is scheduled as in the platform.
   */
  public void forceRebuild(@NotNull Throwable e) {
    myCache.clear();
  }

  private static List<VirtualFile> files(Project project, @Nullable GlobalSearchScope scope) {
    return com.intellij.util.indexing.IndexedFiles.files(project, scope);
  }

  private static final Pattern WORD = Pattern.compile("[\\p{L}_][\\p{L}\\p{Nd}_]*");

  /**
   * What the file gives. A lookup by a name builds a file not indexed yet only where the file's text holds each word
   * (identifier) of the name, as such keys are made of the file's words; so a lookup over the libraries parses only
   * the files that may hold the name. While nothing changed, the file's text and what it gives are taken as kept.
   */
  private @Nullable FileIndex index(Project project, VirtualFile file, @Nullable Object key) {
    long vfs = VirtualFileManager.getInstance().getModificationCount(), psiCount = PsiModificationTracker.SERVICE.getModificationCount();
    Document document = FileDocumentManager.getInstance().getCachedDocument(file);
    long documentStamp = document == null ? 0 : document.getModificationStamp();
    FileIndex cached = myCache.get(file);
    if (cached == null || !cached.isChecked(project, vfs, psiCount, document)) {
      PsiFile psi = PsiManager.getInstance(project).findFile(file);
      CharSequence text = stubFile(psi, file) == null ? null : psi.getViewProvider().getContents();
      boolean same = cached != null && cached.text() == text;
      cached = new FileIndex(text, same ? cached.data() : null, project, vfs, psiCount, document, documentStamp);
      myCache.put(file, cached);
    }
    if (cached.text() == null) return null;
    if (cached.data() != null) return cached;
    // Unlike the platform, whose indexes cover every file before any lookup, only a String key
    // gets this word prefilter; a key of any other type, and processAllKeys with its null key,
    // build every stub file in scope on first use.
    if (key instanceof String name) {
      String text = cached.text().toString();
      for (Matcher word = WORD.matcher(name); word.find(); ) if (!text.contains(word.group())) return null;
    }
    PsiFile psi = PsiManager.getInstance(project).findFile(file);
    IStubFileElementType<?> fileType = stubFile(psi, file);
    if (fileType == null) return null;
    Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> data = new HashMap<>();
    StubElement<?> root = StubTreeBuilder.buildStub(psi);
    if (root != null) {
      for (StubElement<?> stub : new StubTree(root).getPlainList()) {
        IndexSink sink = new IndexSink() {
          @Override
          public <P extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, P> indexKey, @NotNull K value) {
            data.computeIfAbsent(indexKey, k -> new HashMap<>()).computeIfAbsent(value, v -> new ArrayList<>()).add(stub.getPsi());
          }
        };
        index(stub, sink, fileType);
      }
    }
    FileIndex result = new FileIndex(psi.getViewProvider().getContents(), data, project, vfs, psiCount, document, documentStamp);
    myCache.put(file, result);
    return result;
  }

  /** The file's stub file type, where it has stubs. */
  private static @Nullable IStubFileElementType<?> stubFile(@Nullable PsiFile psi, VirtualFile file) {
    if (!(psi instanceof PsiFileImpl impl) || !(impl.getElementTypeForStubBuilder() instanceof IStubFileElementType<?> fileType)) return null;
    return fileType.shouldBuildStubFor(file) ? fileType : null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void index(StubElement<?> stub, IndexSink sink, IStubFileElementType fileType) {
    if (stub instanceof PsiFileStub<?> fileStub && stub.getStubType() == null) {
      fileType.indexStub(fileStub, sink);
      return;
    }
    IStubElementType type = stub.getStubType();
    if (type != null) type.indexStub(stub, sink);
  }
}
