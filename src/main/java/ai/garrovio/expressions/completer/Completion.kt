/*
 * A completion candidate with a grade, display text and insertion text, which rewrites a
 * CompletionLocation by splicing its insertion into the location's input. If the splice fails for
 * any reason, the location comes back unchanged, so callers still get a usable location.
 */
package ai.garrovio.expressions.completer

import ai.garrovio.expressions.resolve.result.ResolveItem

import io.github.oshai.kotlinlogging.KotlinLogging

data class Completion(
    val grade: Int,
    val display: String,
    val insertion: String,
    val resolveItem: ResolveItem<Any>,
    val newCarriagePos: Int = 0,
) {
    private companion object {
        private val logger = KotlinLogging.logger("Completion")
    }

    // Replaces the location's range with the insertion.
    // The result keeps the original start and ends at the new carriage position.
    fun apply(completionLocation: CompletionLocation): CompletionLocation {
        return try {
            val oldInput = completionLocation.input
            val replaceStart = completionLocation.start
            val replaceEnd = completionLocation.end
            // replaceRange throws when start is greater than end or either lies outside the input;
            // for example, input "ab" with start 1, end 1 and insertion "x" gives "axb".
            val newInput = oldInput.replaceRange(replaceStart, replaceEnd, insertion).toString()
            CompletionLocation(
                input = newInput,
                start = completionLocation.start,
                end = newCarriagePos,
            )
        } catch (e: Throwable) {
            // The exception is logged and swallowed, and the copy equals the incoming location.
            logger.catching(e)
            CompletionLocation(
                input = completionLocation.input,
                start = completionLocation.start,
                end = completionLocation.end,
            )
        }
    }

    /**
     * Leaves out display and resolveItem.
     */
    override fun toString(): String {
        return "Completion(grade=$grade, insertion=$insertion, newCarriagePos=$newCarriagePos)"
    }
}
