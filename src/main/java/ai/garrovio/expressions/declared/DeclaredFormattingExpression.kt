/*
 * Declared formatting expression holding raw text, an optional typed parse, an optional enum type
 * and a timezone string. Only the raw text is hashed, so type and timezone never change the hashed
 * id.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.language.main.TypedGarrovioExpression
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

data class DeclaredFormattingExpression(
    val rawExpression: String,
    val parsedExpression: TypedGarrovioExpression?,
    val type: EnumType?,
    val timezone: String?,
) : ProvidesHashedId, DeclaredExpression {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; nothing sets it.
     */
    override var hasRowNum: Boolean = false
        private set

    /**
     * This fixed empty list is also outside the constructor, so every instance reports no
     * dependencies whatever its parse holds.
     */
    override val dependsOn: List<String> = emptyList()

    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(rawExpression)
    }

    companion object {
        val empty = DeclaredFormattingExpression("", null, null, null)
    }
}
