package ai.garrovio.expressions.completer

import ai.garrovio.expressions.resolve.result.ResolveItemDisplayInfo
import ai.garrovio.expressions.resolve.result.ResolveItemKind

/**
 * Result of the Completer.
 */
data class CompleterResult(
    /**
     * List of all the possible completions.
     */
    val possibleChoices: List<Completion>,
    /**
     * Text modifications that should be applied.
     */
    val completionLocation: CompletionLocation?,
    val parentDisplayInfo: ResolveItemDisplayInfo
) {
    /**
     * Return this completer result, but with only the possibleChoices that matches the string.
     *
     * @param prefix The string to match with.
     */
    fun startsWith(prefix: String): CompleterResult =
        this.copy(possibleChoices =
            possibleChoices.filter {
                // Keeps choices whose display starts with the prefix. For the prefix "sum",
                // "summary" is kept, but an exact "sum" is kept only when it is a function.
                it.display.startsWith(prefix) && // if string length equals completion's display, we match when the item is a function only
                    (it.display != prefix || it.resolveItem.resolveTargetKind == ResolveItemKind.Function)
            }
        )

    /**
     * Prints only the choices, leaving out the location and the parent display info.
     */
    override fun toString(): String = "CompleterResult(possibleChoices=$possibleChoices)"

    /**
     * Apply the text modifications associated with the selected choice.
     *
     * @param completion The completion to select.
     * @return The new text and caret location.
     */
    fun applyByCompletion(completion: Completion): CompletionLocation =
        if (completionLocation == null) {
            // With no location the completion is not applied and a fixed empty location is
            // returned.
            CompletionLocation("", 0, 0)
        } else {
            completion.apply(completionLocation)
        }

    /**
     * Apply the text modifications associated with the selected choice.
     *
     * @param index The index of the choice. Should match the index of [toArray].
     * @return The new text and caret location.
     */
    fun apply(index: Int): CompletionLocation =
        if (completionLocation == null) {
            CompletionLocation("", 0, 0)
        } else {
            // An index outside possibleChoices throws IndexOutOfBoundsException here. That check
            // is not reached when the location is null.
            possibleChoices[index].apply(completionLocation)
        }

    /**
     * Convert to an array.
     */
    fun toArray(): CompletionArray = CompletionArray(possibleChoices.toTypedArray(), completionLocation)
}
