/*
 * Encodes an ArrayValue as a two-field structure, type first and elements second. Each element is
 * written polymorphically so its concrete Value subtype survives a round trip. Decoding reads
 * fields in whatever order the format yields until it is done, and it fails when no type was read.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.ArrayType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

public object ArrayValueSerializer : KSerializer<ArrayValue> {
    /**
     * Polymorphic, so each element is tagged with its Value subclass, which must be registered in
     * the serializers module in use.
     */
    private val valueSerializer = PolymorphicSerializer(Value::class)
    private val valuesSerializer = ListSerializer(valueSerializer)

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("arrayValue") {
        element("type", ArrayType.serializer().descriptor)
        element("value", valuesSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: ArrayValue) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ArrayType.serializer(), value.type)
            encodeSerializableElement(descriptor, 1, valuesSerializer, value.value)
        }
    }

    override fun deserialize(decoder: Decoder): ArrayValue {
        return decoder.decodeStructure(descriptor) {
            var type: ArrayType? = null
            // Defaults to empty, so input without a value field decodes to an empty array.
            var values: List<Value> = emptyList()

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> type = decodeSerializableElement(descriptor, 0, ArrayType.serializer(), type)
                    1 -> values = decodeSerializableElement(descriptor, 1, valuesSerializer, values)
                    else -> error("Unexpected index: $index")
                }
            }

            // A missing type field makes requireNotNull throw IllegalArgumentException.
            ArrayValue(
                requireNotNull(type) { "Can't deserialize type value of Array" },
                values,
            )
        }
    }
}
