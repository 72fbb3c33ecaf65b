/*
 * Single-method factory for column expressions. Implementations supply only the context-based
 * create. The convenience overload packs the text and resolve context into an
 * ExpressionWithColumnsParsedContext and delegates to it, so a lambda can implement the whole
 * interface.
 */
package ai.garrovio.expressions.parser.domain.columns

import ai.garrovio.expressions.parser.domain.parsed.factory.ParsedFactory
import ai.garrovio.expressions.resolve.ResolveContext

/**
 * Factory interface for creating [ExpressionWithColumnsParsed] instances from parsed context objects.
 */
fun interface ExpressionWithColumnsParsedFactory : ParsedFactory<ExpressionWithColumnsParsedContext> {
	override fun create(context: ExpressionWithColumnsParsedContext): ExpressionWithColumnsParsed

	fun create(
		expression: String,
		resolveContext: ResolveContext
	): ExpressionWithColumnsParsed =
		create(
			ExpressionWithColumnsParsedContext(
				expression = expression,
				resolveContext = resolveContext
			)
		)
}
