/*
 * Wraps one expression's parse result, built beforehand, together with token decorations and
 * bracket pairs that are computed on first use, and serves completion, highlighting and bracket
 * matching from them. Item lookup and expression context here always return null and the empty
 * context. Completion goes to a JsonPathCompleter, and a resolve context can be attached after
 * construction.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.expressions.completer.CompletionArray
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.context.ExpressionContext
import ai.garrovio.expressions.parser.domain.context.emptyExpressionContext
import ai.garrovio.expressions.parser.domain.parsed.Parsed
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.types.graph.expression.FieldType

class JsonPathParsed internal constructor(
    override val expression: String,
    val rootObjectType: FieldType,
    private val parse: JsonPathInfo,
    private val decorations: Lazy<List<Decoration>>,
    private val bracketMatcher: Lazy<Map<Decoration, Decoration>>,
) : Parsed(expression) {

    /**
     * Built on the first completion request and reused by later ones.
     */
    private val completer: JsonPathCompleter by lazy { JsonPathCompleter(this) }

    // precalculated arrays
    private val decorationsArray: Array<Decoration> by lazy { decorations.value.toTypedArray() }

    /**
     * Set only through withResolveContext; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resolveContext: ResolveContext
        private set

    override fun getItemInternal(caret: Int): ResolveItem<Any>? {
        return null
    }

    override fun getItemExpressionContextInternal(caret: Int): ExpressionContext {
        return emptyExpressionContext
    }

    override fun completeInternal(caret: Int): CompletionArray {
        return completer.complete(caret).toArray()
    }

    override fun getBracketPair(caret: Int): Int? {
        return if (expression.isNotEmpty()) {
            // Searches linearly for a decoration that starts exactly at the caret and returns the
            // start of its paired bracket, or null if no key starts there.
            bracketMatcher.value.entries.find { it.key.start == caret }?.value?.start
        } else {
            null
        }
    }

    override fun lexicalAnalysis(): Array<Decoration> =
        if (this.expression.isEmpty()) emptyArray() else decorationsArray

    fun parseJsonPath(): JsonPathInfo {
        return parse
    }

    fun withResolveContext(resolveContext: ResolveContext): JsonPathParsed {
        this.resolveContext = resolveContext
        return this
    }

}
