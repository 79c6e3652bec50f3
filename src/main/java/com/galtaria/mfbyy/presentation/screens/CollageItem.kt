package com.galtaria.mfbyy.presentation.screens

/**
 * 拼图项
 *
 * @property size 拼图块大小
 * @property gravity 拼图块位置
 */
data class CollageItem(
    val size: Int,
    val gravity: Int,
    val offsetX: Int,
    val offsetY: Int,
    val rotation: Float,
    val tintAttr: Int,
    val circle: Boolean,
    val radius: Int,
)
