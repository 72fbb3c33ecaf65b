/*
 * Declares the Degrees formula function, which converts one numeric argument from radians to
 * degrees and is typed as Float.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DegreesFunction : FunctionDeclaration() {
    override val name = "Degrees"
    override val retType: ExpressionType = PrimitiveType.Float
    /**
     * The list is built once, on first read, without locking. Integer is accepted because a whole
     * number of radians still yields a fractional degree value.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument( "number", setOf(PrimitiveType.Float, PrimitiveType.Integer),"A number expression")
        )
    }
    override val description = "Converts radians to degrees"
    override val documentationUrl = "/data-transformation/formulas/trigonometric-functions/degrees"
}
