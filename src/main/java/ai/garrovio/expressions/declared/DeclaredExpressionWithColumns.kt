/*
 * Pairs raw expression text with the set of column names it depends on.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

data class DeclaredExpressionWithColumns(
    val rawExpression: String,
    val dependsOn: Set<String>
) : ProvidesHashedId {
    /**
     * Only the text is hashed, so the dependency set never changes the hashed id.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(rawExpression)
    }

    /**
     * True when at least one column name is present.
     */
    fun hasDependents(): Boolean = dependsOn.isNotEmpty()

    companion object {
        val empty = DeclaredExpressionWithColumns("", emptySet())
    }
}
