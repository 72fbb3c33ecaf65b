/*
 * Declares the IsOdd formula function, the Boolean-typed counterpart of IsEven, with one numeric
 * argument.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object IsOddFunction : FunctionDeclaration() {
    override val name = "IsOdd"
    override val retType: ExpressionType = PrimitiveType.Boolean
    /**
     * The list is created once, on first access, without locking. The help text ends with a
     * trailing space, and the argument list otherwise matches the one in IsEven.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument( "number", setOf(PrimitiveType.Float, PrimitiveType.Integer),"A number expression ")
        )
    }
    override val description = "Checks if a value is odd"
    override val documentationUrl = "/data-transformation/formulas/math-functions/isodd"
}
