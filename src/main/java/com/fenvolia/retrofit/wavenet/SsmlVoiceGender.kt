package com.fenvolia.retrofit.wavenet

import androidx.annotation.Keep

@Keep
enum class SsmlVoiceGender {
    SSML_VOICE_GENDER_UNSPECIFIED,
    MALE,
    FEMALE,
    NEUTRAL
}
