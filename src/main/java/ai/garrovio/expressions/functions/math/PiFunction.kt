/*
 * Declares the zero-argument Pi formula function with a Float result.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object PiFunction : FunctionDeclaration() {
    override val name: String = "Pi"

    override val retType: ExpressionType = PrimitiveType.Float

    /**
     * Calling argsListAndCheck with nothing gives the function an empty parameter list, so Pi is
     * declared to take no arguments.
     */
    override val arguments by lazy { argsListAndCheck() }

    override val description: String = "Returns the constant that represents pi (~3.14)"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/pi"
}
