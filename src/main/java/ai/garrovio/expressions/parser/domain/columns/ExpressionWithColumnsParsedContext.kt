/*
 * Carries the expression text and the resolve context that a column-expression factory turns into
 * a parsed expression.
 */
package ai.garrovio.expressions.parser.domain.columns

import ai.garrovio.expressions.parser.domain.parsed.ParsedContext
import ai.garrovio.expressions.resolve.ResolveContext

data class ExpressionWithColumnsParsedContext(
	val expression: String,
	val resolveContext: ResolveContext,
) : ParsedContext
