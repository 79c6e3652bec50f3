package com.galtaria.mfbyy.presentation.screens

import kotlin.jvm.internal.FunctionReference
import unnamed.SettingsViewModel

/**
 * The name and signature given here must match onCustomBaseUrlChange(String), because these
 * references compare them for equality.
 */
class CustomBaseUrlRef(
    receiver: Any?,
) : FunctionReference(1, receiver, SettingsViewModel::class.java, "onCustomBaseUrlChange", "onCustomBaseUrlChange(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(url: String) {
        (receiver as SettingsViewModel).onCustomBaseUrlChange(url)
    }
}
