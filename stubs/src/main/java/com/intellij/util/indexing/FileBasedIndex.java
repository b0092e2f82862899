// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * File-based indexes, computed on request: each registered extension ({@code <fileBasedIndex implementation=…/>})
 * maps the content of every project file its input filter takes; results are kept per file until the file changes.
 */
public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  private final List<FileBasedIndexExtension<?, ?>> myExplicit = new CopyOnWriteArrayList<>();
  private final Map<String, Map<VirtualFile, Entry>> myCache = new ConcurrentHashMap<>();
  private final Map<String, Long> myStamps = new ConcurrentHashMap<>();

  private record Entry(long stamp, Map<?, ?> data) { }

  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(@NotNull VirtualFile file, V value);
  }

  public static @NotNull FileBasedIndex getInstance() {
    return INSTANCE;
  }

  /** Registers an index directly (besides those of the descriptors). */
  public void registerExtension(@NotNull FileBasedIndexExtension<?, ?> extension) {
    myExplicit.add(extension);
  }

  @SuppressWarnings("unchecked")
  private <K, V> @Nullable FileBasedIndexExtension<K, V> extension(@NotNull ID<K, V> id) {
    for (FileBasedIndexExtension<?, ?> e : myExplicit) {
      if (e.getName().getName().equals(id.getName())) return (FileBasedIndexExtension<K, V>)e;
    }
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(FileBasedIndexExtension.EXTENSION_POINT_NAME)) {
      Object o = PluginDescriptors.instance(r, null);
      if (o instanceof FileBasedIndexExtension<?, ?> e && e.getName().getName().equals(id.getName())) return (FileBasedIndexExtension<K, V>)e;
    }
    return null;
  }

  private static long stampOf(VirtualFile file) {
    Document doc = FileDocumentManager.getInstance().getCachedDocument(file);
    return file.getModificationStamp() * 31 + (doc == null ? 0 : doc.getModificationStamp() + 1);
  }

  /** What the index maps the file to (empty when the index does not take the file). */
  @SuppressWarnings("unchecked")
  public <K, V> @NotNull Map<K, V> getFileData(@NotNull ID<K, V> id, @NotNull VirtualFile file, @Nullable Project project) {
    FileBasedIndexExtension<K, V> ext = extension(id);
    if (ext == null || !file.isValid() || file.isDirectory() && !ext.indexDirectories()) return Map.of();
    if (!ext.getInputFilter().acceptInput(file)) return Map.of();
    Map<VirtualFile, Entry> cache = myCache.computeIfAbsent(id.getName(), k -> new ConcurrentHashMap<>());
    long stamp = stampOf(file);
    Entry entry = cache.get(file);
    if (entry == null || entry.stamp() != stamp) {
      Project p = project != null ? project : ProjectManager.getInstance().getDefaultProject();
      Map<K, V> data;
      try {
        data = new HashMap<>(ext.getIndexer().map(new Content(file, p)));
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(FileBasedIndex.class).warn("index " + id + " failed on " + file.getPath(), e);
        data = Map.of();
      }
      entry = new Entry(stamp, data);
      Entry old = cache.put(file, entry);
      if (old == null || !old.data().equals(data)) myStamps.merge(id.getName(), 1L, Long::sum);
    }
    return (Map<K, V>)entry.data();
  }

  public <K, V> @NotNull List<V> getValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<V> result = new ArrayList<>();
    processValues(indexId, dataKey, null, (file, value) -> {
      result.add(value);
      return true;
    }, filter);
    return result;
  }

  public <K, V> @NotNull Collection<VirtualFile> getContainingFiles(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    processValues(indexId, dataKey, null, (file, value) -> {
      result.add(file);
      return true;
    }, filter);
    return result;
  }

  public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                      @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter) {
    // The idFilter argument is ignored here, while the platform uses it to narrow the files
    // searched; this stub walks every file in the scope.
    return processValues(indexId, dataKey, inFile, processor, filter, null);
  }

  public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                      @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter, @Nullable IdFilter idFilter) {
    List<VirtualFile> files = inFile != null ? List.of(inFile) : IndexedFiles.files(filter.getProject(), filter);
    for (VirtualFile file : files) {
      Map<K, V> data = getFileData(indexId, file, filter.getProject());
      if (data.containsKey(dataKey) && !processor.process(file, data.get(dataKey))) return false;
    }
    return true;
  }

  public <K> @NotNull Collection<K> getAllKeys(@NotNull ID<K, ?> indexId, @NotNull Project project) {
    Set<K> result = new LinkedHashSet<>();
    processAllKeys(indexId, k -> {
      result.add(k);
      return true;
    }, project);
    return result;
  }

  public <K> boolean processAllKeys(@NotNull ID<K, ?> indexId, @NotNull Processor<? super K> processor, @Nullable Project project) {
    return processAllKeys(indexId, processor, GlobalSearchScope.allScope(project), null);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public <K> boolean processAllKeys(@NotNull ID<K, ?> indexId, @NotNull Processor<? super K> processor, @NotNull GlobalSearchScope scope, @Nullable IdFilter idFilter) {
    Set<K> seen = new HashSet<>();
    // The idFilter is ignored here as well; each key is handed to the processor once, deduplicated
    // through seen, and only if a file in the scope now maps to it.
    for (VirtualFile file : IndexedFiles.files(scope.getProject(), scope)) {
      Map<K, ?> data = getFileData((ID)indexId, file, scope.getProject());
      for (K k : data.keySet()) {
        if (seen.add(k) && !processor.process(k)) return false;
      }
    }
    return true;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public <K> boolean getFilesWithKey(@NotNull ID<K, ?> indexId, @NotNull Set<? extends K> dataKeys, @NotNull Processor<? super VirtualFile> processor,
                                     @NotNull GlobalSearchScope filter) {
    for (VirtualFile file : IndexedFiles.files(filter.getProject(), filter)) {
      Map<K, ?> data = getFileData((ID)indexId, file, filter.getProject());
      if (data.keySet().containsAll(dataKeys) && !processor.process(file)) return false;
    }
    return true;
  }

  public <K, V> boolean processFilesContainingAllKeys(@NotNull ID<K, V> indexId, @NotNull Collection<? extends K> dataKeys,
                                                      @NotNull GlobalSearchScope filter, @Nullable Condition<? super V> valueChecker,
                                                      @NotNull Processor<? super VirtualFile> processor) {
    for (VirtualFile file : IndexedFiles.files(filter.getProject(), filter)) {
      Map<K, V> data = getFileData(indexId, file, filter.getProject());
      boolean all = true;
      for (K k : dataKeys) {
        if (!data.containsKey(k) || valueChecker != null && !valueChecker.value(data.get(k))) {
          all = false;
          break;
        }
      }
      if (all && !processor.process(file)) return false;
    }
    return true;
  }

  /** Grows whenever some file's data of the index changed. */
  public long getIndexModificationStamp(@NotNull ID<?, ?> indexId, @NotNull Project project) {
    return myStamps.getOrDefault(indexId.getName(), 0L);
  }

  public void requestRebuild(@NotNull ID<?, ?> indexId) {
    // This stub drops the index's cached data at once, so the next query recomputes each file,
    // whereas the platform schedules the rebuild to run later; the stamp is bumped so readers see
    // a change.
    myCache.remove(indexId.getName());
    myStamps.merge(indexId.getName(), 1L, Long::sum);
  }

  public void requestRebuild(@NotNull ID<?, ?> indexId, @NotNull Throwable throwable) {
    // The throwable is ignored in this stub.
    requestRebuild(indexId);
  }

  public void requestReindex(@NotNull VirtualFile file) {
    // This stub only forgets the file's cached data in every index, so the next query recomputes
    // it; the index stamps are not bumped here.
    for (Map<VirtualFile, Entry> cache : myCache.values()) cache.remove(file);
  }

  public <K> void scheduleRebuild(@NotNull ID<K, ?> indexId, @NotNull Throwable e) {
    requestRebuild(indexId);
  }

  public boolean ensureUpToDate(@NotNull ID<?, ?> indexId, @Nullable Project project, @Nullable GlobalSearchScope filter) {
    // This stub does nothing and always returns true, since data is computed when queried, whereas
    // the platform first indexes the files changed since the last update.
    return true;
  }

  /** The content of a file for an indexer. */
  private static final class Content extends UserDataHolderBase implements FileContent {
    private final VirtualFile myFile;
    private final Project myProject;
    private byte[] myBytes;
    private CharSequence myText;

    Content(VirtualFile file, Project project) {
      myFile = file;
      myProject = project;
    }

    @Override public @NotNull FileType getFileType() { return myFile.getFileType(); }
    @Override public @NotNull VirtualFile getFile() { return myFile; }
    @Override public @NotNull String getFileName() { return myFile.getName(); }
    @Override public Project getProject() { return myProject; }

    @Override
    public byte @NotNull [] getContent() {
      if (myBytes == null) {
        Document doc = FileDocumentManager.getInstance().getCachedDocument(myFile);
        try {
          myBytes = doc != null && FileDocumentManager.getInstance().isDocumentUnsaved(doc)
                    ? doc.getText().getBytes(myFile.getCharset()) : myFile.contentsToByteArray();
        }
        catch (IOException e) {
          myBytes = new byte[0];
        }
      }
      return myBytes;
    }

    @Override
    public @NotNull CharSequence getContentAsText() {
      if (myText == null) {
        Document doc = FileDocumentManager.getInstance().getCachedDocument(myFile);
        myText = doc != null ? doc.getImmutableCharSequence() : new String(getContent(), myFile.getCharset()).replace("\r\n", "\n");
      }
      return myText;
    }

    @Override
    public @NotNull PsiFile getPsiFile() {
      PsiFile psi = PsiManager.getInstance(myProject).findFile(myFile);
      if (psi == null) throw new IllegalStateException("no PSI for " + myFile);
      return psi;
    }
  }
}
