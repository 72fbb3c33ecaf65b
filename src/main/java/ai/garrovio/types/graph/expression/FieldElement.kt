package ai.garrovio.types.graph.expression

import ai.garrovio.types.graph.field.IGarrovioField
import kotlinx.serialization.Serializable

/**
 * A field of an [ObjectType].
 */
@Serializable
data class FieldElement(
    override val name: String,
    override val type: FieldType,
    override val format: String? = null,
    val description: String? = null,
) : IGarrovioField
