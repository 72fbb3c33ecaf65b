/*
 * Declares the signature of the string function Pad: text, pad text, an Integer target length and
 * a side option go in, a String comes out, plus a description and documentation path.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object PadFunction : FunctionDeclaration() {
    override val name = "Pad"

    /**
     * sideOption is typed EnumType.SideOption, whose values the description lists as LEFT, RIGHT
     * or BOTH; unlike the bracketed arguments in Matches and Replace, it is given no default
     * value.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) { argsListAndCheck(
        argument("string", PrimitiveType.String, "A text value"),
        argument("padString", PrimitiveType.String, "The text to pad string with"),
        argument("length", PrimitiveType.Integer, "Target length"),
        argument("[sideOption]", EnumType.SideOption, "LEFT, RIGHT or BOTH sides option, ex. SideOption.RIGHT")
    ) }


    override val retType: ExpressionType = PrimitiveType.String

    override val description = "Pads a value with the specified string from the left, right or both sides"

    override val documentationUrl = "/data-transformation/formulas/string-functions/pad"
}
