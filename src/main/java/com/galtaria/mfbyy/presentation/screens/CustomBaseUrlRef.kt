package com.galtaria.mfbyy.presentation.screens

import kotlin.jvm.internal.FunctionReference
import unnamed.AiViewModel

/**
 * The name and signature given here must match updateBaseUrl(String), because these
 * references compare them for equality.
 */
class CustomBaseUrlRef(
    receiver: Any?,
) : FunctionReference(1, receiver, AiViewModel::class.java, "updateBaseUrl", "updateBaseUrl(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    override fun invoke(url: String) {
        (receiver as AiViewModel).updateBaseUrl(url)
    }
}
