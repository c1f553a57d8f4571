/*
 * Builds the player's renderers with an FFmpeg-based audio decoder added to the default set, so
 * audio that the device's MediaCodec decoders cannot handle can still play. The constructor turns
 * extension renderers on and enables decoder fallback, and buildAudioRenderers then appends the
 * FFmpeg renderer after the defaults.
 */
package com.welvivel.smartdev.device.music.wycmusic.render;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.FfmpegAudioRenderer;

import java.util.ArrayList;

public class CustomFfmpegRenderersFactory extends DefaultRenderersFactory {

    public CustomFfmpegRenderersFactory(Context context) {
        super(context);
        setExtensionRendererMode(EXTENSION_RENDERER_MODE_ON);
        setEnableDecoderFallback(true);
    }

    @Override
    protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
        // The defaults are added first so they sit earlier in out. ExoPlayer tries renderers in
        // list order, so FFmpeg is reached only for formats none of them support.
        super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, audioSink, eventHandler, eventListener, out);
        // Any Throwable is caught, including errors while constructing the renderer. In that case
        // out keeps only the renderers super added, and playback goes on without FFmpeg.
        try {
            out.add(new FfmpegAudioRenderer(eventHandler, eventListener, audioSink));
        } catch (Throwable t) {
            Log.w("CustomFfmpegRenderersFactory","FfmpegAudioRenderer 初始化失败，仅使用 MediaCodec: " + t);
        }
    }
}
