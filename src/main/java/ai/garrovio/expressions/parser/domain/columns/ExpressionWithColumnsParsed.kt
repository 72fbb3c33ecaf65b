/*
 * Base for expressions whose only recognised parts are column references that a factory locates up
 * front. Subclasses decide where a completion prefix begins and how a chosen name is written back.
 * The base highlights each found column, offers completions from the resolve context's table
 * fields, and resolves the column under the caret by its name. Bracket matching and expression
 * context are not supported.
 */
package ai.garrovio.expressions.parser.domain.columns

import ai.garrovio.expressions.completer.Completion
import ai.garrovio.expressions.completer.CompletionArray
import ai.garrovio.expressions.completer.CompletionLocation
import ai.garrovio.expressions.completer.emptyCompletionArray
import ai.garrovio.expressions.parser.common.BasicToken
import ai.garrovio.expressions.parser.common.Decoration
import ai.garrovio.expressions.parser.domain.context.ExpressionContext
import ai.garrovio.expressions.parser.domain.context.emptyExpressionContext
import ai.garrovio.expressions.parser.domain.parsed.Parsed
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItem

abstract class ExpressionWithColumnsParsed(
	private val expr: String,
	private val resolveContext: ResolveContext,
	val columnsFound: List<ColumnFound>,
) : Parsed(expr) {

	override fun lexicalAnalysis(): Array<Decoration> =
		columnsFound
			.map { columnFound ->
				Decoration(BasicToken.Column, columnFound.start, columnFound.end)
			}
			.toTypedArray()

	protected abstract fun startOfTheCompletion(
		caret: Int
	): Int?

	protected abstract fun pasteCompletion(
		name: String,
		nodeAlias: String?,
		start: Int
	): Pair<String, Int>

	override fun completeInternal(
		caret: Int
	): CompletionArray {
		val startOfCompletion = startOfTheCompletion(caret)
		if (startOfCompletion != null) {
			// The search prefix is the text from the completion start to the caret; a field
			// matches when its name starts with it, ignoring case.
			val searchString = expr.subSequence(startOfCompletion, caret)
			val completions =
				resolveContext
					.availableTableFields
					.filter { field ->
						field.target.field.name.startsWith(
							prefix = searchString,
							ignoreCase = true
						)
					}
					.map { resolveItem ->
						val (quote, cursor) =
							pasteCompletion(
								name = resolveItem.displayName,
								nodeAlias = resolveItem.target.tableAlias,
								start = caret - searchString.length
							)
						Completion(
							grade = 2,
							display = resolveItem.displayName,
							insertion = quote,
							resolveItem = resolveItem,
							newCarriagePos = cursor
						)
					}.toList().toTypedArray()

			// The range starts one before the completion start so it covers the trigger character:
			// "@" at 2 gives completion start 3 and range start 2.
			return CompletionArray(
				array = completions,
				location = CompletionLocation(
					input = expr,
					start = startOfCompletion - 1,
					end = caret
				)
			)
		}
		return emptyCompletionArray
	}

	override fun getBracketPair(caret: Int): Int? = null

	/**
	 * The caret must be strictly inside a column's range: a column at start 4 named "ab" ends at
	 * 7, so only carets 5 and 6 match.
	 */
	override fun getItemInternal(caret: Int): ResolveItem<Any>? =
		columnsFound
			.firstOrNull { columnFound ->
				columnFound.start < caret && caret < columnFound.end
			}?.let {
				resolveContext.resolveName(it.name).resolvedTo
			}

	override fun getItemExpressionContextInternal(caret: Int): ExpressionContext = emptyExpressionContext
}
