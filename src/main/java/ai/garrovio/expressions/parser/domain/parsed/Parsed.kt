/*
 * Provides a base for parsed text that answers caret-based queries: completions, the resolved item
 * and the expression context at a position. Each public query delegates to its abstract Internal
 * method and caches the answer per caret. On any throwable it logs the failure and returns a
 * fallback instead of rethrowing. Subclasses handle lexical decoration and bracket matching with
 * no caching.
 */
package ai.garrovio.expressions.parser.domain.parsed

import ai.garrovio.expressions.completer.CompletionArray
import ai.garrovio.expressions.completer.emptyCompletionArray
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.context.ExpressionContext
import ai.garrovio.expressions.parser.domain.context.emptyExpressionContext
import ai.garrovio.expressions.resolve.result.ResolveItem
import io.github.oshai.kotlinlogging.KotlinLogging

abstract class Parsed(open val expression: String) {
    abstract fun completeInternal(
        caret: Int,
    ): CompletionArray

    /**
     * A failed computation stores no entry, so the same caret is computed again on the next call.
     */
    private val completions = mutableMapOf<Int, CompletionArray>()
    fun complete(
        caret: Int,
    ): CompletionArray {
        try {
            return completions.getOrPut(caret) { completeInternal(caret) }
        } catch (throwable: Throwable) {
            exceptionsLogger.error {
                "Completion of '$expression' failed with:\n $throwable"
            }
            return emptyCompletionArray
        }

    }


    abstract fun getItemInternal(caret: Int): ResolveItem<Any>?

    private val items = mutableMapOf<Int, ResolveItem<Any>?>()
    /**
     * getOrPut treats a stored null as absent, so a caret whose item is null calls getItemInternal
     * again on every request.
     */
    fun getItem(caret: Int): ResolveItem<Any>? {
        try {
            return items.getOrPut(caret) { getItemInternal(caret) }
        } catch (throwable: Throwable) {
            exceptionsLogger.error {
                "Getting item information on position $caret of '$expression' failed with:\n $throwable"
            }
            return null
        }
    }

    abstract fun getItemExpressionContextInternal(caret: Int): ExpressionContext

    private val expressionContexts = mutableMapOf<Int, ExpressionContext>()
    fun getItemExpressionContext(caret: Int): ExpressionContext {
        try {
            return expressionContexts.getOrPut(caret) { getItemExpressionContextInternal(caret) }
        } catch (throwable: Throwable) {
            exceptionsLogger.error {
                "Getting expression context on position $caret of '$expression' failed with:\n $throwable"
            }
            return emptyExpressionContext
        }
    }

    abstract fun lexicalAnalysis(): Array<Decoration>
    abstract fun getBracketPair(caret: Int): Int?

    companion object {
        // A single logger named ParserExceptions is shared by all instances, and each message
        // lambda runs only when error logging is enabled.
        private val exceptionsLogger = KotlinLogging.logger("ParserExceptions")
    }
}
