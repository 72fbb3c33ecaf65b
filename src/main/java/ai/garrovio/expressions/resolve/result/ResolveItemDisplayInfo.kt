/*
 * Holds the name, signature and description shown for a resolved item; empty leaves all three
 * blank.
 */
package ai.garrovio.expressions.resolve.result

import ai.garrovio.expressions.functions.Description

data class ResolveItemDisplayInfo(
    val displayName: String,
    val signature: Description,
    val description: Description
) {
    companion object {
        val empty = ResolveItemDisplayInfo("", Description(""), Description(""))
    }
}
