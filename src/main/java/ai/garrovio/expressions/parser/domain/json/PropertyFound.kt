/*
 * Records a property matched while a path is resolved: its owning object, name, type, format and
 * the type that applies after the next subscript.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.graph.expression.FieldElement
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.field.IGarrovioField

data class PropertyFound(
    val parent: ObjectType,
    val name: String,
    val type: FieldType,
    val typeAfterNextSubscript: FieldType,
    val format: String?
) {
    /**
     * Drops parent and typeAfterNextSubscript, keeping only name, type and format.
     */
    fun asField(): IGarrovioField = FieldElement(name, type, format)

    companion object {
        // By default, typeAfterNextSubscript is the field's own type.
        fun create(field: IGarrovioField, parent: ObjectType, typeAfterNextSubscript: FieldType = field.type) =
            PropertyFound(parent, field.name, field.type, typeAfterNextSubscript, field.format)
    }
}
