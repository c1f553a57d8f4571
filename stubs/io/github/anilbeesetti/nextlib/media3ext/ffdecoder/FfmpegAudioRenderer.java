/*
 * Stand-in for nextlib's FFmpeg audio renderer, which no registry reached here serves (and whose
 * FFmpeg native library could not load on a JVM anyway). It hands on to media3's own
 * MediaCodecAudioRenderer, which decodes what the platform's codecs support and plays raw PCM.
 */
package io.github.anilbeesetti.nextlib.media3ext.ffdecoder;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

public class FfmpegAudioRenderer extends MediaCodecAudioRenderer {

    public FfmpegAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        super(currentApplication(), MediaCodecSelector.DEFAULT, eventHandler, eventListener, audioSink);
    }

    /**
     * MediaCodecAudioRenderer needs a Context and this constructor gets none, so the process's
     * Application is taken from the framework's ActivityThread (not public API, hence reflection).
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to build the audio renderer with", e);
        }
    }
}
