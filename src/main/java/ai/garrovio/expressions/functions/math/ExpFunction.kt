/*
 * Declares the Exp formula function: one numeric exponent, a Float return type, a short
 * description and a relative documentation path.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ExpFunction : FunctionDeclaration() {
    override val name = "Exp"
    override val retType: ExpressionType = PrimitiveType.Float
    /**
     * The list is created lazily on first access, with no synchronisation. Both numeric types are
     * allowed as the exponent, and either one gives a Float result.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument( "number", setOf(PrimitiveType.Float, PrimitiveType.Integer),"A number expression")
        )
    }
    override val description = "Returns Euler's number e (~2.718) raised to a power"
    override val documentationUrl = "/data-transformation/formulas/math-functions/exp"
}
