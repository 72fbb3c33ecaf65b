/*
 * Holds a parse result: the root expression, the parentOf map between expressions, and the error
 * highlights that were found.
 */
package ai.garrovio.expressions.parser.domain.parsed

import ai.garrovio.core.highlighter.ErrorHighlighter
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.GarrovioExpression

data class ParseInfo(
    val result: GarrovioExpression,
    val parentOf: Map<GarrovioExpression, GarrovioExpression>,
    val errors: List<ErrorHighlighter>,
) {
    companion object {
        /**
         * Shared placeholder with the Empty expression, no links and no errors.
         */
        val empty = ParseInfo(Empty, emptyMap(), emptyList())
    }
}
