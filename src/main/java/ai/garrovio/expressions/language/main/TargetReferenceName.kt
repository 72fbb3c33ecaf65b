/*
 * ReferenceName variant that always passes wasQuoted as false.
 */
package ai.garrovio.expressions.language.main

/**
 * As a data class, equality covers name, offset and length but not wasQuoted.
 */
data class TargetReferenceName(
    override val name: String,
    override val offset: Int,
    override val length: Int
) : ReferenceName(name, offset, length, false) {

    override fun toString(): String {
        return "TargetReferenceName(name=$name, offset=$offset, length=$length)"
    }
}
