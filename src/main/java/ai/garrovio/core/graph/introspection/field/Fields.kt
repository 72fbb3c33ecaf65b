package ai.garrovio.core.graph.introspection.field

import ai.garrovio.types.graph.expression.FieldType

/**
 * A field as declared by a data source, e.g. a database column with its type.
 */
data class FieldDeclaration(val name: String, val type: FieldType)

/**
 * Metadata of a table column or preview field. The type decides which column kind holds its values.
 */
data class FieldInfo(
    val id: String,
    val type: FieldType,
    val modificationStatus: FieldModificationStatus = FieldModificationStatus.None,
)

enum class FieldModificationStatus {
    None,

    /**
     * The field is used by a view setting, e.g. a filter rule names it.
     */
    Used,
}
