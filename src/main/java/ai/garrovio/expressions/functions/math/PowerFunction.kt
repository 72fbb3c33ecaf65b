/*
 * Declares the Power formula function. The base may be Float or Integer, the exponent is
 * restricted to Integer, and the result is declared as Float whatever the argument types.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object PowerFunction : FunctionDeclaration() {
    override val name: String = "Power"

    override val retType: ExpressionType = PrimitiveType.Float

    override val arguments by lazy {
        argsListAndCheck(
            argument(
                "base", setOf(PrimitiveType.Float, PrimitiveType.Integer),
                "The number to raise to the\u00a0exponent\u00a0power. If\u00a0base\u00a0is negative,\u00a0exponent\u00a0must be an integer."
            ),
            argument("exponent", PrimitiveType.Integer, "The exponent to raise\u00a0base\u00a0to.")
        )
    }

    override val description: String = "Calculates a number raised to a power"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/power"

}
