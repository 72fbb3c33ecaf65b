/*
 * Declares the Contains formula function as a singleton signature. It takes a string to search in,
 * a search string and an optional case-sensitivity flag, and it returns a Boolean. The arguments
 * are built lazily through argsListAndCheck, in the positional order shown.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ContainsFunction : FunctionDeclaration() {

    override val name = "Contains"
    override val description = "Returns true if a string contains a search"
    override val documentationUrl = "/data-transformation/formulas/string-functions/contains"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value to search in"),
            argument("search", PrimitiveType.String, "A text value to search for"),
            argument(
                "[isCaseSensitive]",
                PrimitiveType.Boolean,
                "[optional:\u00A0true\u00A0by default]\u00A0- Set false if search should be case insensitive",
                PrimitiveDefaultArgumentTypedValue.fromBool(true)
            )
        )
    }

    override val retType: ExpressionType = PrimitiveType.Boolean
}
