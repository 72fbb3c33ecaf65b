package ai.garrovio.core.highlighter

import ai.garrovio.types.identifiers.pointers.PathIdentity

/**
 * Anything shown to the user about a node of an expression: an error, a warning or a hint.
 * Plain classes, not data classes: two equal-looking highlighters are still two reports.
 */
abstract class Highlighter(val displayText: String) {
    override fun toString() = "${this::class.simpleName}: $displayText"
}

/**
 * A highlighter that makes the expression invalid. Warnings and hints extend Highlighter directly.
 */
abstract class ErrorHighlighter(displayText: String) : Highlighter(displayText)

/**
 * The highlighters of an expression, kept per node identity in the order they were added. Nothing is
 * de-duplicated.
 */
class NodeHighlighters {
    private val byIdentity = LinkedHashMap<PathIdentity, MutableList<Highlighter>>()

    val allHighlighters: List<Highlighter>
        get() = byIdentity.values.flatten()

    fun addHighlighter(identity: PathIdentity, error: Highlighter) {
        byIdentity.getOrPut(identity) { mutableListOf() }.add(error)
    }

    fun addHighlighters(other: NodeHighlighters) {
        other.byIdentity.forEach { (identity, highlighters) -> highlighters.forEach { addHighlighter(identity, it) } }
    }

    /**
     * Only errors count; warnings and hints leave the expression valid.
     */
    fun hasErrors(): Boolean = byIdentity.values.any { list -> list.any { it is ErrorHighlighter } }
}
