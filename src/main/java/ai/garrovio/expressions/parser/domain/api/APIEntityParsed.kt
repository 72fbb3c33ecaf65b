/*
 * Completion begins after the last "@" before the caret, and a chosen name is inserted as
 * "${name}", the same form APIEntityParsedFactory scans for columns.
 */
package ai.garrovio.expressions.parser.domain.api

import ai.garrovio.expressions.parser.domain.columns.ColumnFound
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsed
import ai.garrovio.expressions.resolve.ResolveContext

class APIEntityParsed(
	private val expr: String,
	resolveContext: ResolveContext,
	columnsFound: List<ColumnFound>,
) : ExpressionWithColumnsParsed(expr, resolveContext, columnsFound) {
	private val startCompletionMark = "@"
	override fun startOfTheCompletion(caret: Int): Int? =
		expr
			.take(caret)
			.findLastAnyOf(listOf(startCompletionMark))
			?.let { (i, _) -> i + startCompletionMark.length }

	override fun pasteCompletion(
		name: String,
		nodeAlias: String?,
		start: Int,
	): Pair<String, Int> {
		val quotedName = "\${$name}"
		// Places the caret just before the closing brace: start 3 with "${ab}" (length 5) gives 7.
		val newCarriagePos = start + quotedName.length - 1
		return Pair(quotedName, newCarriagePos)
	}
}
