/*
 * Declares the signature of the Reverse formula function: one text argument and a text result,
 * plus the description and documentation path shown for it. No evaluation logic is declared here.
 */
package ai.garrovio.expressions.functions.string

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ReverseFunction : FunctionDeclaration() {
    override val retType: ExpressionType = PrimitiveType.String
    override val name = "Reverse"
    /**
     * The list is built once, on first read rather than when the object is created, with no
     * locking on that first read.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("string", PrimitiveType.String, "A text value"),
        )
    }
    override val description = "Reverses an input string value"
    override val documentationUrl = "/data-transformation/formulas/string-functions/reverse"
}
