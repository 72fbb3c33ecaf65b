package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import kotlinx.serialization.Serializable

@Serializable
data class FormattingExpression(
    val expression: String,
    val timezoneIndex: Int = -1,
    @Deprecated("Use timezoneIndex instead") val timezone: String = "NONE"
) : TypeKindProvider {
    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive

    // Without an explicit index, takes the number after "Timezone" in the legacy name, or -1 if it isn't one.
    fun timezoneIndexResolved(): Int =
        if (this.timezoneIndex == -1 && this.timezone != "NONE") {
            // E.g. "Timezone3" splits into "" and "3", giving 3; a name without "Timezone" is
            // parsed whole, so "UTC" fails toInt and yields -1.
            runCatching { this.timezone.split("Timezone").last().toInt() }.getOrDefault(-1)
        } else {
            this.timezoneIndex
        }
}
