/*
 * Declares the Now formula function, which takes no arguments and returns a DateTime. Because its
 * result depends on the moment of the call, it overrides isPure to false.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object NowFunction : FunctionDeclaration() {

    override val name: String = "Now"
    override val retType: ExpressionType = PrimitiveType.DateTime

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck()
    }

    override val description: String = "Gets current time and date"

    /**
     * False because two calls made at different times give different values.
     */
    override val isPure: Boolean = false

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/now"

}
