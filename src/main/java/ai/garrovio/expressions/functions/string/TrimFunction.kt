/*
 * Declares the Trim formula function as a singleton FunctionDeclaration returning String, with the
 * text to trim and two optional arguments: the characters to remove and which side to remove them
 * from.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.EnumDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object TrimFunction : FunctionDeclaration() {
    override val name: String = "Trim"
    override val retType: ExpressionType = PrimitiveType.String
    /**
     * Built lazily without locking; both optional arguments carry defaults, a single space for
     * [character] and the SideOption enum value named "Both", so Trim(s) is declared as Trim(s, "
     * ", Both).
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
            argument("[character]", PrimitiveType.String, "A text to trim", PrimitiveDefaultArgumentTypedValue.fromString(" ")),
            argument("[sideOption]", EnumType.SideOption, "LEFT, RIGHT, or BOTH side option, ex. SideOption.BOTH", EnumDefaultArgumentTypedValue("Both", EnumType.SideOption))
        )
    }

    override val description: String = "Trims a string value with the specified character from the left, right, or both sides"
    override val documentationUrl: String = "/data-transformation/formulas/string-functions/trim"
}
