// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

/** The console filter of URLs; here only its link to a file URL. */
public class UrlFilter {
  /** A link to a place of a file given by its URL: it opens the file (the URL in a browser when asked to). */
  public static class FileUrlHyperlinkInfo implements HyperlinkInfo {
    private final Project myProject;
    private final String myFilePath;
    private final int myDocumentLine;
    private final int myDocumentColumn;
    private final String myUrl;
    private final boolean myUseBrowser;

    public FileUrlHyperlinkInfo(Project project, String filePath, int documentLine, int documentColumn, String url, boolean useBrowser) {
      myProject = project;
      myFilePath = filePath;
      myDocumentLine = documentLine;
      myDocumentColumn = documentColumn;
      myUrl = url;
      myUseBrowser = useBrowser;
    }

    public String getFilePath() { return myFilePath; }

    public int getDocumentLine() { return myDocumentLine; }

    public int getDocumentColumn() { return myDocumentColumn; }

    public String getUrl() { return myUrl; }

    @Override
    public void navigate(Project project) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(myFilePath);
      if (file != null) new OpenFileDescriptor(project, file).navigate(true);
    }
  }
}
