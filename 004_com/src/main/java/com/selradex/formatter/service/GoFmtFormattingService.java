/*
 * Runs the Go SDK's gofmt binary as an asynchronous document formatter that follows the core
 * formatter. createFormattingTask first checks test mode, the per-file code-style option, the
 * file's directory and the binary's location. It then builds an executor that pipes a snapshot of
 * the document to gofmt's standard input when the process starts and records stdout and stderr
 * with a history listener. On success the stdout becomes the new document text; on failure the
 * first stderr line or the result message is reported as an error. The returned task runs in the
 * calling thread and is cancelled through a shared progress indicator, while conflictWithGoFmt
 * tells whether the code-style settings differ from gofmt's output.
 */
package com.selradex.formatter.service;

import com.selradex.GoFileType;
import com.selradex.GoNotifications;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.service.AsyncDocumentFormattingService;
import com.intellij.formatting.service.AsyncFormattingRequest;
import com.intellij.formatting.service.CoreFormattingService;
import com.intellij.formatting.service.FormattingService;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.ProgressManagerImpl;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoFmtFormattingService extends AsyncDocumentFormattingService {
	private static final Logger LOG = Logger.getInstance(
			GoFmtFormattingService.class);
	@NlsSafe private static final String GO_FMT = "Go fmt";
	public static final String GOFMT_EXECUTABLE_NAME = "gofmt";
	/**
	 * An empty set, so this service declares no optional formatting features, such as formatting
	 * fragments.
	 */
	private static final Set<Feature> FEATURES = EnumSet.noneOf(Feature.class);

	@Override
	protected @Nullable
	FormattingTask createFormattingTask(@NotNull AsyncFormattingRequest request) {
		// Returning null means gofmt is not run for this request; in unit test mode it is never
		// launched.
		if (ApplicationManager.getApplication().isUnitTestMode()) return null;
		FormattingContext context = request.getContext();
		PsiFile file = context.getContainingFile();
		if (!CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class).RUN_GO_FMT_ON_REFORMAT)
			return null;
		VirtualFile virtualFile = file.getVirtualFile();
		VirtualFile dir = ObjectUtils.doIfNotNull(virtualFile, VirtualFile::getParent);
		Project project = context.getProject();
		Module module = GoUtil.module(file);
		if (dir == null) return null;
		String gofmt = getExePath(project, module);
		if (gofmt == null) {
			LOG.info("Skipped gofmt as Go SDK isn't configured or doesn't "
					+ "contain the binary");
			return null;
		}
		// Captured once, before the process starts, so gofmt receives this snapshot rather than
		// the live document.
		String documentText = request.getDocumentText();
		GoHistoryProcessListener output = new GoHistoryProcessListener();
		GoExecutor executor = GoExecutor.in(project, module)
				.withPtyEnabled(false).withExePath(GoCommandLineParameter.path(gofmt))
				.withWorkDirectory(GoCommandLineParameter.path(dir.getPath())).withPresentableName(GO_FMT)
				.withProcessListener(output).withProcessListener(new ProcessListener() {
					@Override
					public void startNotified(@NotNull ProcessEvent event) {
						ProcessHandler processHandler = event.getProcessHandler();
						// the document text is fed to gofmt through its standard input
						try (OutputStream os = processHandler.getProcessInput()) {
							if (os == null) {
								LOG.warn("Couldn't start gofmt");
								return;
							}
							byte[] text = documentText.getBytes(StandardCharsets
									.UTF_8);
							new ByteArrayInputStream(text).transferTo(os);
						} catch (IOException e) {
							// virtualFile is non-null here, because dir was derived from it and
							// was checked.
							String fileName = virtualFile.getName();
							request.onError(
									GoBundle.message("go.fmt.formatting.service.error.title",
											fileName), e.getLocalizedMessage());
							LOG.warn("Can't copy document to gofmt", e);
						}
					}
				});
		if (ScratchUtil.isScratch(virtualFile)) {
			// Sets GO111MODULE=off in gofmt's environment only for scratch files.
			executor.withExtraEnvironment(Collections.singletonMap("GO111MODULE", "off"));
		}
		// Shared by the result callback and cancel(), so a cancelled request drops its result.
		ProgressIndicatorBase indicator = new ProgressIndicatorBase();
		Task.Backgroundable task = executor.createTask(true,
				false, null, null, indicator, result -> {
					// After cancel(), neither text nor an error is passed back to the request.
					if (indicator.isCanceled()) return;
					if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) {
						// Stdout chunks are joined with an empty separator, so the text is passed
						// on exactly as gofmt printed it.
						String goFmtText = StringUtil.join(output.getStdout(), "");
						request.onTextReady(goFmtText);
						request.getContext();
					} else if (result.status != GoExecutor.ExecutionResult.Status.CANCELLED) {
						String fileName = virtualFile.getName();
						List<String> stderr = output.getStderr();
						// cause is the first stderr line, trimmed and XML-escaped, or empty when
						// stderr is empty; it is shown only when result.message is null.
						String cause = StringUtil.escapeXmlEntities(StringUtil.notNullize(StringUtil.trim(
								ContainerUtil.getFirstItem(stderr))));
						request.onError(GoBundle.message("go.fmt.formatting.service.error.title",
								fileName), StringUtil.notNullize(result.message, cause));
						LOG.warn("Failed to run gofmt on " + virtualFile.getPath());
						LOG.warn(StringUtil.join(stderr, "").trim());
					}
				});
		// When createTask returns null, no formatting task is created.
		return task == null ? null : new FormattingTask() {
			@Override
			public void run() {
				ProgressManagerImpl pm = (ProgressManagerImpl) ProgressManager
						.getInstance();
				ProgressIndicator pi = pm.getProgressIndicator();
				// Reuses the modality state of the current indicator, or the default state when
				// there is none, so the task runs under the same modality.
				ModalityState modalityState = pi != null
						? pi.getModalityState() : ModalityState.defaultModalityState();
				// Runs the task synchronously in the calling thread; cancellation goes through the
				// shared indicator, not through this EmptyProgressIndicator.
				pm.runProcessWithProgressInCurrentThread(task,
						new EmptyProgressIndicator(modalityState),
						modalityState);
			}

			@Override
			public boolean cancel() {
				indicator.cancel();
				return true;
			}

			@Override
			public boolean isRunUnderProgress() {
				return true;
			}
		};
	}

	private static @Nullable
	String getExePath(@NotNull Project project, @Nullable Module module) {
		// Converts the SDK home URL to a local path and looks for the gofmt executable under it.
		String goRoot = VfsUtilCore.urlToPath(GoSdkService.getInstance(project)
				.getSdk(module).getHomeUrl());
		VirtualFile executable = GoSdkUtil.getSdkExecutable(
				LocalFileSystem.getInstance().findFileByPath(goRoot),
				GOFMT_EXECUTABLE_NAME);
		// Null when the binary is not found, which makes createFormattingTask skip formatting.
		return executable != null ? executable.getPath() : null;
	}

	public static boolean conflictWithGoFmt(@NotNull CodeStyleSettings
			codeStyleSettings) {
		CommonCodeStyleSettings.IndentOptions indentOptions = codeStyleSettings.getIndentOptions(
				GoFileType.INSTANCE);
		GoCodeStyleSettings settings = codeStyleSettings.getCustomSettings(
				GoCodeStyleSettings.class);
		// True if any single setting differs from gofmt's output: spaces instead of tabs, indents
		// kept on empty lines, back quotes for imports, or import sorting turned off.
		return !indentOptions.USE_TAB_CHARACTER ||
				indentOptions.KEEP_INDENTS_ON_EMPTY_LINES ||
				settings.USE_BACK_QUOTES_FOR_IMPORTS ||
				settings.IMPORT_SORTING == GoCodeStyleSettings.ImportSorting.NONE;
	}

	@Override
	protected @NotNull
	String getNotificationGroupId() {
		return GoNotifications.getToolsIntegrationGroup().getDisplayId();
	}

	@Override
	protected @NotNull
	String getName() {
		return GO_FMT;
	}

	@Override
	public @NotNull
	Set<Feature> getFeatures() {
		return FEATURES;
	}

	@Override
	public boolean canFormat(@NotNull PsiFile file) {
		return file instanceof GoFile;
	}

	@Override
	public @Nullable
	Class<? extends FormattingService> runAfter() {
		// Orders this service after the core formatter, so gofmt is applied to text the IDE has
		// already formatted.
		return CoreFormattingService.class;
	}
}
