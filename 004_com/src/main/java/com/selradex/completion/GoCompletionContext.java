/*
 * Runs completion candidates through a reference processor on several pooled worker threads while
 * candidates are still being gathered. The object returned by getProcessor is a collector built
 * over the same blocking queue, and the workers take candidates from that queue and pass each to
 * the processor. close must be called once collection has finished: it queues the sentinels, helps
 * drain what is left, then blocks until every worker has finished.
 */
package com.selradex.completion;

import com.selradex.psi.impl.GoScopeProcessor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * The queue and the latch are shared with the worker lambdas started in create, so this object and
 * the workers agree on one queue and one count.
 */
class GoCompletionContext implements AutoCloseable {
  @NotNull private final GoReferenceCompletionScopeProcessor processor;
  @NotNull private final GoScopeProcessor collector;
  /**
   * The number of workers started, which close needs so it can queue a sentinel for each of them.
   */
  private final int threadCount;
  @NotNull private final BlockingQueue<GoReferenceCompletionCandidate> candidates;
  /**
   * Starts at threadCount and each worker lowers it by one on exit, whether it stops normally, is
   * cancelled or fails.
   */
  @NotNull private final CountDownLatch done;

  private GoCompletionContext(@NotNull GoReferenceCompletionScopeProcessor processor, @NotNull GoScopeProcessor collector, int threadCount,
                              @NotNull BlockingQueue<GoReferenceCompletionCandidate> candidates, @NotNull CountDownLatch done) {
    this.processor = processor;
    this.collector = collector;
    this.threadCount = threadCount;
    this.candidates = candidates;
    this.done = done;
  }

  // Worker threads consume candidates from the queue until each one receives a sentinel.
  @NotNull
  static GoCompletionContext create(@NotNull GoReferenceCompletionScopeProcessor processor, @NotNull CompletionParameters parameters) {
    // Leaves two processors free but never starts fewer than two workers: 8 processors give 6
    // workers, while 4, 2 or 1 processors give 2.
    int threadCount = Math.max(2, Runtime.getRuntime().availableProcessors() - 2);
    BlockingQueue<GoReferenceCompletionCandidate> q = new LinkedBlockingQueue<>();
    GoCompletionCandidateCollector collector = new GoCompletionCandidateCollector(q, parameters);
    
    processor.setCollectElementsFromImports(false);
    CountDownLatch done = new CountDownLatch(threadCount);
    for (int i = 0; i < threadCount; i++) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          // Each worker holds a read action that is given up when a write action is pending, so a
          // worker can stop through cancellation before it reaches its sentinel.
          ProgressIndicatorUtils.runInReadActionWithWriteActionPriority(() -> {
            try {
              //noinspection InfiniteLoopStatement
              while (true) {
                // The timed poll, rather than a blocking take, lets an idle worker check for
                // cancellation every 30 ms instead of waiting forever on an empty queue.
                GoReferenceCompletionCandidate c = q.poll(30, TimeUnit.MILLISECONDS);
                if (c == null) {
                  ProgressManager.checkCanceled();
                  continue;
                }
                if (c.isSentinel) {
                  break;
                }
                
                processor.processCompletionCandidate(c.element, c.state, c.qualifier);
              }
            }
            catch (InterruptedException e) {
              // An interrupt is reported as a cancellation so that callers see a single way of
              // stopping.
              throw new ProcessCanceledException(e);
            }
          });
        }
        finally {
          // Lowering the count in finally means close never waits forever on a worker that ended
          // with an exception.
          done.countDown();
        }
      });
    }
    
    return new GoCompletionContext(processor, collector, threadCount, q, done);
  }

  @NotNull
  GoScopeProcessor getProcessor() {
    return collector;
  }

  @Override
  public void close() {
    // One sentinel more than the number of workers: the loop below stops when it takes a sentinel,
    // and the extra one still leaves one for each worker.
    for (int i = 0; i < threadCount + 1; i++) {
      candidates.add(GoReferenceCompletionCandidate.createSentinel());
    }

    GoReferenceCompletionCandidate c;
    // The calling thread helps drain the remaining candidates. Sentinels are queued after every
    // real candidate, so a sentinel here means that nothing real is left.
    while ((c = candidates.poll()) != null) {
      if (!c.isSentinel) {
        processor.processCompletionCandidate(c.element, c.state, c.qualifier);
      }
      else {
        break;
      }
    }

    try {
      // Waits for every worker, so all candidates have been processed when close returns.
      done.await();
    }
    catch (InterruptedException e) {
      throw new ProcessCanceledException(e);
    }
  }
}
