/*
 * Wraps the activity's dp method in a one-argument function object, so a stored activity instance
 * converts integers when invoked.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to PlayerOverlayActivity.dp
class DpConverter(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    PlayerOverlayActivity::class.java,
    "dp",
    "dp(I)I",
    0
), (Int) -> Any? {
    /**
     * The receiver must be a PlayerOverlayActivity, since it is cast before the call.
     */
    override fun invoke(value: Int): Int = (receiver as PlayerOverlayActivity).dp(value)
}
