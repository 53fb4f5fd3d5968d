package com.fenvolia.retrofit.wavenet

import androidx.annotation.Keep

@Keep
enum class AudioEncoding {
    LINEAR16,
    MP3,
    OGG_OPUS
}
