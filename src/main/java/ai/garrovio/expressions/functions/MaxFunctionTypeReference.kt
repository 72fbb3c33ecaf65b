@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.MaxFunction

import org.kodein.type.TypeReference

/**
 * Subclasses Kodein's TypeReference so the generic argument MaxFunction stays known at runtime.
 */
class MaxFunctionTypeReference:TypeReference<MaxFunction>()
