/*
 * A named expression tied to an enum type that is never marked quoted.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.EnumType

data class Enum(
    override val name: String,
    override val offset: Int,
    override val length: Int,
    val enumType: EnumType
) : NamedExpression {
    override val wasQuoted: Boolean = false
}
