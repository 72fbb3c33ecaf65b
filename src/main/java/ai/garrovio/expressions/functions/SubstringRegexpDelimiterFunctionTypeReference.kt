/*
 * Subclasses Kodein's TypeReference so the generic argument SubstringRegexpDelimiterFunction stays
 * known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.SubstringRegexpDelimiterFunction

import org.kodein.type.TypeReference

class SubstringRegexpDelimiterFunctionTypeReference:TypeReference<SubstringRegexpDelimiterFunction>()
