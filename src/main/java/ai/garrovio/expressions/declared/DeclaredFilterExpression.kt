/*
 * Declared filter holding raw text, an optional typed parse, a row-number flag and its dependency
 * names. Only the raw text feeds the hash, so instances with equal text get equal hashed ids
 * whatever their other fields hold.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.language.main.TypedGarrovioExpression
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

data class DeclaredFilterExpression(
    val rawExpression: String,
    val parsedExpression: TypedGarrovioExpression?,
    override val hasRowNum: Boolean,
    override val dependsOn: List<String>
) : ProvidesHashedId, DeclaredExpression {
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(rawExpression)
    }

    companion object {
        val empty = DeclaredFilterExpression("", null, false, emptyList())
    }
}
