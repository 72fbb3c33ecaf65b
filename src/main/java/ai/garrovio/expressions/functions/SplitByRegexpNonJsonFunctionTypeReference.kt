/*
 * Subclasses Kodein's TypeReference so the generic argument SplitByRegexpNonJsonFunction stays
 * known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.SplitByRegexpNonJsonFunction

import org.kodein.type.TypeReference

class SplitByRegexpNonJsonFunctionTypeReference:TypeReference<SplitByRegexpNonJsonFunction>()
