/*
 * Builds a renderers factory for audio-only playback. Its audio sink takes float output from the
 * engine at build time and passes the pitch-correction flag through as AudioTrack playback params.
 * Audio runs through a downsampling processor and then an extra processor. The video, text and
 * camera-motion overrides add nothing to the output list, so none of those renderers are created.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.VideoRendererEventListener
import java.util.ArrayList

class CustomRenderersFactory(
    private val allowFloat: Boolean,
    private val engine: DualPlayerEngine,
    ctx: Context
) : DefaultRenderersFactory(ctx) {

    /**
     * DefaultRenderersFactory calls this while building audio renderers, passing in its own float
     * and pitch settings.
     */
    override fun buildAudioSink(
        ctx: Context,
        enableFloat: Boolean,
        pitchCorrection: Boolean
    ): AudioSink {
        // Not applied; float output is taken from the engine.
        val requestedFloat = enableFloat && allowFloat
        // DefaultAudioProcessorChain runs the given processors in order, downsampling first,
        // before its own silence-skipping and speed/pitch stages.
        return DefaultAudioSink.Builder(ctx)
            .setEnableFloatOutput(engine.isFloatOutputEnabled())
            .setEnableAudioTrackPlaybackParams(pitchCorrection)
            .setAudioProcessorChain(
                DefaultAudioSink.DefaultAudioProcessorChain(
                    DownsamplingAudioProcessor(),
                    ExtraAudioProcessor()
                )
            )
            .build()
    }

    // Skip building video, text, and camera motion renderers.
    override fun buildVideoRenderers(context: Context, extensionRendererMode: Int, mediaCodecSelector: MediaCodecSelector, enableDecoderFallback: Boolean, eventHandler: Handler, eventListener: VideoRendererEventListener, allowedVideoJoiningTimeMs: Long, out: ArrayList<Renderer>) {}
    override fun buildTextRenderers(context: Context, output: TextOutput, outputLooper: Looper, extensionRendererMode: Int, out: ArrayList<Renderer>) {}
    override fun buildCameraMotionRenderers(context: Context, extensionRendererMode: Int, out: ArrayList<Renderer>) {}
}
