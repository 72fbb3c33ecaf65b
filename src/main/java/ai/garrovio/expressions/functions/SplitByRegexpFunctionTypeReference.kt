/*
 * Subclasses Kodein's TypeReference so the generic argument SplitByRegexpFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.SplitByRegexpFunction

import org.kodein.type.TypeReference

class SplitByRegexpFunctionTypeReference:TypeReference<SplitByRegexpFunction>()
