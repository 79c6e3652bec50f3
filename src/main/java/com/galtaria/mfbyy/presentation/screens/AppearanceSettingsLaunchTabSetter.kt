/*
 * Wraps a SettingsStore as a (String) -> Unit callback, so each call stores the given string as
 * the launch tab.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsStore

internal class AppearanceSettingsLaunchTabSetter(private val receiver: SettingsStore) : kotlin.jvm.functions.Function1<String, Unit> {

	override fun invoke(s: String) {
		setLaunchTab2(s)
	}
	

    
    
    /**
     * 对应Kotlin中的函数引用 `SettingsStore::setLaunchTab`。
     */
    fun setLaunchTab2(s: String) {
	  receiver.setLaunchTab(s);
	}
}
