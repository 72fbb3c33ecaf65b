/*
 * Declares the signature of the Right formula function: a text value and an integer length in,
 * text out, with a description and documentation path. The substring logic itself is not in this
 * file.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RightFunction : FunctionDeclaration() {
    override val retType: ExpressionType = PrimitiveType.String
    override val name = "Right"
    /**
     * Neither argument carries a default value, unlike the optional arguments of the split
     * functions.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
            argument("length", PrimitiveType.Integer, "Length of the resulting text")
        )
    }
    override val description = "Returns a rightmost substring of a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/right"
}
