/*
 * Declares the Radians formula function, which takes one number in degrees, either Float or
 * Integer, and declares a Float result.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object RadiansFunction : FunctionDeclaration() {
    override val name: String = "Radians"

    override val retType: ExpressionType = PrimitiveType.Float

    override val arguments by lazy {
        argsListAndCheck(
            argument("number", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"),
        )
    }

    override val description: String = "Converts degrees to radians"
    /**
     * This documentation path is under the trigonometric section, although the object is declared
     * in the math package.
     */
    override val documentationUrl: String = "/data-transformation/formulas/trigonometric-functions/radians"
}
