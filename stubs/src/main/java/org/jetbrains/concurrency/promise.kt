// Stand-in for the host platform: only what this project calls.
@file:JvmName("PromiseKt")
package org.jetbrains.concurrency

/** A promise already resolved with the value. */
fun <T> resolvedPromise(value: T): Promise<T> = Promises.resolvedPromise(value)

/** A promise already resolved with null. */
fun <T> resolvedPromise(): Promise<T> = Promises.resolvedPromise()

/** The results of all the promises, in their order, once each is resolved; rejected when one is. */
fun <T> Collection<Promise<T>>.collectResults(): Promise<List<T>> = Promises.collectResults(this)

/** A promise resolved with the future's result, or rejected with its failure. */
fun <T> java.util.concurrent.CompletableFuture<T>.asPromise(): Promise<T> {
  val promise = AsyncPromise<T>()
  whenComplete { value, error ->
    if (error != null) promise.setError((error as? java.util.concurrent.CompletionException)?.cause ?: error) else promise.setResult(value)
  }
  return promise
}
