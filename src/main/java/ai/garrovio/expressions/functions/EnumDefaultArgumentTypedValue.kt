/*
 * Default argument for an enum type: the value becomes an enum expression spanning the value text
 * from offset 0, and prints as the type name, a dot, and the value.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.types.graph.expression.EnumType

class EnumDefaultArgumentTypedValue(val v: String, override val type: EnumType) :
    DefaultArgumentTypedValue {

    override fun toGarrovioExpression(requiredArgsOfFunctionInvocation: List<GarrovioExpression>): GarrovioExpression {
        // The invocation's arguments are ignored; the range 0 to v.length covers the whole value
        // text.
        return ai.garrovio.expressions.language.main.Enum(
            v,
            0,
            v.length,
            type,
        )
    }

    override fun toString(): String {
        return "${type.name()}.${v}"
    }
}
