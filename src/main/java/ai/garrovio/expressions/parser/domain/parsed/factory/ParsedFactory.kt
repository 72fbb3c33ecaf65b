/*
 * Contract for building a Parsed from a context of type C; ExpressionParsedFactory implements it
 * for expressions.
 */
package ai.garrovio.expressions.parser.domain.parsed.factory

import ai.garrovio.expressions.parser.domain.parsed.Parsed
import ai.garrovio.expressions.parser.domain.parsed.ParsedContext

interface ParsedFactory<C : ParsedContext> {
    fun create(context: C): Parsed
}
