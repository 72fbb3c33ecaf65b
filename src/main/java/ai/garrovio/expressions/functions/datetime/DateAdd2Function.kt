/*
 * Declares the DateAdd2 formula signature used for type checking. It takes a string date input, an
 * integer amount and a DateTimeValueOption unit, and declares a DateTime result.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateAdd2Function : FunctionDeclaration() {

    override val name = "DateAdd2"

    override val retType: ExpressionType = PrimitiveType.DateTime

    override val description: String = "Adding 'addValue' amount of 'dateType' to 'dateTime'"

    /**
     * Built on first read without locking, since LazyThreadSafetyMode.NONE skips synchronization.
     * The order of this list fixes each argument's position: dateTime at 0, addValue at 1 and
     * dateType at 2.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("dateTime", PrimitiveType.String, "TBD"),
            argument("addValue", PrimitiveType.Integer, "TBD"),
            argument("dateType", EnumType.DateTimeValueOption, "TBD")
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/dateadd-1"
}
