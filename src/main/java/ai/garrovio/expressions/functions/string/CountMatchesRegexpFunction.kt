/*
 * Declares the CountMatchesRegexp formula function as a singleton signature. It takes a string, a
 * regular-expression pattern and an optional case-sensitivity flag, and it returns an Integer
 * count of matches. The argument list is built lazily by argsListAndCheck on first access.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object CountMatchesRegexpFunction : FunctionDeclaration() {

    override val name = "CountMatchesRegexp"
    override val description = "Finds and counts all regular expression matches"
    override val documentationUrl = "/data-transformation/formulas/string-functions/countmatchesregexp"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("searchRegexp", SemanticType.Regexp, "A regular expression to search for"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            )
        )
    }

    /**
     * Integer fits a match count. For example, "a" in "banana" counts 3 matches.
     */
    override val retType: ExpressionType = PrimitiveType.Integer
}
