/*
 * Declares the Mod formula function, which restricts both dividend and divisor to a single Integer
 * type and declares an Integer result. The neighbouring math functions accept Float as well.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ModuleFunction : FunctionDeclaration() {
    override val name: String = "Mod"

    override val retType: ExpressionType = PrimitiveType.Integer

    override val arguments by lazy {
        argsListAndCheck(
            argument("dividend", PrimitiveType.Integer, "A number expression"),
            argument("divisor", PrimitiveType.Integer, "A number expression"),
        )
    }

    /**
     * The dividend comes first, so under this description Mod(7, 3) is the remainder of 7 divided
     * by 3, which is 1.
     */
    override val description: String = "Returns the modulo value, which is the remainder of dividing " +
        "the first argument by the second argument"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/mod"
}
