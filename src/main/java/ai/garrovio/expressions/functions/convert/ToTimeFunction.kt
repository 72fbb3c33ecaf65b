/*
 * Declares the ToTime formula function, whose result is Time. The arguments are value, a format
 * given as a String or a TimeFormatTemplateOption enum, an optional location string and an
 * optional replaceInvalidWith value. Parameters are checked only by the base strict check.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionArgument
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToTimeFunction : FunctionDeclaration() {
    override val name: String
        get() = "ToTime"
    override val description: String
        get() = "Converts value to the time type"
    override val documentationUrl: String
        get() = "/data-transformation/formulas/conversion-functions/totime"

    override val retType: ExpressionType = PrimitiveType.Time
    /**
     * Built once, on first read. format is given no default value, while location and
     * replaceInvalidWith both carry defaults. location's default comes from
     * PrimitiveDefaultArgumentTypedValue.fromString(). replaceInvalidWith accepts a Time or a
     * String and defaults to null typed as Time.
     */
    override val arguments: List<FunctionArgument> by lazy {
        argsListAndCheck(
            argument(
                "value", AnyType, "A value to convert into a time"
            ),
            argument(
                "format",
                setOf(PrimitiveType.String, EnumType.TimeFormatTemplateOption),
                "Enum ‘TimeFormatTemplateOption’ with the corresponding format of the value, ex. TimeFormatTemplateOption.`HH:mm`"
            ),
            argument(
                "[location]",
                PrimitiveType.String,
                "[optional:\u00A0UTC\u00A0by default]",
                PrimitiveDefaultArgumentTypedValue.fromString()
            ),
            argument(
                "[replaceInvalidWith]",
                setOf(retType, PrimitiveType.String),
                "[optional:\u00A0null\u00A0by default] - invalid values will be replaced with this parameter",
                NullDefaultArgumentTypedValue(retType)
            )
        )
    }

    /**
     * Unlike ToString, no rule ties the allowed format types to the type of the value here.
     */
    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? = checkParamTypesStrict(params)
}
