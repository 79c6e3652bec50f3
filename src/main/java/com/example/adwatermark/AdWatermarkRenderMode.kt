/*
 * Two render modes; Builder defaults to CONTENT_VIEW for matched Activities.
 */
package com.example.adwatermark

enum class AdWatermarkRenderMode {
    CONTENT_VIEW,
    WINDOW,
}
