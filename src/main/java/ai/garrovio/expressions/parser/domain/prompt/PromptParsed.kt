/*
 * Finds where a column completion starts in a prompt and builds the backtick-quoted insertion text
 * with its new caret position.
 */
package ai.garrovio.expressions.parser.domain.prompt

import ai.garrovio.expressions.parser.domain.columns.ColumnFound
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsed
import ai.garrovio.expressions.resolve.ResolveContext

class PromptParsed(
    private val expr: String,
    resolveContext: ResolveContext,
    columnsFound: List<ColumnFound>
) : ExpressionWithColumnsParsed(
    expr, resolveContext, columnsFound
) {
    
    private val startCompletionMark = " @"
    
    override fun startOfTheCompletion(caret: Int): Int? {
        // Gives the index after the last " @" before the caret, so "a @b" with caret 4 gives 3; a
        // leading "@" counts only at caret 1.
        return expr.take(caret).findLastAnyOf(listOf(startCompletionMark))?.let { (pos, _) ->
            pos + startCompletionMark.length
        }
            ?: if (caret == 1 && expr.startsWith("@")) 1 else null
    }
    
    override fun pasteCompletion(
        name: String,
        nodeAlias: String?,
        start: Int
    ): Pair<String, Int> {
        val addAlias = nodeAlias?.let { " from table '$nodeAlias'" } ?: ""
        val quotedName = "`$name`$addAlias"
        // For example, "`x`" pasted at 5 leaves the caret at 7.
        val newCarriagePos = start + quotedName.length - 1
        return quotedName to newCarriagePos
    }
}
