/*
 * Declares the DateDiff2 formula: two string date inputs and a DateTimeValueOption unit, with an
 * Integer result for the counted amount between them.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateDiff2Function : FunctionDeclaration() {

    override val name = "DateDiff2"

    override val retType: ExpressionType = PrimitiveType.Integer

    override val description: String = "Amount of 'dateType' between 'dateTime1' and 'dateTime2'"

    /**
     * Built lazily on first read without locking. The list order fixes positions 0, 1 and 2 for
     * dateTime1, dateTime2 and dateType.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("dateTime1", PrimitiveType.String, "TBD"),
            argument("dateTime2", PrimitiveType.String, "TBD"),
            argument("dateType", EnumType.DateTimeValueOption, "TBD")
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/datediff2"
}
