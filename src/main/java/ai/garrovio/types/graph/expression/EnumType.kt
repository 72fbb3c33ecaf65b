package ai.garrovio.types.graph.expression

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An enum of option texts, written in formulas as `TypeName.value`. The known enums are the
 * companion constants; [valueOf] finds them by name.
 *
 * makeQuotation: true always quotes the values in formulas, false never, null only when needed.
 */
@Serializable(with = EnumTypeSerializer::class)
class EnumType private constructor(
    val name: String,
    val values: List<String>,
    val makeQuotation: Boolean? = null,
) : FieldType {

    fun name(): String = name

    fun isEnum(value: String): Boolean = value in values

    override fun toString(): String = name

    companion object {
        private val dateValues = listOf("YEAR", "QUARTER", "MONTH", "DAY")
        private val timeValues = listOf("HOUR", "MINUTE", "SECOND")
        private val dateTemplates = listOf("yyyy*MM*dd", "MM*dd*yy", "dd*month", "shortMonth*dd*yy", "dd*shortMonth*yyyy")
        private val timeTemplates = listOf("HH:mm:ss", "HH:mm", "HH:mmTZ")
        private val dateTimeTemplates = listOf("yyyy*MM*dd HH:mm:ss", "MM*dd*yyyy HH:mm", "dd*shortMonth HH:mm")

        /** Date parts, e.g. DateValueOption.DAY. */
        val DateValueOption = EnumType("DateValueOption", dateValues)
        /** Time parts, e.g. TimeValueOption.HOUR. */
        val TimeValueOption = EnumType("TimeValueOption", timeValues)
        /** Date and time parts together; the date and time options convert to it. */
        val DateTimeValueOption = EnumType("DateTimeValueOption", dateValues + timeValues)
        val SideOption = EnumType("SideOption", listOf("LEFT", "RIGHT", "BOTH"))
        val DecimalSeparator = EnumType("DecimalSeparator", listOf("PERIOD", "COMMA"))

        /** Templates to read text as a date, e.g. DateFormatTemplateOption.`MM*dd*yy`. */
        val DateFormatTemplateOption = EnumType("DateFormatTemplateOption", dateTemplates, true)
        val TimeFormatTemplateOption = EnumType("TimeFormatTemplateOption", timeTemplates, true)
        val DateTimeFormatTemplateOption = EnumType("DateTimeFormatTemplateOption", dateTimeTemplates, true)

        /** Formats to write a date as text. */
        val DateFormatOption = EnumType("DateFormatOption", dateTemplates, true)
        val TimeFormatOption = EnumType("TimeFormatOption", timeTemplates, true)
        val DateTimeFormatOption = EnumType("DateTimeFormatOption", dateTimeTemplates + "MM\\dd\\yyyy HH:mmHTZ", true)

        private val byName: Map<String, EnumType> = listOf(
            DateValueOption, TimeValueOption, DateTimeValueOption, SideOption, DecimalSeparator,
            DateFormatTemplateOption, TimeFormatTemplateOption, DateTimeFormatTemplateOption,
            DateFormatOption, TimeFormatOption, DateTimeFormatOption,
        ).associateBy { it.name }

        fun valueOrNull(name: String): EnumType? = byName[name]

        /**
         * Throws IllegalArgumentException when no enum has this name.
         */
        fun valueOf(name: String): EnumType = requireNotNull(byName[name]) { "No enum type $name" }
    }
}

/**
 * Writes an enum type as its name and reads it back with [EnumType.valueOf].
 */
internal object EnumTypeSerializer : KSerializer<EnumType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ai.garrovio.types.graph.expression.EnumType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: EnumType) = encoder.encodeString(value.name)

    override fun deserialize(decoder: Decoder): EnumType = EnumType.valueOf(decoder.decodeString())
}
