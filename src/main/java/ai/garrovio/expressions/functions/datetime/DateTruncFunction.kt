/*
 * Declares DateTrunc, which truncates a date, time or datetime to the unit named by a date-part
 * option. It overrides two base steps. inferReturnType makes the result type follow the first
 * argument. checkParamTypes requires a Date to be paired with DateValueOption and a Time with
 * TimeValueOption, then hands off to the base check. A DateTime may take either option, as far as
 * this object is concerned.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateTruncFunction : FunctionDeclaration() {
    override val name = "DateTrunc"
    override val retType: ExpressionType = PrimitiveType.DateTime
    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument(
                name = "dateTime",
                type = setOf(
                    PrimitiveType.Date,
                    PrimitiveType.Time,
                    PrimitiveType.DateTime
                ),
                description = "Date, time, or datetime value"
            ),
            argument(
                name = "datePart",
                type = setOf(
                    EnumType.DateValueOption,
                    EnumType.TimeValueOption
                ),
                description = "This indicates the units of time that you want to add, ex. DateValueOption.MONTH"
            )
        )
    }
    override val description = "Truncates (rounds) a datetime to the specified precision"
    override val documentationUrl = "/data-transformation/formulas/date-and-time-functions/datetrunc"

    /**
     * Returns the first argument's type unchanged, so a Date input yields Date and a Time input
     * yields Time. Only an empty parameter list falls back to DateTime.
     */
    override fun inferReturnType(params: List<ExpressionType>): ExpressionType =
        params.getOrNull(0) ?: retType

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        val dateTimeParam = params.getOrNull(0)
        // Only plain dates and times restrict which date-part option is allowed
        val requiredType = when (dateTimeParam?.type) {
            PrimitiveType.Date -> EnumType.DateValueOption
            PrimitiveType.Time -> EnumType.TimeValueOption
            else -> return super.checkParamTypes(params)
        }

        val datePartParam = params.getOrNull(1)
        // A typed second argument that differs from the required option is reported at index 1.
        // For example, a Date paired with TimeValueOption gets an error listing only
        // DateValueOption. A missing or untyped second argument is let through.
        if (datePartParam?.type != null && datePartParam.type != requiredType) {
            return argumentTypeError(datePartParam, 1, setOf(requiredType))
        }

        return super.checkParamTypes(params)
    }

}
