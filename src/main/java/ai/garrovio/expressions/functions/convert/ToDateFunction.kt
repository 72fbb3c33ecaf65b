/*
 * Declares the ToDate formula function, which returns Date. It takes the value, a format given
 * either as a String or as a DateFormatTemplateOption enum entry, and an optional location whose
 * default comes from PrimitiveDefaultArgumentTypedValue.fromString(). It also takes an optional
 * fallback for invalid values. Only the last two arguments declare defaults; format has none.
 * Argument types are checked through checkParamTypesStrict.
 */
package ai.garrovio.expressions.functions.convert

import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.functions.FunctionParam
import ai.garrovio.expressions.functions.NullDefaultArgumentTypedValue
import ai.garrovio.expressions.functions.PrimitiveDefaultArgumentTypedValue
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.PrimitiveType

object ToDateFunction : FunctionDeclaration() {

    override val name = "ToDate"
    /**
     * This is also one of the two types replaceInvalidWith accepts, and the type of its null
     * default. Changing it moves both.
     */
    override val retType: ExpressionType = PrimitiveType.Date

    override val arguments by lazy(LazyThreadSafetyMode.NONE) {

        // The declared order is value, format, location, replaceInvalidWith. The two defaulted
        // arguments sit after the two without defaults. Built on first read without
        // synchronization.
        argsListAndCheck(
            arrayOf(
                argument(
                    name = "value",
                    type = AnyType,
                    description = "A value to convert into a date"
                ),
                argument(
                    name = "format",
                    type = setOf(PrimitiveType.String, EnumType.DateFormatTemplateOption),
                    description = "Enum ‘DateFormatTemplateOption’ with the corresponding format of the value, ex. DateFormatTemplateOption.`dd*month`"
                ),
                argument(
                    name = "[location]",
                    type = PrimitiveType.String,
                    description = "[optional:\u00a0UTC\u00a0by default]",
                    default = PrimitiveDefaultArgumentTypedValue.fromString()
                ),
                argument(
                    name = "[replaceInvalidWith]",
                    type = setOf(retType, PrimitiveType.String),
                    description = "[optional:\u00a0null\u00a0by default] - invalid values will be replaced with this parameter",
                    default = NullDefaultArgumentTypedValue(retType)
                )
            )
        )
    }

    override fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkParamTypesStrict(params)
    }

    override val description: String = """Converts value to date type"""
    override val documentationUrl = "/data-transformation/formulas/conversion-functions/todate"

}
