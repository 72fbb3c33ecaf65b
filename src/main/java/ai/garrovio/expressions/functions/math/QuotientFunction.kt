/*
 * Declares the Quotient formula function, which takes a dividend and a divisor that may each be
 * Float or Integer. Its declared return type stays Integer whatever the argument types are.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object QuotientFunction : FunctionDeclaration() {
    override val name: String = "Quotient"

    /**
     * The return type stays Integer even for Float inputs, because this object does not override
     * inferReturnType the way MaxInRowFunction does.
     */
    override val retType: ExpressionType = PrimitiveType.Integer

    override val arguments by lazy {
        argsListAndCheck(
            argument("dividend", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"),
            argument("divisor", setOf(PrimitiveType.Float, PrimitiveType.Integer), "A number expression"),
        )
    }

    override val description: String = "Quotient of the division of 'dividend' by 'divisor'"
    override val documentationUrl: String = "/data-transformation/formulas/math-functions/quotient"
}
