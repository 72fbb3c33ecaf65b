/*
 * Subclasses Kodein's TypeReference so the generic argument RoundDownFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.math.RoundDownFunction

import org.kodein.type.TypeReference

class RoundDownFunctionTypeReference:TypeReference<RoundDownFunction>()
