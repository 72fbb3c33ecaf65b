package ai.garrovio.types.graph.expression

/**
 * An object property reached by name, with the properties reached below it in [subElement].
 */
data class QuotedFieldElement(
    val name: String,
    val type: FieldType,
    val subElement: QuotedFieldElement? = null,
) {
    /**
     * The dotted path of names from this property down, e.g. a.b.
     */
    val propertyName: String
        get() = subElement?.let { "$name.${it.propertyName}" } ?: name
}
