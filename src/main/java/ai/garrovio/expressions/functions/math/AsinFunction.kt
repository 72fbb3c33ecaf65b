/*
 * Declares the Asin function, which takes one number argument of type Float or Integer and has a
 * Float return type. It does not override return-type inference.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object AsinFunction : FunctionDeclaration() {
    override val name: String = "Asin"
    override val retType: ExpressionType = PrimitiveType.Float
    /**
     * The list is computed lazily by argsListAndCheck the first time it is read, with no
     * synchronization guarding it.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression")
        )
    }
    override val description: String = "Computes the inverse sine (arc sine) of its argument"
    override val documentationUrl: String = "/data-transformation/formulas/trigonometric-functions/asin"
}
