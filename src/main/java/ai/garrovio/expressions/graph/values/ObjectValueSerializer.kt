/*
 * Encodes an ObjectValue as a structure with one field, the property map, whose entries are
 * written polymorphically so each Value keeps its concrete kind. Decoding reads that field in a
 * loop until the decoder reports completion and wraps the map in a new ObjectValue.
 */
package ai.garrovio.expressions.graph.values

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ObjectValueSerializer : KSerializer<ObjectValue> {
    /**
     * Polymorphic handling needs every concrete Value class to be registered in the serializers
     * module in use.
     */
    private val valueSerializer = PolymorphicSerializer(Value::class)
    private val valuesSerializer = MapSerializer(String.serializer(), valueSerializer)

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("objectValue") {
        element("value", valuesSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: ObjectValue) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, valuesSerializer, value.value)
        }

    override fun deserialize(decoder: Decoder): ObjectValue =
        decoder.decodeStructure(descriptor) {
            // Starts empty, so input without the value field decodes to an object with no
            // properties.
            var value: Map<String, Value> = emptyMap()
            while (true) when (val index = decodeElementIndex(descriptor)) {
                0 -> value = decodeSerializableElement(descriptor, index, valuesSerializer, value)
                CompositeDecoder.DECODE_DONE -> return@decodeStructure ObjectValue(value)
                else -> error("Unexpected index: $index")
            }
            error("unreachable")
        }
}
