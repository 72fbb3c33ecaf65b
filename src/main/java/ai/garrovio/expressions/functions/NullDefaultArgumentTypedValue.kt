package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.ExpressionType

/**
 * This value is intended to represent NULL as a default value.
 * */
class NullDefaultArgumentTypedValue(override val type: ExpressionType) : DefaultArgumentTypedValue {
    /**
     * Required arguments are ignored; the result is always Empty, whatever the declared type.
     */
    override fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression =
        Empty

    /**
     * Prints as NULL for display.
     */
    override fun toString(): String = "NULL"
}
