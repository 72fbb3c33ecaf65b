/*
 * Subclasses Kodein's TypeReference so the generic argument ReplaceRegexpFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.ReplaceRegexpFunction

import org.kodein.type.TypeReference

class ReplaceRegexpFunctionTypeReference:TypeReference<ReplaceRegexpFunction>()
