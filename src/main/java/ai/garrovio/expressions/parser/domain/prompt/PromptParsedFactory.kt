/*
 * Builds a PromptParsed by treating each backtick-delimited span of the expression as a column
 * reference, recorded with the index of its opening backtick.
 */
package ai.garrovio.expressions.parser.domain.prompt

import ai.garrovio.expressions.parser.domain.columns.ColumnFound
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsed
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsedContext
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsedFactory

object PromptParsedFactory : ExpressionWithColumnsParsedFactory {
    override fun create(context: ExpressionWithColumnsParsedContext): ExpressionWithColumnsParsed {
        val (expression, resolveContext) = context
        var currentPosition = 0
        // Odd split pieces lie between backticks, and currentPosition tracks each piece's start,
        // so for "a `b` c" column b gets start 2.
        val columnsFound = expression.split("`").mapIndexedNotNull { i, s ->
            (if (i % 2 == 0) null else ColumnFound(
                name = s,
                start = currentPosition - 1
            )).also { currentPosition += 1 + s.length }
        }
        return PromptParsed(
            expr = expression,
            resolveContext = resolveContext,
            columnsFound = columnsFound
        )
    }
}
