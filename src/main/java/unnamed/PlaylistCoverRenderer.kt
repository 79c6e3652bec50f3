/*
 * Decodes an image from a content or file Uri, center-crops it into a 1024x1024 ARGB canvas with
 * the caller's zoom and pan, and writes it as a JPEG named after id in the app's files directory.
 * Returns the absolute path, or null if decoding gives no bitmap or any exception is thrown.
 */
package unnamed

internal suspend fun renderPlaylistCover(
    src: android.net.Uri,
    manager: LibraryViewModel,
    zoom: Float,
    panX: Float,
    panY: Float,
    id: String
): String? {
    try {
        // On API 28 and later the decoder uses a software allocator, because a hardware bitmap
        // cannot be drawn onto the software Canvas below. Older versions use MediaStore or
        // BitmapFactory instead.
        val originalBitmap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val source = if (src.scheme == "content") {
                android.graphics.ImageDecoder.createSource(manager.context.contentResolver, src)
            } else if (src.scheme == "file" || (src.path != null && src.path!!.startsWith("/"))) {
                android.graphics.ImageDecoder.createSource(java.io.File(src.path ?: ""))
            } else {
                android.graphics.ImageDecoder.createSource(manager.context.contentResolver, src)
            }
            android.graphics.ImageDecoder.decodeBitmap(source) {
                decoder, info, s -> decoder.allocator = android.graphics.ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            if (src.scheme == "content") {
                @Suppress("DEPRECATION")
                android.provider.MediaStore.Images.Media.getBitmap(manager.context.contentResolver, src)
            } else {
                android.graphics.BitmapFactory.decodeFile(src.path)
            }
        } ?: return null

        // Standardize to a 1024x1024 square
        val size = 1024
        val result = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(result)

        val srcWidth = originalBitmap.width.toFloat()
        val srcHeight = originalBitmap.height.toFloat()
        // A 2000x1000 source has ratio 2 and a base size of 2048x1024, while a 1000x2000 source
        // gets 1024x2048, so the shorter side fills the square.
        val srcRatio = srcWidth / srcHeight
        
        // Center-crop base size
        val initialScale = if (srcRatio > 1f) {
            Pair((size * srcRatio), size.toFloat())
        } else {
            Pair(size.toFloat(), (size / srcRatio))
        }

        // Apply user zoom
        val finalW = initialScale.first * zoom
        val finalH = initialScale.second * zoom
        
        // Translation in the 1024px coordinate system
        val viewToBitmapMultiplier = 1024f 
        // Pan is a fraction of the output size, so panX 0.1 shifts the image 102.4 px to the
        // right.
        val translateX = panX * viewToBitmapMultiplier
        val translateY = panY * viewToBitmapMultiplier

        val matrix = android.graphics.Matrix()
        // Scale and Translate
        matrix.postScale(finalW / srcWidth, finalH / srcHeight)
        
        // Centering baseline
        val baseTranslateX = (size - finalW) / 2f
        // Offsets go negative when the image overflows the square: finalW 2048 gives -512, which
        // trims equal margins from both sides.
        val baseTranslateY = (size - finalH) / 2f
        
        matrix.postTranslate(baseTranslateX + translateX, baseTranslateY + translateY)
        
        canvas.drawBitmap(originalBitmap, matrix, null)

        val outputFileName = "playlist_cover_${id}.jpg"
        val outputFile = java.io.File(manager.context.filesDir, outputFileName)
        
        // Writes at JPEG quality 90, and a file already saved for the same id is overwritten.
        java.io.FileOutputStream(outputFile).use { out ->
            result.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)
        }
        
        if (originalBitmap != result) {
            originalBitmap.recycle()
        }
        
        return outputFile.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
