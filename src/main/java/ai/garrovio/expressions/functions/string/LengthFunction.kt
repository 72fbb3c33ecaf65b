/*
 * Declares the Length formula function, which takes one required String argument and returns an
 * Integer, described as the length of that text.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object LengthFunction : FunctionDeclaration() {
    override val name = "Length"
    override val retType: ExpressionType = PrimitiveType.Integer
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
        )
    }
    /**
     * Unlike the other declarations here, description has no explicit type, so its type is
     * inferred as String from the literal.
     */
    override val description = "Returns the length of a string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/length"
}
