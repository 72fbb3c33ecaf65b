package ai.garrovio.tools.tools

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import io.github.reactivecircus.cache4k.Cache

/**
 * The logger of cache reads and writes.
 */
object CacheLogger {
    val logger: KLogger = KotlinLogging.logger("CacheLogger")
}

/**
 * Puts the value into the cache; a failing put (e.g. a concurrent modification) is only logged.
 */
fun <K : Any, V : Any> Cache<K, V>.tryPut(key: K, value: V) {
    try {
        put(key, value)
    } catch (t: Throwable) {
        CacheLogger.logger.error(t) { "Catch: Cache put failed" }
    }
}
