/*
 * Declares the signature of the string function Repeat: a text and an Integer count go in, a
 * String comes out, plus a description and documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RepeatFunction : FunctionDeclaration() {
    override val name = "Repeat"

    /**
     * count defaults to 2 through PrimitiveDefaultArgumentTypedValue.fromInt, given as the Long
     * literal 2L; unlike the optional flags in Matches, its name carries no brackets.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value to repeat"),
        argument("count", PrimitiveType.Integer,  "Number of times to repeat", PrimitiveDefaultArgumentTypedValue.fromInt(2L))
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Repeats (merges) a string value multiple times"

    override val documentationUrl = "/data-transformation/formulas/string-functions/repeat"
}
