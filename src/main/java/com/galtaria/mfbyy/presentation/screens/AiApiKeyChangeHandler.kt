/*
 * Adapts a one-argument String callback into a call on the AI view model. Invoking it forwards the
 * text to updateApiKey on the view model it was built with.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.AiViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to the view model's onAiApiKeyChange handler.
class AiApiKeyChangeHandler(
    aiViewModel: AiViewModel
) : FunctionReferenceImpl(1, aiViewModel, AiViewModel::class.java, "onAiApiKeyChange", "onAiApiKeyChange(Ljava/lang/String;)V", 0), Function1<String, Any?> {

    override fun invoke(p1: String) {
        onAiApiKeyChanged(p1)
    }

    fun onAiApiKeyChanged(query: String) {
        (this.receiver as AiViewModel).updateApiKey(query)
    }
}
