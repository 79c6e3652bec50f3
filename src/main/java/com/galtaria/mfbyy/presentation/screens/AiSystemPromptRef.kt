package com.galtaria.mfbyy.presentation.screens

import kotlin.jvm.internal.FunctionReference
import unnamed.SettingsViewModel

class AiSystemPromptRef(
    receiver: Any?,
) : FunctionReference(1, receiver, SettingsViewModel::class.java, "onAiSystemPromptChange", "onAiSystemPromptChange(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    /**
     * A receiver that is not a SettingsViewModel fails the cast here, on every call.
     */
    override fun invoke(prompt: String) {
        (receiver as SettingsViewModel).onAiSystemPromptChange(prompt)
    }
}
