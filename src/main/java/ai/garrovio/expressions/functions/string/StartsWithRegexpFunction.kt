/*
 * Declares the StartsWithRegexp formula function, a Boolean test over a text value and a regular
 * expression, with optional case sensitivity. Only the signature, description and documentation
 * path are declared here; the matching itself is not.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType

object StartsWithRegexpFunction : FunctionDeclaration() {
    override val retType: ExpressionType = PrimitiveType.Boolean
    override val name = "StartsWithRegexp"
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("searchRegexp", SemanticType.Regexp, "Regular expression to search for"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00a0true\u00a0by default]\u00a0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            ),
        )
    }
    override val description = "Checks if a string starts with a search regular expression"
    override val documentationUrl = "/data-transformation/formulas/string-functions/startswithregexp"
}
