// Stand-in for the host platform: the launcher that does the host's part of starting the program.
package com.intellij.idea;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ApplicationStarter;
import com.intellij.openapi.extensions.ExtensionNotApplicableException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.awt.EventQueue;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.TimeUnit;

/**
 * {@code Launcher <project-folder> [command …]} or {@code Launcher <starter-id> [args …]}: creates the application,
 * reads every plug-in descriptor on the class path, opens the folder as a project, creates each registered class
 * once, runs the startup activities, prints a line per part, then carries out the command.
 */
public final class Launcher {
  private static final Set<String> APP_ACTIVITIES = Set.of("com.intellij.applicationActivity", "com.intellij.appActivity");
  private static final Set<String> PROJECT_ACTIVITIES = Set.of("com.intellij.postStartupActivity", "com.intellij.startupActivity",
                                                               "com.intellij.backgroundPostStartupActivity", "com.intellij.projectActivity");
  private static volatile Integer exitCode;
  private static final java.util.concurrent.ExecutorService ACTIVITY_POOL = java.util.concurrent.Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "startup activity");
    t.setDaemon(true);
    return t;
  });

  /** Per part: what was registered, created and started, and what failed. */
  public static final class PartReport {
    public final String id;
    public int registered, created, started, notCreated;
    /** Each class that failed, as "class: why". */
    public final List<String> failed = new ArrayList<>();

    PartReport(String id) { this.id = id; }

    @Override
    public String toString() {
      return "part " + id + ": registered " + registered + ", created " + created + ", started " + started + ", failed " + failed.size();
    }
  }

  /** What a start did: the project it opened and a report per descriptor. */
  public record Result(Project project, List<PartReport> parts) { }

  private Launcher() { }

  public static void main(String[] args) {
    int code;
    try {
      code = run(Arrays.asList(args), System.out);
    }
    catch (Throwable t) {
      t.printStackTrace();
      code = 1;
    }
    System.out.flush();
    System.exit(exitCode != null ? exitCode : code);
  }

  static void requestExit(int code) { exitCode = code; }

  public static int run(List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) {
      out.println("usage: start <project-folder> [command …] | start <starter-id> [args …]");
      return 2;
    }
    PluginDescriptors.ensureLoaded();
    ApplicationStarter starter = ApplicationStarter.findStarter(args.get(0));
    if (starter != null) {
      ApplicationManager.getApplication();
      Activities.runStarter(starter, args);
      flushEdt();
      return 0;
    }
    Result result = start(Path.of(args.get(0)), out);
    if (args.size() < 2) return 0;
    Activities.configureForCommandLine(result.project(), out);
    return command(result.project(), args.get(1), args.subList(2, args.size()), out);
  }

  /** Starts the application with the folder open as a project and prints the line per part. */
  public static Result start(Path folder, PrintStream out) {
    PluginDescriptors.ensureLoaded();
    ApplicationManager.getApplication();
    Project project = ProjectManager.getInstance().loadAndOpenProject(folder.toString());
    Map<String, PartReport> reports = new LinkedHashMap<>();
    for (PluginDescriptors.Descriptor d : PluginDescriptors.descriptors()) reports.put(d.id(), new PartReport(d.id()));

    List<Object[]> activities = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations()) {
      String cls = r.className();
      if (cls == null) continue;
      // a service of each guest's session is created with that session, not at the start
      String client = r.attr("client");
      if (client != null && !client.equals("local") && !client.equals("all")) continue;
      PartReport rep = reports.get(r.plugin().id());
      rep.registered++;
      Object o;
      Throwable failure;
      try {
        o = create(r, project);
        failure = o == null ? PluginDescriptors.failures().get(r) : null;
      }
      catch (Throwable t) {
        o = null;
        failure = t;
      }
      if (o == null) {
        if (failure != null && root(failure) instanceof ExtensionNotApplicableException) { rep.registered--; continue; }
        rep.failed.add(cls + ": " + (failure == null ? "not created" : describe(failure)));
        rep.notCreated++;
        continue;
      }
      rep.created++;
      if (APP_ACTIVITIES.contains(r.ep()) || PROJECT_ACTIVITIES.contains(r.ep())) activities.add(new Object[]{r, o});
    }
    Activities.configureDirectory(project, out);
    // activities run side by side, as the host runs them; the start waits a while for them, and one still running goes on
    List<java.util.concurrent.CompletableFuture<?>> running = new ArrayList<>();
    for (Object[] a : activities) {
      PluginDescriptors.Registration r = (PluginDescriptors.Registration)a[0];
      PartReport rep = reports.get(r.plugin().id());
      Project target = APP_ACTIVITIES.contains(r.ep()) ? null : project;
      running.add(java.util.concurrent.CompletableFuture.runAsync(() -> {
        synchronized (rep) { rep.started++; }
        if (!Activities.runActivity(a[1], target)) {
          synchronized (rep) { rep.started--; }
        }
      }, ACTIVITY_POOL).exceptionally(t -> {
        synchronized (rep) { rep.failed.add(r.className() + ": activity failed: " + describe(t)); }
        return null;
      }));
    }
    try {
      java.util.concurrent.CompletableFuture.allOf(running.toArray(java.util.concurrent.CompletableFuture[]::new))
        .get(Long.getLong("launcher.activity.wait.seconds", 20), java.util.concurrent.TimeUnit.SECONDS);
    }
    catch (Exception ignored) {
      // still running: it goes on in the background
    }
    flushEdt();
    for (PartReport rep : reports.values()) {
      out.println(rep);
      rep.failed.forEach(f -> out.println("  failed " + f));
    }
    return new Result(project, List.copyOf(reports.values()));
  }

  private static Object create(PluginDescriptors.Registration r, Project project) throws Exception {
    var app = ApplicationManager.getApplication();
    switch (r.ep()) {
      case "com.intellij.applicationService", "com.intellij.projectService" -> {
        Class<?> c = serviceClass(r);
        return r.ep().equals("com.intellij.applicationService") ? app.getService(c) : project.getService(c);
      }
      case "com.intellij.moduleService" -> {
        // created with each module of the project; the first module's stands for the registration
        Class<?> c = serviceClass(r);
        Object first = null;
        for (com.intellij.openapi.module.Module m : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
          Object s = m.getService(c);
          if (first == null) first = s;
        }
        return first;
      }
      case "listener" -> {
        Class<?> topic = Class.forName(r.attr("topic"), true, Launcher.class.getClassLoader());
        List<Object> l = PluginDescriptors.listeners(topic.getName(), "project".equals(r.attr("level")) ? project : app);
        for (Object o : l) if (o.getClass().getName().equals(r.className())) return o;
        return null;
      }
      default -> { return PluginDescriptors.instance(r, project); }
    }
  }

  /** The class a service is asked for by: its interface where it names one, else its implementation. */
  private static Class<?> serviceClass(PluginDescriptors.Registration r) throws ClassNotFoundException {
    String name = r.attr("serviceInterface") != null ? r.attr("serviceInterface") : r.attr("serviceImplementation");
    return Class.forName(name, true, Launcher.class.getClassLoader());
  }

  private static String describe(Throwable t) {
    t = root(t);
    return t.getClass().getName() + (t.getMessage() != null ? ": " + t.getMessage().lines().findFirst().orElse("") : "");
  }

  private static Throwable root(Throwable t) {
    while ((t instanceof java.lang.reflect.InvocationTargetException || t instanceof ExceptionInInitializerError
            || t instanceof java.util.concurrent.CompletionException
            || t instanceof IllegalStateException && t.getMessage() != null && t.getMessage().startsWith("cannot create")) && t.getCause() != null) {
      t = t.getCause();
    }
    return t;
  }

  private static int command(Project project, String name, List<String> args, PrintStream out) throws Exception {
    String cls = "com.intellij.idea.commands." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Command";
    LauncherCommand command;
    try {
      command = (LauncherCommand)Class.forName(cls).getDeclaredConstructor().newInstance();
    }
    catch (ClassNotFoundException e) {
      out.println("unknown command: " + name);
      return 2;
    }
    // as the host does, the command runs once the project's background set-up (the go.mod modules) has ended,
    // and the program exits once the background tasks the command started (a `go mod tidy`) have ended
    awaitBackgroundWork(out, "background set-up still running at the command");
    int code;
    try {
      code = command.run(project, args, out);
    }
    catch (IllegalArgumentException e) { // a slip on the command line: no such file, no such offset, not a number
      out.println(e.getMessage());
      code = 1;
    }
    awaitBackgroundWork(out, "background tasks still running at exit");
    return code;
  }

  private static void awaitBackgroundWork(PrintStream out, String timedOut) throws InterruptedException {
    flushEdt();
    if (!ComponentContainer.awaitPooledWork(TimeUnit.SECONDS.toMillis(Long.getLong("launcher.background.wait.seconds", 120)))) {
      out.println(timedOut);
    }
    flushEdt();
  }

  /** Lets what was handed to the event dispatch thread run before going on. */
  public static void flushEdt() {
    if (EventQueue.isDispatchThread()) return;
    try { EventQueue.invokeAndWait(() -> { }); }
    catch (Exception ignored) { }
  }
}
