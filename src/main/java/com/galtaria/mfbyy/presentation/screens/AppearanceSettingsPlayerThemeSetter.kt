/*
 * Wraps a SettingsStore as a (String) -> Unit callback, so each call passes the string straight to
 * the store as the player theme preference.
 */
package com.galtaria.mfbyy.presentation.screens

import unnamed.SettingsStore

internal class AppearanceSettingsPlayerThemeSetter(private val receiver: SettingsStore) : kotlin.jvm.functions.Function1<String, Unit> {

	override fun invoke(s: String) {
		setPlayerTheme(s)
	}
	

    
    
    /**
     * 对应Kotlin中的函数引用 `SettingsStore::setPlayerThemePreference`。
     */
    fun setPlayerTheme(s: String) {
	  receiver.setPlayerThemePreference(s);
	}
}
