/*
 * Holds a property name built from a last property name and a suffix, with an optional type.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.graph.expression.FieldType

data class PropertyInfo(
    val lastPropertyName: String?,
    val suffix: String,
    val type: FieldType? = null
) {
    /**
     * Null when lastPropertyName is null. For example, "items" with the suffix "[0]" gives
     * "items[0]".
     */
    val name: String? = lastPropertyName?.let { it + suffix }

    companion object {
        internal val emptyPropertyInfo: PropertyInfo = PropertyInfo(null, "")
    }
}
