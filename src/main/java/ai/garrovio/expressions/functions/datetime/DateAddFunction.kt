/*
 * Declares the DateAdd formula: a date, time or datetime value, an integer count and a date or
 * time unit enum. The declared result is DateTime, but inferReturnType narrows it from the actual
 * parameter types. Callers therefore see a Date or Time result when the value and the unit agree.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateAddFunction : FunctionDeclaration() {

    override val name = "DateAdd"

    override val retType: ExpressionType = PrimitiveType.DateTime

    override val description: String = "Adds the specified value for the specified date or time part to date, time, or datetime"

    /**
     * The first and third arguments each accept a set of types rather than one. The enum kind
     * passed as the third argument decides the result type in inferReturnType.
     */
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("dateTime", setOf(PrimitiveType.Date, PrimitiveType.Time, PrimitiveType.DateTime), "Date, time, or datetime value"),
            argument("value", PrimitiveType.Integer, "This is the number of units of time that you want to add"),
            argument("datePart", setOf(EnumType.DateValueOption, EnumType.TimeValueOption), "This indicates the units of time that you want to add, ex. DateValueOption.DAY")
        )
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/dateadd"

    // The result keeps the input's type only when the added part matches it; otherwise it becomes a datetime
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType {
        // Missing parameters read as null through getOrNull, so an incomplete call falls to the
        // else branch and yields DateTime instead of throwing. Example: (Date, Integer,
        // DateValueOption) gives Date, while (Date, Integer, TimeValueOption) gives DateTime.
        return when(params.getOrNull(0)) {
            PrimitiveType.Date -> {
                when (params.getOrNull(2)) {
                    EnumType.DateValueOption -> PrimitiveType.Date
                    else -> PrimitiveType.DateTime
                }
            }
            PrimitiveType.Time -> {
                when (params.getOrNull(2)) {
                    EnumType.TimeValueOption -> PrimitiveType.Time
                    else -> PrimitiveType.DateTime
                }
            }
            else -> PrimitiveType.DateTime
        }
    }
}
