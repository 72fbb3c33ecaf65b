/*
 * Shared empty completer results to reuse as defaults, plus the grade constants worstGrade -10 and
 * bestGrade 2.
 */
package ai.garrovio.expressions.completer

import ai.garrovio.expressions.resolve.result.ResolveItemDisplayInfo

val emptyCompleterResult = CompleterResult(listOf(), null, ResolveItemDisplayInfo.empty)

val emptyCompletionArray = CompletionArray(arrayOf(), null)

const val worstGrade = -10
const val bestGrade = 2
