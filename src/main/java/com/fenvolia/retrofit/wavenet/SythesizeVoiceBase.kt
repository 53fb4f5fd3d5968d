/*
 * Sealed root of the voice choices that InputSynthesize matches on exhaustively.
 */
package com.fenvolia.retrofit.wavenet

sealed class SythesizeVoiceBase
