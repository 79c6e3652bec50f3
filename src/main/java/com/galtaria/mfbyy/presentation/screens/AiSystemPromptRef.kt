package com.galtaria.mfbyy.presentation.screens

import kotlin.jvm.internal.FunctionReference
import unnamed.AiViewModel

class AiSystemPromptRef(
    receiver: Any?,
) : FunctionReference(1, receiver, AiViewModel::class.java, "updateCustomPrompt", "updateCustomPrompt(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    /**
     * A receiver that is not an AiViewModel fails the cast here, on every call.
     */
    override fun invoke(prompt: String) {
        (receiver as AiViewModel).updateCustomPrompt(prompt)
    }
}
