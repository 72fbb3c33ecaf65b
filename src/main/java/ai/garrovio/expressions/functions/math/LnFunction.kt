/*
 * Declares the Ln formula function: one numeric argument, a Float return type, and help text
 * describing the natural logarithm.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object LnFunction : FunctionDeclaration() {
    override val name = "Ln"
    override val retType: ExpressionType = PrimitiveType.Float
    /**
     * The list is built lazily on first read with LazyThreadSafetyMode.NONE. Integer input is
     * accepted because the logarithm of a whole number is generally fractional.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument( "number", setOf(PrimitiveType.Float, PrimitiveType.Integer),"A number expression")
        )
    }
    override val description = "Returns the natural logarithm of a number (base e)"
    override val documentationUrl = "/data-transformation/formulas/math-functions/ln"
}
