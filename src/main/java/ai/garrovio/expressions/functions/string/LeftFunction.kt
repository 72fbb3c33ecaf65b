/*
 * Declares the Left formula function, which takes a text and an Integer length and yields a
 * String, described as the leftmost substring of that length. Neither argument carries a default
 * value, so both are required, and the list is built lazily on first read.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object LeftFunction : FunctionDeclaration() {
    override val name = "Left"
    override val retType: ExpressionType = PrimitiveType.String
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
            argument("length", PrimitiveType.Integer, "Length of the resulting text")
        )
    }
    override val description: String = "Returns a leftmost substring of a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/left"
}
