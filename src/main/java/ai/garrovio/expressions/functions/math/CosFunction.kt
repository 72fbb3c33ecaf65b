/*
 * Declares the Cos formula function: one Float or Integer argument, read as radians, with a Float
 * return type and help text.
 */
package ai.garrovio.expressions.functions.math

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object CosFunction : FunctionDeclaration() {
    override val name = "Cos"
    override val retType: ExpressionType = PrimitiveType.Float
    /**
     * The list is created on first access without thread synchronisation. Accepting Integer lets
     * whole-number expressions be passed without a cast, even though the result is Float.
     */
    override val arguments by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument( "number", setOf(PrimitiveType.Float, PrimitiveType.Integer),"A number expression, should be expressed in radians")
        )
    }
    override val description = "Computes the cosine of its argument"
    override val documentationUrl = "/data-transformation/formulas/trigonometric-functions/cos"
}
