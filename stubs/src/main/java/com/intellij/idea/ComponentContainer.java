// Stand-in for the host platform: the application and project containers of the launcher.
package com.intellij.idea;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

import java.awt.EventQueue;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;

/**
 * Holds the services of the application or of one project: each is created once, on first request, from the
 * class the descriptors register for it or from a class marked {@link Service}.
 */
public abstract class ComponentContainer extends UserDataHolderBase implements ComponentManager {
  private static volatile AppImpl application;
  private static final List<Project> projects = new CopyOnWriteArrayList<>();
  private static volatile Project defaultProject;
  private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "pooled");
    t.setDaemon(true);
    return t;
  });

  /** The work handed to pooled threads that has not ended yet (guarded by the pool). */
  private static int pooledRunning;

  /** Waits until the work handed to pooled threads (background tasks among it) and the work it hands on have ended, at most the time given; whether they have. */
  public static boolean awaitPooledWork(long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    synchronized (pool) {
      for (long left = timeoutMillis; pooledRunning > 0 && left > 0; left = end - System.currentTimeMillis()) pool.wait(left);
      return pooledRunning == 0;
    }
  }

  private final Map<Class<?>, Object> services = new HashMap<>();
  private final Map<Object, Object> listeners = new ConcurrentHashMap<>();
  private final MessageBus messageBus = new MessageBus(this);
  private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  private volatile boolean disposed;

  protected abstract String level();

  public static Application application() {
    AppImpl a = application;
    if (a == null) {
      synchronized (ComponentContainer.class) {
        if (application == null) application = new AppImpl();
        a = application;
      }
    }
    return a;
  }

  public static List<Project> openProjects() { return List.copyOf(projects); }

  public static synchronized Project defaultProject() {
    if (defaultProject == null) defaultProject = new ProjectImpl(null, true);
    return defaultProject;
  }

  /** Opens a folder as a project (its services come on request; startup activities are the launcher's to run). */
  public static Project openProject(Path dir) {
    Project p = new ProjectImpl(dir.toAbsolutePath().normalize(), false);
    projects.add(p);
    return p;
  }

  public static void closeProject(Project project) {
    projects.remove(project);
    Disposer.dispose(project);
  }

  public static CoroutineScope scopeOf(ComponentManager m) {
    return m instanceof ComponentContainer c ? c.scope : ((ComponentContainer)application()).scope;
  }

  @Override
  public <T> T getService(Class<T> cls) {
    synchronized (services) {
      Object o = services.get(cls);
      if (o != null) return cls.cast(o);
    }
    String impl = PluginDescriptors.serviceImplementation(level(), cls);
    Class<?> implClass = null;
    try {
      if (impl != null) implClass = Class.forName(impl, true, cls.getClassLoader());
      else if (isLightService(cls)) implClass = cls;
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("service class not found: " + impl, e);
    }
    if (implClass == null) return null;
    synchronized (services) {
      Object o = services.get(cls);
      if (o != null) return cls.cast(o);
      try {
        o = construct(implClass, this instanceof Project ? this : null);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create service " + implClass.getName(), e.getCause() != null ? e.getCause() : e);
      }
      if (o instanceof PersistentStateComponent<?> psc) {
        psc.noStateLoaded();
        psc.initializeComponent();
      }
      services.put(cls, o);
      if (o instanceof com.intellij.openapi.Disposable d) Disposer.register(this, d);
      return cls.cast(o);
    }
  }

  @Override
  public <T> T getServiceIfCreated(Class<T> cls) {
    synchronized (services) { return cls.cast(services.get(cls)); }
  }

  private boolean isLightService(Class<?> cls) {
    Service s = cls.getAnnotation(Service.class);
    if (s == null) return false;
    if (s.value().length == 0) return true;
    for (Service.Level l : s.value()) {
      if ((l == Service.Level.APP) == "app".equals(level())) return true;
    }
    return false;
  }

  Object listener(PluginDescriptors.Registration r) {
    return listeners.computeIfAbsent(r, k -> {
      try { return construct(Class.forName(r.className()), this); }
      catch (Throwable t) { PluginDescriptors.failures().put(r, t); return Boolean.FALSE; }
    }) instanceof Boolean ? null : listeners.get(r);
  }

  /**
   * Creates an instance the way the host does: a Kotlin object's INSTANCE, else the constructor whose parameters
   * it can fill (the project, the application, a coroutine scope), the fullest first.
   */
  public static Object construct(Class<?> c, Object project) throws ReflectiveOperationException {
    try {
      var f = c.getDeclaredField("INSTANCE");
      if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
        f.setAccessible(true);
        return f.get(null);
      }
    }
    catch (NoSuchFieldException ignored) { }
    Constructor<?>[] ctors = c.getDeclaredConstructors();
    Arrays.sort(ctors, Comparator.comparingInt(Constructor::getParameterCount));
    ReflectiveOperationException last = null;
    for (int i = ctors.length - 1; i >= 0; i--) {
      Constructor<?> k = ctors[i];
      Object[] args = new Object[k.getParameterCount()];
      boolean ok = true;
      Class<?>[] types = k.getParameterTypes();
      for (int j = 0; j < types.length && ok; j++) {
        Class<?> t = types[j];
        if (Project.class.isAssignableFrom(t)) { args[j] = project; ok = project != null; }
        else if (t == Application.class || t == ComponentManager.class) args[j] = project != null && t == ComponentManager.class ? project : application();
        else if (t == CoroutineScope.class) args[j] = CoroutineScopeKt.CoroutineScope(
          SupervisorKt.SupervisorJob(JobKt.getJob(scopeOf(project instanceof ComponentManager m ? m : application()).getCoroutineContext())));
        else ok = false;
      }
      if (!ok) continue;
      try {
        k.setAccessible(true);
        return k.newInstance(args);
      }
      catch (ReflectiveOperationException e) {
        last = e;
        if (e instanceof java.lang.reflect.InvocationTargetException) throw e;
      }
    }
    if (last != null) throw last;
    throw new NoSuchMethodException("no constructor of " + c.getName() + " the host can call");
  }

  @Override public MessageBus getMessageBus() { return messageBus; }

  @Override public boolean isDisposed() { return disposed; }

  @Override
  public void dispose() {
    disposed = true;
    CoroutineScopeKt.cancel(scope, null);
  }

  static final class AppImpl extends ComponentContainer implements Application {
    @Override protected String level() { return "app"; }

    @Override public boolean isUnitTestMode() { return Boolean.getBoolean("idea.is.unit.test"); }
    @Override public boolean isHeadlessEnvironment() { return java.awt.GraphicsEnvironment.isHeadless(); }
    /**
     * Always true in this stub, whatever way it was started; IntelliJ reports command-line mode
     * only when the application was started as a command-line one.
     */
    @Override public boolean isCommandLine() { return true; }
    @Override public boolean isInternal() { return Boolean.getBoolean("idea.is.internal"); }
    /**
     * Always false in this stub, whereas IntelliJ reports whether its own build is an early-access
     * one.
     */
    @Override public boolean isEAP() { return false; }

    @Override public void invokeLater(Runnable runnable) { EventQueue.invokeLater(runnable); }
    /**
     * The modality state is ignored in this stub and the runnable is queued at once, whereas
     * IntelliJ holds it until a dialog of that modality allows it to run.
     */
    @Override public void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable); }
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override public void invokeLater(Runnable runnable, Condition<?> expired) {
      invokeLater(() -> { if (!((Condition)expired).value(null)) runnable.run(); });
    }
    @Override public void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired) { invokeLater(runnable, expired); }

    @Override
    public void invokeAndWait(Runnable runnable) {
      if (EventQueue.isDispatchThread()) { runnable.run(); return; }
      try { EventQueue.invokeAndWait(runnable); }
      catch (InterruptedException e) { Thread.currentThread().interrupt(); }
      catch (java.lang.reflect.InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException re) throw re;
        if (e.getCause() instanceof Error er) throw er;
        throw new RuntimeException(e.getCause());
      }
    }
    /**
     * The modality state is ignored here as well, unlike IntelliJ.
     */
    @Override public void invokeAndWait(Runnable runnable, ModalityState state) { invokeAndWait(runnable); }

    @Override public Future<?> executeOnPooledThread(Runnable runnable) { return executeOnPooledThread(Executors.callable(runnable)); }
    @Override public <T> Future<T> executeOnPooledThread(Callable<T> callable) {
      synchronized (pool) { pooledRunning++; }
      return pool.submit(() -> {
        try { return callable.call(); }
        finally { synchronized (pool) { pooledRunning--; pool.notifyAll(); } }
      });
    }

    /**
     * Read actions here, and the write actions below, run at once on the calling thread and take
     * no lock, unlike IntelliJ, where they hold the application's read or write lock for their
     * whole run.
     */
    @Override public void runReadAction(Runnable runnable) { runnable.run(); }
    @Override public <T> T runReadAction(Computable<T> computable) { return computable.compute(); }
    @Override public <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computable) throws E { return computable.compute(); }
    @Override public void runWriteAction(Runnable runnable) { write(runnable, () -> { runnable.run(); return null; }); }
    @Override public <T> T runWriteAction(Computable<T> computable) { return write(computable, computable::compute); }
    @Override public <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computable) throws E { return write(computable, computable); }

    private final java.util.concurrent.atomic.AtomicInteger writeDepth = new java.util.concurrent.atomic.AtomicInteger();

    /** Runs a write action; when the outermost ends outside a command, the nodes marked to reformat are reformatted. */
    private <T, E extends Throwable> T write(Object action, ThrowableComputable<T, E> computable) throws E {
      fireWriteActionStarted(action);
      writeDepth.incrementAndGet();
      T result;
      try { result = computable.compute(); }
      finally { writeDepth.decrementAndGet(); }
      if (writeDepth.get() == 0 && com.intellij.openapi.command.CommandProcessor.getInstance().getCurrentCommand() == null) {
        com.intellij.psi.impl.source.codeStyle.CodeEditUtil.reformatMarked();
      }
      return result;
    }

    @Override public boolean isDispatchThread() { return EventQueue.isDispatchThread(); }

    @Override public void exit() { Launcher.requestExit(0); }
  }

  public static class ProjectImpl extends ComponentContainer implements Project {
    private final Path dir;
    private final boolean isDefault;

    ProjectImpl(Path dir, boolean isDefault) {
      this.dir = dir;
      this.isDefault = isDefault;
    }

    @Override protected String level() { return "project"; }
    @Override public String getName() { return dir == null ? "Default (Template) Project" : String.valueOf(dir.getFileName()); }
    @Override public String getBasePath() { return dir == null ? null : dir.toString().replace('\\', '/'); }
    @Override public boolean isDefault() { return isDefault; }
    @Override public String toString() { return "Project(name=" + getName() + ", dir=" + dir + ")"; }
  }
}
