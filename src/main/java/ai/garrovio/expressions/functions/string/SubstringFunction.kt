/*
 * Declares the Substring formula function as a singleton FunctionDeclaration returning String,
 * taking a text value, a start index and an optional length.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object SubstringFunction : FunctionDeclaration() {
    override val name: String = "Substring"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Built lazily without locking; the help text marks startIndex as 1-based, and when [length]
     * is omitted the declared default -1L is supplied in its place, so Substring(s, 2) is treated
     * as Substring(s, 2, -1).
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
            argument("startIndex", PrimitiveType.Integer, "Start index to search after. The start position is 1-based, not 0-based"),
            argument("[length]", PrimitiveType.Integer, "[optional] - length of the returned substring", PrimitiveDefaultArgumentTypedValue.fromInt(-1L))
        )
    }

    override val description: String = "Returns substring starting from the character specified by startIndex, with optionally limited length"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/substring"
}
