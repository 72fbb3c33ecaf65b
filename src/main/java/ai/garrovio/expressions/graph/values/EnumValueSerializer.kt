/*
 * Writes an EnumValue as a two-field structure, the type's name and the nullable chosen string,
 * and reads it back. Serialization emits both fields in index order, while deserialization loops
 * over decoded indices in whatever order they arrive, filling locals until the decoder reports the
 * structure is done, then builds the value.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.EnumType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object EnumValueSerializer : KSerializer<EnumValue> {
    private val stringSerializer = String.serializer()
    private val stringNullableSerializer = String.serializer().nullable

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("enumValue") {
        element("type", stringSerializer.descriptor)
        element("value", stringSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: EnumValue) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, stringSerializer, value.type.name)
            encodeSerializableElement(descriptor, 1, stringNullableSerializer, value.value)
        }

    override fun deserialize(decoder: Decoder): EnumValue =
        decoder.decodeStructure(descriptor) {
            var type: EnumType? = null
            var value: String? = null
            while (true) when (val index = decodeElementIndex(descriptor)) {
                // The type travels only as its name and is rebuilt on read through
                // EnumType.valueOf.
                0 -> type = EnumType.valueOf(decodeStringElement(descriptor, index))
                1 -> value = decodeSerializableElement(descriptor, index, stringNullableSerializer, value)
                // A missing type field fails here on the non-null assertion, while a missing value
                // field leaves the value null.
                CompositeDecoder.DECODE_DONE -> return@decodeStructure EnumValue(type!!, value)
                else -> error("Unexpected index: $index")
            }
            // Never reached, because the endless loop ends only by the labelled return or an
            // error.
            error("unreachable")
        }
}
