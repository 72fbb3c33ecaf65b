/*
 * Subclasses Kodein's TypeReference so the generic argument SplitByStringNonJsonFunction stays
 * known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.SplitByStringNonJsonFunction

import org.kodein.type.TypeReference

class SplitByStringNonJsonFunctionTypeReference:TypeReference<SplitByStringNonJsonFunction>()
