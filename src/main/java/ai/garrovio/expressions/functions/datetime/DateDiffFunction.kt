/*
 * Declares the DateDiff formula, which returns an Integer from two date, time or datetime values
 * and a date or time unit. The per-argument type sets alone would allow a time to be mixed with a
 * date. To prevent this, checkParamTypes applies cross-argument rules first and only then hands
 * the list to the base check. The first rule that fails returns a Highlighter for the offending
 * argument.
 */
package ai.garrovio.expressions.functions.datetime

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object DateDiffFunction : FunctionDeclaration() {

    override val name = "DateDiff"

    override val retType: ExpressionType = PrimitiveType.Integer

    override val description: String = "Calculates the difference between two dates, times, or datetime based on the date or time part requested"

    override val arguments: List<FunctionArgument> by lazy(LazyThreadSafetyMode.NONE) {
        argsListAndCheck(
            argument("dateTime1", setOf(PrimitiveType.Date, PrimitiveType.Time, PrimitiveType.DateTime), "Date, time, or datetime value. Should be less than dateTime2"),
            argument("dateTime2", setOf(PrimitiveType.Date, PrimitiveType.Time, PrimitiveType.DateTime), "Date, time, or datetime value"),
            argument("datePart", setOf(EnumType.DateValueOption, EnumType.TimeValueOption), "This indicates the units of time that you want to add, ex. DateValueOption.YEAR")
        )
    }

    // A time value can only be compared with another time value, using a time part
    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        // Each read uses getOrNull, so a short list leaves the later slots null. The null checks
        // below then skip any rule that involves an absent argument.
        val dt1 = params.getOrNull(0)
        val dt2 = params.getOrNull(1)
        val opt = params.getOrNull(2)

        // Example: (Time, Date, ...) reports argument index 1 as expecting Time, while (Time) with
        // nothing after it matches no rule here.
        if (dt1?.type == PrimitiveType.Time && dt2?.type != PrimitiveType.Time && dt2 != null) {
            return argumentTypeError(dt2, 1, setOf(PrimitiveType.Time))
        }

        if (dt1?.type != PrimitiveType.Time && dt1 != null && dt2?.type == PrimitiveType.Time) {
            return argumentTypeError(dt1, 0, setOf(PrimitiveType.Time))
        }

        // Only reached when neither earlier rule fired. With two times, any unit other than
        // TimeValueOption, such as DateValueOption, is rejected at index 2.
        if (dt1?.type == PrimitiveType.Time && dt2?.type == PrimitiveType.Time && opt?.type != EnumType.TimeValueOption && opt != null) {
            return argumentTypeError(opt, 2, setOf(EnumType.TimeValueOption))
        }

        return super.checkParamTypes(params)
    }

    override val documentationUrl: String = "/data-transformation/formulas/date-and-time-functions/datediff"
}
