package ai.garrovio.expressions.parser.domain.api

import ai.garrovio.expressions.parser.domain.columns.ColumnFound
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsed
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsedContext
import ai.garrovio.expressions.parser.domain.columns.ExpressionWithColumnsParsedFactory

object APIEntityParsedFactory : ExpressionWithColumnsParsedFactory {
	/**
	 * Non-greedy, so "${a}${b}" yields two matches.
	 */
	private val apiRegexVariables = Regex("""\$\{(.*?)\}""")
	private val variableNameRegex = Regex("""^[a-zA-Z_][a-zA-Z0-9_ ()]*$""")
	override fun create(context: ExpressionWithColumnsParsedContext): ExpressionWithColumnsParsed {
		val expression = context.expression
		val resolveContext = context.resolveContext
		// groupValues holds the whole match and the inner name. The whole match fails the name
		// regex because of "$", so only names survive, paired with the "$" index; the column
		// starts at the "{" after it, as ColumnFound expects one opener. An empty "${}" is dropped.
		val columnsFound =
			this.apiRegexVariables
				.findAll(expression)
				.flatMap { result -> result.groupValues.map { name -> name to result.range.first } }
				.filter { (name, _) -> this.variableNameRegex.matches(name) }
				.map { (name, start) -> ColumnFound(name, start + 1) }
				.toList()

		return APIEntityParsed(expression, resolveContext, columnsFound)
	}
}
