package com.intellij.ide.remote;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.licensing.LicensingCallback;
import com.intellij.ide.licensing.ServiceHost;
import com.intellij.ide.diagnostics.ApplicationCallback;
import com.intellij.ide.diagnostics.ErrorDialogs;
import com.intellij.ide.licensing.state.LicenseConfig;
import com.intellij.ide.licensing.state.PluginLicenseSource;
import com.intellij.ide.licensing.state.PluginNode;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

public class LicensingProjectSession extends ProxyHandle {
  private final ConnectionInfo projectHandle;
  private final BuildInfoSource licensingState;
  private final ServiceHost serviceHost;
  private final BiConsumer<? super Project, Boolean> projectConsumer;
  private final BiConsumer<? super Project, ? super LicensingFacade> licensingConsumer;
  private final Future<? extends Project> projectFuture;
  private final ActionContext clientSession;
  private final String clientId;
  private final File baseDir;
  private final Collection<PluginNode> projectEntries;
  private final String licenseKey;
  private volatile boolean disposed;

  public LicensingProjectSession(
      ActionContext context,
      int productCode,
      String clientId,
      Collection entries,
      int keyHigh,
      String licenseKey,
      int keyLow,
      Future projectFuture,
      @NotNull BiConsumer projectConsumer,
      BiConsumer licensingConsumer,
      @NotNull File baseDir
  ) {
    // The super call comes first: its key halves are worked out in place, as superKeyHigh/Low below.
    super(new ProxySupplier(() -> null),
        (int) ((((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x5c000fb24105L) >>> 32),
        (int) ((((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x5c000fb24105L) << 32 >>> 32));
    // Both key halves form the key for the reflective lookups.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long superKey = key ^ 0x5c000fb24105L;
    int superKeyHigh = (int) (superKey >>> 32);
    int superKeyLow = (int) (superKey << 32 >>> 32);
    long factoryKey = key ^ 0x45b308faad7bL;
    long handleKey = key ^ 0xb3543bfd5d3L;
    int handleKeyHigh = (int) (handleKey >>> 32);
    int handleKeyLow = (int) (handleKey << 32 >>> 32);
    long contextValueKey = key ^ 0x594eeb9db4e5L;
    long configKey = key ^ 0x70085cbf6e7bL;
    long hostKey = key ^ 0x55fd063fd5eeL;
    if (baseDir == null) {
      throwIllegalState(0);
    }
    try {
      ReflectionAccess.field(2875040241784325841L, key).setBoolean(this, true);
      this.clientSession = context;
      this.licenseKey = licenseKey;
      Object[] entriesArgs = ReflectionAccess.args(entries);
      Method entriesMethod = ReflectionAccess.method(2657193676137682354L, key);
      Collection resolvedEntries;
      try {
        resolvedEntries = (Collection) entriesMethod.invoke(null, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.projectEntries = resolvedEntries;
      this.projectFuture = projectFuture;
      this.clientId = clientId;
      this.baseDir = baseDir;
      this.licensingState = new SessionFactory(context, factoryKey, clientId, productCode);
      this.projectHandle = new ConnectionInfo(handleKeyHigh, context, handleKeyLow);
      Object[] contextValueArgs = ReflectionAccess.args(contextValueKey);
      Method contextValueMethod = ReflectionAccess.method(2652533272186496314L, key);
      String contextValue;
      try {
        contextValue = (String) contextValueMethod.invoke(context, contextValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.serviceHost = new ErrorDialogs(hostKey, new LicenseConfig(configKey, contextValue));
      this.projectConsumer = projectConsumer;
      this.licensingConsumer = licensingConsumer;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected boolean isDisposed(long key) {
    try {
      return ReflectionAccess.field(-2115476952950717549L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ServiceHost getServiceHost(int keyHigh, int keyLow) {
    try {
      return (ServiceHost) ReflectionAccess.field(293145049574275534L,
          (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public ConnectionInfo getProjectHandle(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      ConnectionInfo connectionInfo = (ConnectionInfo) ReflectionAccess.field(6604530890955851000L, key).get(this);
      if (connectionInfo == null) {
        Object[] reportArgs = ReflectionAccess.args(1);
        Method reportMethod = ReflectionAccess.method(6605305218147352047L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return connectionInfo;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getClientId(long key) {
    try {
      long formatKey = key ^ 0x2e48b4d373e7L;
      Object[] formatArgs = ReflectionAccess.args((int) (formatKey >>> 32),
          decodeString(-914082180 - -(char) -1868, -913951110 + -(char) -12130, (int) key),
          (int) (formatKey << 32 >>> 32),
          new Object[]{});
      Method formatMethod = ReflectionAccess.method(556264279098659022L, key);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public BuildInfoSource getLicensingState(long key) {
    try {
      BuildInfoSource buildInfoSource = (BuildInfoSource) ReflectionAccess.field(-6218403731969706808L, key).get(this);
      if (key >= 0L && buildInfoSource == null) {
        Object[] reportArgs = ReflectionAccess.args(2);
        Method reportMethod = ReflectionAccess.method(-6218921318007894028L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return buildInfoSource;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final boolean isLicensed(int keyHigh, int keyLow) {
    return false;
  }

  @Override
  public void startLicensing(
      @NotNull long key,
      @NotNull LicensingCallback licensingCallback
  ) {
    try {
      long entriesKey = key ^ 0x5a5e45bf45d8L;
      long statesKey = key ^ 0x71ea8dabe93L;
      long emptyKey = key ^ 0x75fa8741c9d5L;
      int emptyKeyHigh = (int) (emptyKey >>> 32);
      int emptyKeyLow = (int) (emptyKey << 32 >>> 32);
      long delayKey = key ^ 0x4ba37aa64116L;
      long scheduleKey = key ^ 0x3e9207434b08L;
      long contextKey = key ^ 0xe407da3c9b1L;
      long connectKey = key ^ 0x4d640e2bb45dL;
      String[] flags = ProxyHandle.controlFlags();
      if (flags == null && licensingCallback == null) {
        Object[] reportArgs = ReflectionAccess.args(3);
        Method reportMethod = ReflectionAccess.method(-7077781849133925501L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Object[] startArgs = ReflectionAccess.noArgs();
        Method startMethod = ReflectionAccess.method(-6992253326909526400L, key);
        try {
          startMethod.invoke(licensingCallback, startArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Runs whether or not the callback failed.
        startEntries: {
          Object[] entriesArgs = ReflectionAccess.args((Iterable<Object>) () -> {
            try {
              long lambdaKey = 64737434147957L;
              Object[] sourceArgs = ReflectionAccess.args(lambdaKey ^ 0x5f1676c8a853L,
                  ReflectionAccess.field(2222829079752615196L, lambdaKey).get(this));
              Method sourceMethod = ReflectionAccess.method(2134093694506291756L, lambdaKey);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] mapArgs = ReflectionAccess.args(source,
                  (Function<PluginNode, PluginSessionEntry>) node -> {
                try {
                  long entryKey = 39335571515967L;
                  long sourceKey = entryKey ^ 0x6dabb0785736L;
                  return new PluginSessionEntry(this, node,
                      new PluginLicenseSource((int) (sourceKey >>> 32), node, (int) (sourceKey << 32 >>> 32),
                          (String) ReflectionAccess.field(7535467875701959498L, entryKey).get(this),
                          (File) ReflectionAccess.field(7535576360802375497L, entryKey).get(this)),
                      entryKey ^ 0x106e477845cL);
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
              Method mapMethod = ReflectionAccess.method(2150165921374609546L, lambdaKey);
              try {
                return (Iterator) mapMethod.invoke(null, mapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, entriesKey);
          Method entriesMethod = ReflectionAccess.method(-7014526881388494904L, key);
          try {
            entriesMethod.invoke(this, entriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] statesArgs = ReflectionAccess.args(true, statesKey, null);
          Method statesMethod = ReflectionAccess.method(-6992154815038721245L, key);
          Collection states;
          try {
            states = (Collection) statesMethod.invoke(this, statesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionAccess.field(-6992282770525261353L, key).setBoolean(this, true);
          Object target = states;
          if (key >= 0L) {
            if (flags == null) {
              Object[] isEmptyArgs = ReflectionAccess.noArgs();
              Method isEmptyMethod = ReflectionAccess.method(-6996841376177049484L, key);
              boolean empty;
              try {
                empty = (Boolean) isEmptyMethod.invoke(target, isEmptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                Object[] emptyArgs = ReflectionAccess.args(emptyKeyHigh, emptyKeyLow,
                    ReflectionAccess.field(-6990952946830553447L, key).get(null));
                Method emptyMethod = ReflectionAccess.method(-7014450242855667415L, key);
                try {
                  emptyMethod.invoke(this, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                break startEntries;
              }
              Object scheduler = ReflectionAccess.field(-6992619944233636593L, key).get(this);
              Object[] delayArgs = ReflectionAccess.args(delayKey);
              Method delayMethod = ReflectionAccess.method(-6992554136161877637L, key);
              long delay;
              try {
                delay = (Long) delayMethod.invoke(null, delayArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The delay is clamped to the range 5000..900000.
              Object[] scheduleArgs = ReflectionAccess.args(Math.min(Math.max(5000L, delay),
                  900000L), this, scheduleKey);
              Method scheduleMethod = ReflectionAccess.method(-6994256580851315565L, key);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] iteratorArgs = ReflectionAccess.noArgs();
              Method iteratorMethod = ReflectionAccess.method(-7048021844246924986L, key);
              Object statesIterator;
              try {
                statesIterator = iteratorMethod.invoke(states, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nextArgs = ReflectionAccess.noArgs();
              Method nextMethod = ReflectionAccess.method(-7045079959079434305L, key);
              try {
                target = nextMethod.invoke(statesIterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            PluginSessionEntry entry = (PluginSessionEntry) target;
            Object[] contextArgs = ReflectionAccess.args(contextKey);
            Method contextMethod = ReflectionAccess.method(-6990854165370261188L, key);
            try {
              target = contextMethod.invoke(entry, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ActionContext entryContext = (ActionContext) target;
          Object[] connectArgs = ReflectionAccess.args(connectKey,
              ReflectionAccess.field(-7077705499807938465L, key).get(this),
              (ApplicationCallback) application -> {
            try {
              long lambdaKey = 95808166493111L;
              long sessionKey = lambdaKey ^ 0x3a0ba3e4de73L;
              Object[] sessionArgs = ReflectionAccess.args((int) (sessionKey >>> 32), application, entryContext,
                  (int) (sessionKey << 32 >>> 32), null);
              Method sessionMethod = ReflectionAccess.method(-403522424678731127L, lambdaKey);
              try {
                sessionMethod.invoke(this, sessionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method connectMethod = ReflectionAccess.method(-7022248618424001339L, key);
          try {
            connectMethod.invoke(null, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void onDeactivated(long key) {
    try {
      Object[] updateArgs = ReflectionAccess.args(key ^ 0x5ae51ea64acaL, false);
      Method updateMethod = ReflectionAccess.method(7708974472311020007L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected final void onActivated(long key) {
    try {
      Object[] updateArgs = ReflectionAccess.args(key ^ 0x2d39e07bdccfL, true);
      Method updateMethod = ReflectionAccess.method(-216541476291964958L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateProjectState(long key, boolean state) {
    String[] flags = ProxyHandle.controlFlags();
    try {
      Object futureHolder = ReflectionAccess.field(2320396424196404650L, key).get(this);
      Object[] getArgs = ReflectionAccess.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionAccess.method(2558018593818866837L, key);
      Object result;
      try {
        result = getMethod.invoke(futureHolder, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      if (flags == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] dispatchArgs = flags;
        if (key >= 0L) {
          if (flags == null && application == null) {
            return;
          }
          dispatchArgs = ReflectionAccess.args((Runnable) () -> {
            try {
              long lambdaKey = 97174904191024L;
              if (!project.isDisposed()) {
                Object consumer = ReflectionAccess.field(4222858400413472573L, lambdaKey).get(this);
                Object[] acceptArgs = ReflectionAccess.args(project, Boolean.valueOf(state));
                Method acceptMethod = ReflectionAccess.method(4131614629345778513L, lambdaKey);
                try {
                  acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, ModalityState.nonModal());
        }
        Method dispatchMethod = ReflectionAccess.method(2523741574989023255L, key);
        try {
          dispatchMethod.invoke(application, dispatchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred launchLicensingAsync(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long superKey = key ^ 0L;
      int superKeyHigh = (int) (superKey >>> 32);
      int superKeyLow = (int) (superKey << 32 >>> 32);
      long asyncKey = key ^ 0x1f7edc549db7L;
      String[] flags = ProxyHandle.controlFlags();
      Deferred deferred = super.launchLicensingAsync(superKeyHigh, superKeyLow);
      Object stateHolder = ReflectionAccess.field(4525995699883879254L, key).get(this);
      Object[] firstArgs = ReflectionAccess.noArgs();
      Method firstCheck = ReflectionAccess.method(4398465239123446380L, key);
      boolean checkResult;
      try {
        checkResult = (Boolean) firstCheck.invoke(stateHolder, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean returnInherited;
      if (flags != null) {
        returnInherited = checkResult;
      } else if (!checkResult) {
        returnInherited = true;
      } else {
        Object currentHolder = ReflectionAccess.field(4525995699883879254L, key).get(this);
        Object[] secondArgs = ReflectionAccess.noArgs();
        Method secondCheck = ReflectionAccess.method(4435524123508508183L, key);
        try {
          returnInherited = (Boolean) secondCheck.invoke(currentHolder, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!returnInherited) {
        Object[] asyncArgs = ReflectionAccess.args(GlobalScope.INSTANCE, asyncKey, deferred,
            (Function<Object, Object>) result -> {
          try {
            long lambdaKey = 102149945626859L;
            String[] lambdaFlags = ProxyHandle.controlFlags();
            if (lambdaFlags != null) {
              return result;
            }
            if (result instanceof LicensingFacade) {
              try {
                Object futureHolder = ReflectionAccess.field(1315758490374047707L, lambdaKey).get(this);
                Object[] projectArgs = ReflectionAccess.noArgs();
                Method projectMethod = ReflectionAccess.method(1229115804624621759L, lambdaKey);
                Object projectResult;
                try {
                  projectResult = projectMethod.invoke(futureHolder, projectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Project project = (Project) projectResult;
                Application application = ApplicationManager.getApplication();
                Object[] dispatchArgs = ReflectionAccess.args((Runnable) () -> {
                  try {
                    long callbackKey = 109343633283341L;
                    Object consumer = ReflectionAccess.field(-7230535304325117063L, callbackKey).get(this);
                    Object[] acceptArgs = ReflectionAccess.args(project, (LicensingFacade) result);
                    Method acceptMethod = ReflectionAccess.method(-7463789980516025748L, callbackKey);
                    try {
                      acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, ModalityState.any());
                Method dispatchMethod = ReflectionAccess.method(1258499598737488486L, lambdaKey);
                try {
                  dispatchMethod.invoke(application, dispatchArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable ignored) {
              }
            }
            return result;
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method asyncMethod = ReflectionAccess.method(4435700151580788281L, key);
        Deferred asyncDeferred;
        try {
          asyncDeferred = (Deferred) asyncMethod.invoke(null, asyncArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyHigh >= 0 && asyncDeferred == null) {
          Object[] reportArgs = ReflectionAccess.args(5);
          Method reportMethod = ReflectionAccess.method(4526060087796734090L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asyncDeferred;
      }
      if (deferred != null) {
        return deferred;
      }
      Object[] reportArgs = ReflectionAccess.args(4);
      Method reportMethod = ReflectionAccess.method(4526060087796734090L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return deferred;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void disposeSession(long key) {
    try {
      long releaseKey = key ^ 0x6562da997a31L;
      long superKey = key ^ 0L;
      try {
        ReflectionAccess.field(682065242932062272L, key).setBoolean(this, false);
        Object[] releaseArgs = ReflectionAccess.args(releaseKey,
            ReflectionAccess.field(740202286918998783L, key).get(this));
        Method releaseMethod = ReflectionAccess.method(729130238098781746L, key);
        try {
          releaseMethod.invoke(null, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.disposeSession(superKey);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Reports a null value where a not-null one was required.
  private static void throwIllegalState(int code) {
    long key = 96048852907552L;
    String[] flags = ProxyHandle.controlFlags();
    String format;
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5: {
        format = decodeString(499245630 + 15761, -499245630 + -(char) -25226, (int) key);
        break;
      }
      default: {
        format = decodeString(499245630 + 15760, 499245630 + 20226, (int) key);
      }
    }
    int argumentCount;
    if (flags != null) {
      argumentCount = code;
    } else {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5: {
          argumentCount = 2;
          break;
        }
        default: {
          argumentCount = 3;
        }
      }
    }
    Object[] arguments = new Object[argumentCount];
    if (flags == null) {
      switch (code) {
        case 1:
        case 2:
        case 4:
        case 5: {
          arguments[0] = decodeString(499245630 + 15755, -499245630 - 24916, (int) key);
          break;
        }
        case 3: {
          arguments[0] = decodeString(499245630 + 15756, -499245630 - 16553, (int) key);
          break;
        }
        default: {
          arguments[0] = decodeString(499245630 + 15754, 499245630 + 31683, (int) key);
        }
      }
    }
    // Falls through to the following cases when control flags are set.
    switch (code) {
      default: {
        arguments[1] = decodeString(499245630 + 15757, 499245630 + 8643, (int) key);
        if (flags == null) {
          break;
        }
      }
      case 1: {
        arguments[1] = decodeString(499245630 + 15750, 499245630 + 26138, (int) key);
        if (flags == null) {
          break;
        }
      }
      case 2: {
        arguments[1] = decodeString(499245630 + 15751, -499245630 + -(char) -25674, (int) key);
        if (flags == null) {
          break;
        }
      }
      case 4:
      case 5: {
        arguments[1] = decodeString(499245630 + 15752, -499245630 - 19601, (int) key);
      }
    }
    switch (code) {
      default: {
        arguments[2] = decodeString(499245630 + 15753, -499245630 - 18910, (int) key);
      }
      case 1:
      case 2:
      case 4:
      case 5: {
        if (flags == null) {
          break;
        }
      }
      case 3: {
        arguments[2] = decodeString(499245630 + 15746, -499245630 - 10075, (int) key);
      }
    }
    String message = String.format(format, arguments);
    RuntimeException exception;
    switch (code) {
      case 1:
      case 2:
      case 4:
      case 5: {
        exception = new IllegalStateException(message);
        break;
      }
      default: {
        exception = new IllegalArgumentException(message);
      }
    }
    throw exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x29ec) & 0xffff;
    if (decodedTable[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 195;
          break;
        }
        case 1: {
          shift = 118;
          break;
        }
        case 2: {
          shift = 30;
          break;
        }
        case 3: {
          shift = 142;
          break;
        }
        case 4: {
          shift = 74;
          break;
        }
        case 5: {
          shift = 146;
          break;
        }
        case 6: {
          shift = 2;
          break;
        }
        case 7: {
          shift = 10;
          break;
        }
        case 8: {
          shift = 61;
          break;
        }
        case 9: {
          shift = 29;
          break;
        }
        case 10: {
          shift = 32;
          break;
        }
        case 11: {
          shift = 87;
          break;
        }
        case 12: {
          shift = 125;
          break;
        }
        case 13: {
          shift = 205;
          break;
        }
        case 14: {
          shift = 219;
          break;
        }
        case 15: {
          shift = 112;
          break;
        }
        case 16: {
          shift = 197;
          break;
        }
        case 17: {
          shift = 64;
          break;
        }
        case 18: {
          shift = 235;
          break;
        }
        case 19: {
          shift = 25;
          break;
        }
        case 20: {
          shift = 27;
          break;
        }
        case 21: {
          shift = 78;
          break;
        }
        case 22: {
          shift = 107;
          break;
        }
        case 23: {
          shift = 188;
          break;
        }
        case 24: {
          shift = 120;
          break;
        }
        case 25: {
          shift = 180;
          break;
        }
        case 26: {
          shift = 183;
          break;
        }
        case 27: {
          shift = 105;
          break;
        }
        case 28: {
          shift = 73;
          break;
        }
        case 29: {
          shift = 252;
          break;
        }
        case 30: {
          shift = 141;
          break;
        }
        case 31: {
          shift = 232;
          break;
        }
        case 32: {
          shift = 104;
          break;
        }
        case 33: {
          shift = 110;
          break;
        }
        case 34: {
          shift = 176;
          break;
        }
        case 35: {
          shift = 251;
          break;
        }
        case 36: {
          shift = 175;
          break;
        }
        case 37: {
          shift = 202;
          break;
        }
        case 38: {
          shift = 224;
          break;
        }
        case 39: {
          shift = 244;
          break;
        }
        case 40: {
          shift = 192;
          break;
        }
        case 41: {
          shift = 28;
          break;
        }
        case 42: {
          shift = 216;
          break;
        }
        case 43: {
          shift = 9;
          break;
        }
        case 44: {
          shift = 49;
          break;
        }
        case 45: {
          shift = 231;
          break;
        }
        case 46: {
          shift = 47;
          break;
        }
        case 47: {
          shift = 44;
          break;
        }
        case 48: {
          shift = 185;
          break;
        }
        case 49: {
          shift = 109;
          break;
        }
        case 50: {
          shift = 4;
          break;
        }
        case 51: {
          shift = 124;
          break;
        }
        case 52: {
          shift = 223;
          break;
        }
        case 53: {
          shift = 86;
          break;
        }
        case 54: {
          shift = 165;
          break;
        }
        case 55: {
          shift = 136;
          break;
        }
        case 56: {
          shift = 143;
          break;
        }
        case 57: {
          shift = 34;
          break;
        }
        case 58: {
          shift = 13;
          break;
        }
        case 59: {
          shift = 156;
          break;
        }
        case 60: {
          shift = 246;
          break;
        }
        case 61: {
          shift = 169;
          break;
        }
        case 62: {
          shift = 148;
          break;
        }
        case 63: {
          shift = 70;
          break;
        }
        case 64: {
          shift = 46;
          break;
        }
        case 65: {
          shift = 230;
          break;
        }
        case 66: {
          shift = 154;
          break;
        }
        case 67: {
          shift = 113;
          break;
        }
        case 68: {
          shift = 150;
          break;
        }
        case 69: {
          shift = 41;
          break;
        }
        case 70: {
          shift = 21;
          break;
        }
        case 71: {
          shift = 160;
          break;
        }
        case 72: {
          shift = 242;
          break;
        }
        case 73: {
          shift = 199;
          break;
        }
        case 74: {
          shift = 238;
          break;
        }
        case 75: {
          shift = 211;
          break;
        }
        case 76: {
          shift = 158;
          break;
        }
        case 77: {
          shift = 66;
          break;
        }
        case 78: {
          shift = 213;
          break;
        }
        case 79: {
          shift = 108;
          break;
        }
        case 80: {
          shift = 245;
          break;
        }
        case 81: {
          shift = 173;
          break;
        }
        case 82: {
          shift = 206;
          break;
        }
        case 83: {
          shift = 45;
          break;
        }
        case 84: {
          shift = 225;
          break;
        }
        case 85: {
          shift = 145;
          break;
        }
        case 86: {
          shift = 229;
          break;
        }
        case 87: {
          shift = 191;
          break;
        }
        case 88: {
          shift = 212;
          break;
        }
        case 89: {
          shift = 241;
          break;
        }
        case 90: {
          shift = 94;
          break;
        }
        case 91: {
          shift = 186;
          break;
        }
        case 92: {
          shift = 253;
          break;
        }
        case 93: {
          shift = 220;
          break;
        }
        case 94: {
          shift = 221;
          break;
        }
        case 95: {
          shift = 115;
          break;
        }
        case 96: {
          shift = 42;
          break;
        }
        case 97: {
          shift = 33;
          break;
        }
        case 98: {
          shift = 208;
          break;
        }
        case 99: {
          shift = 254;
          break;
        }
        case 100: {
          shift = 239;
          break;
        }
        case 101: {
          shift = 162;
          break;
        }
        case 102: {
          shift = 184;
          break;
        }
        case 103: {
          shift = 81;
          break;
        }
        case 104: {
          shift = 133;
          break;
        }
        case 105: {
          shift = 210;
          break;
        }
        case 106: {
          shift = 249;
          break;
        }
        case 107: {
          shift = 217;
          break;
        }
        case 108: {
          shift = 126;
          break;
        }
        case 109: {
          shift = 171;
          break;
        }
        case 110: {
          shift = 62;
          break;
        }
        case 111: {
          shift = 36;
          break;
        }
        case 112: {
          shift = 200;
          break;
        }
        case 113: {
          shift = 0;
          break;
        }
        case 114: {
          shift = 172;
          break;
        }
        case 115: {
          shift = 92;
          break;
        }
        case 116: {
          shift = 123;
          break;
        }
        case 117: {
          shift = 177;
          break;
        }
        case 118: {
          shift = 20;
          break;
        }
        case 119: {
          shift = 91;
          break;
        }
        case 120: {
          shift = 40;
          break;
        }
        case 121: {
          shift = 93;
          break;
        }
        case 122: {
          shift = 90;
          break;
        }
        case 123: {
          shift = 152;
          break;
        }
        case 124: {
          shift = 127;
          break;
        }
        case 125: {
          shift = 19;
          break;
        }
        case 126: {
          shift = 26;
          break;
        }
        case 127: {
          shift = 38;
          break;
        }
        case 128: {
          shift = 203;
          break;
        }
        case 129: {
          shift = 196;
          break;
        }
        case 130: {
          shift = 187;
          break;
        }
        case 131: {
          shift = 1;
          break;
        }
        case 132: {
          shift = 144;
          break;
        }
        case 133: {
          shift = 11;
          break;
        }
        case 134: {
          shift = 218;
          break;
        }
        case 135: {
          shift = 164;
          break;
        }
        case 136: {
          shift = 82;
          break;
        }
        case 137: {
          shift = 207;
          break;
        }
        case 138: {
          shift = 102;
          break;
        }
        case 139: {
          shift = 37;
          break;
        }
        case 140: {
          shift = 71;
          break;
        }
        case 141: {
          shift = 60;
          break;
        }
        case 142: {
          shift = 3;
          break;
        }
        case 143: {
          shift = 215;
          break;
        }
        case 144: {
          shift = 14;
          break;
        }
        case 145: {
          shift = 56;
          break;
        }
        case 146: {
          shift = 65;
          break;
        }
        case 147: {
          shift = 83;
          break;
        }
        case 148: {
          shift = 6;
          break;
        }
        case 149: {
          shift = 121;
          break;
        }
        case 150: {
          shift = 95;
          break;
        }
        case 151: {
          shift = 168;
          break;
        }
        case 152: {
          shift = 190;
          break;
        }
        case 153: {
          shift = 24;
          break;
        }
        case 154: {
          shift = 234;
          break;
        }
        case 155: {
          shift = 236;
          break;
        }
        case 156: {
          shift = 98;
          break;
        }
        case 157: {
          shift = 79;
          break;
        }
        case 158: {
          shift = 240;
          break;
        }
        case 159: {
          shift = 89;
          break;
        }
        case 160: {
          shift = 226;
          break;
        }
        case 161: {
          shift = 174;
          break;
        }
        case 162: {
          shift = 84;
          break;
        }
        case 163: {
          shift = 194;
          break;
        }
        case 164: {
          shift = 214;
          break;
        }
        case 165: {
          shift = 237;
          break;
        }
        case 166: {
          shift = 181;
          break;
        }
        case 167: {
          shift = 88;
          break;
        }
        case 168: {
          shift = 155;
          break;
        }
        case 169: {
          shift = 178;
          break;
        }
        case 170: {
          shift = 50;
          break;
        }
        case 171: {
          shift = 53;
          break;
        }
        case 172: {
          shift = 153;
          break;
        }
        case 173: {
          shift = 59;
          break;
        }
        case 174: {
          shift = 103;
          break;
        }
        case 175: {
          shift = 48;
          break;
        }
        case 176: {
          shift = 111;
          break;
        }
        case 177: {
          shift = 101;
          break;
        }
        case 178: {
          shift = 85;
          break;
        }
        case 179: {
          shift = 39;
          break;
        }
        case 180: {
          shift = 227;
          break;
        }
        case 181: {
          shift = 8;
          break;
        }
        case 182: {
          shift = 182;
          break;
        }
        case 183: {
          shift = 23;
          break;
        }
        case 184: {
          shift = 69;
          break;
        }
        case 185: {
          shift = 204;
          break;
        }
        case 186: {
          shift = 67;
          break;
        }
        case 187: {
          shift = 137;
          break;
        }
        case 188: {
          shift = 198;
          break;
        }
        case 189: {
          shift = 222;
          break;
        }
        case 190: {
          shift = 17;
          break;
        }
        case 191: {
          shift = 7;
          break;
        }
        case 192: {
          shift = 209;
          break;
        }
        case 193: {
          shift = 151;
          break;
        }
        case 194: {
          shift = 63;
          break;
        }
        case 195: {
          shift = 132;
          break;
        }
        case 196: {
          shift = 157;
          break;
        }
        case 197: {
          shift = 138;
          break;
        }
        case 198: {
          shift = 129;
          break;
        }
        case 199: {
          shift = 97;
          break;
        }
        case 200: {
          shift = 140;
          break;
        }
        case 201: {
          shift = 52;
          break;
        }
        case 202: {
          shift = 54;
          break;
        }
        case 203: {
          shift = 147;
          break;
        }
        case 204: {
          shift = 130;
          break;
        }
        case 205: {
          shift = 179;
          break;
        }
        case 206: {
          shift = 68;
          break;
        }
        case 207: {
          shift = 201;
          break;
        }
        case 208: {
          shift = 16;
          break;
        }
        case 209: {
          shift = 12;
          break;
        }
        case 210: {
          shift = 96;
          break;
        }
        case 211: {
          shift = 80;
          break;
        }
        case 212: {
          shift = 72;
          break;
        }
        case 213: {
          shift = 76;
          break;
        }
        case 214: {
          shift = 58;
          break;
        }
        case 215: {
          shift = 119;
          break;
        }
        case 216: {
          shift = 248;
          break;
        }
        case 217: {
          shift = 22;
          break;
        }
        case 218: {
          shift = 149;
          break;
        }
        case 219: {
          shift = 114;
          break;
        }
        case 220: {
          shift = 233;
          break;
        }
        case 221: {
          shift = 170;
          break;
        }
        case 222: {
          shift = 5;
          break;
        }
        case 223: {
          shift = 247;
          break;
        }
        case 224: {
          shift = 163;
          break;
        }
        case 225: {
          shift = 134;
          break;
        }
        case 226: {
          shift = 161;
          break;
        }
        case 227: {
          shift = 43;
          break;
        }
        case 228: {
          shift = 117;
          break;
        }
        case 229: {
          shift = 228;
          break;
        }
        case 230: {
          shift = 100;
          break;
        }
        case 231: {
          shift = 15;
          break;
        }
        case 232: {
          shift = 166;
          break;
        }
        case 233: {
          shift = 31;
          break;
        }
        case 234: {
          shift = 75;
          break;
        }
        case 235: {
          shift = 255;
          break;
        }
        case 236: {
          shift = 193;
          break;
        }
        case 237: {
          shift = 167;
          break;
        }
        case 238: {
          shift = 99;
          break;
        }
        case 239: {
          shift = 128;
          break;
        }
        case 240: {
          shift = 57;
          break;
        }
        case 241: {
          shift = 131;
          break;
        }
        case 242: {
          shift = 139;
          break;
        }
        case 243: {
          shift = 77;
          break;
        }
        case 244: {
          shift = 18;
          break;
        }
        case 245: {
          shift = 159;
          break;
        }
        case 246: {
          shift = 51;
          break;
        }
        case 247: {
          shift = 35;
          break;
        }
        case 248: {
          shift = 116;
          break;
        }
        case 249: {
          shift = 55;
          break;
        }
        case 250: {
          shift = 135;
          break;
        }
        case 251: {
          shift = 250;
          break;
        }
        case 252: {
          shift = 243;
          break;
        }
        case 253: {
          shift = 106;
          break;
        }
        case 254: {
          shift = 189;
          break;
        }
        default: {
          shift = 122;
        }
      }
      int mixedKey = seed ^ key;
      int evenKey = (mixedKey & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedTable[slot] = new String(chars).intern();
    }
    return decodedTable[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] stringTable;
  private static final String[] decodedTable;

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0015';
    int offset = -1;
    decoding: while (true) {
      int salt = 76;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int checkLimit;
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (stage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  stringTable = decoded;
                  decodedTable = new String[13];
                  break decoding;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decoding;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 53;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              nextStage = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int loopSalt = currentSalt;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char original = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 116;
                break;
              case 1:
                mask = 70;
                break;
              case 2:
                mask = 88;
                break;
              case 3:
                mask = 76;
                break;
              case 4:
                mask = 59;
                break;
              case 5:
                mask = 82;
                break;
              default:
                mask = 2;
                break;
            }
            target[targetIndex] = (char) (original ^ (loopSalt ^ mask));
            position++;
            if (currentSalt != 0) {
              checkLimit = 1;
              break;
            }
            loopSalt = currentSalt;
            target = buffer;
            targetIndex = currentSalt;
          }
        }
      }
    }
  }
}
