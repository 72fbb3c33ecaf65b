/*
 * Subclasses Kodein's TypeReference so the generic argument CountMatchesStringFunction stays known
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.CountMatchesStringFunction

import org.kodein.type.TypeReference

class CountMatchesStringFunctionTypeReference:TypeReference<CountMatchesStringFunction>()
