/*
 * Declares the Minute formula function as a singleton: a single dateTime argument typed
 * PrimitiveType.Time and an Integer result. It defines only metadata: the name, the types, the
 * help text and a documentation path.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object MinuteFunction : FunctionDeclaration() {

    override val name: String = "Minute"
    override val retType: ExpressionType = PrimitiveType.Integer

    /**
     * Computed once on first read and then reused; LazyThreadSafetyMode.NONE means no lock guards
     * that first computation.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                description = "Date, time, or datetime value",
                type = PrimitiveType.Time,
            ),
        )
    }

    override val description: String = "Extracts minutes from a datetime \\ time"

    override val documentationUrl: String =  "/data-transformation/formulas/date-and-time-functions/minute"
}
