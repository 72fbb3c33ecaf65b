/*
 * Subclasses Kodein's TypeReference so the generic argument CountMatchesRegexpFunction stays known
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.CountMatchesRegexpFunction

import org.kodein.type.TypeReference

class CountMatchesRegexpFunctionTypeReference:TypeReference<CountMatchesRegexpFunction>()
