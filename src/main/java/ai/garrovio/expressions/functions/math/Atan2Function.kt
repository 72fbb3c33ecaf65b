/*
 * Declares the two-argument Atan2 function, whose y and x arguments each accept Float or Integer
 * and whose return type is Float.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object Atan2Function : FunctionDeclaration() {
    override val name: String = "Atan2"
    override val retType: ExpressionType = PrimitiveType.Float
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        // Declaration order is y, then x, so a call passes the ratio's numerator before its
        // denominator. Swapping them changes which position each argument maps to.
        argsListAndCheck(
            argument("y", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"),
            argument("x", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression")
        )
    }
    override val description: String = "Computes the inverse tangent (arc tangent) of the ratio of its two arguments"
    override val documentationUrl: String = "/data-transformation/formulas/trigonometric-functions/atan2"
}
