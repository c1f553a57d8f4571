/*
 * Routes a local resource to a player or viewer chosen from its type string. Audio plays
 * in-process on a static MediaPlayer, while video, image and text/PDF each start a nested
 * activity, passing the resource path (and, for documents, the name and type) as intent extras.
 * Playback state lives in static fields: the audio player here and the video player in
 * VideoPlayActivity. That lets isPlaying, pause and start act on either player without holding an
 * activity. start() acts on currentType, which play or start(resourceUnit) must set first, and
 * each nested activity reports a stopped state to the registered callback when destroyed.
 */
package com.welvivel.smartdev.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.LocalResourceUnit;
import com.welvivel.smartdev.callback.MultiMediaPlayStatusCallback;
import com.welvivel.smartdev.databinding.DocumentDisplayViewBinding;
import com.welvivel.smartdev.databinding.ImageDisplayViewBinding;
import com.welvivel.smartdev.databinding.VideoPlayViewBinding;
import com.welvivel.smartdev.util.DocumentOpsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiMediaPlayer {

    private final static Logger MultiMediaPlayerLogger = LoggerFactory.getLogger(MultiMediaPlayer.class);
    /**
     * Intent extra keys shared by the launching methods below and the nested activities that read
     * them back; both sides must use the same constant.
     */
    private static final String MULTIMEDIA_RESOURCE_PATH = "path";
    private static final String MULTIMEDIA_RESOURCE_NAME = "name";
    private static final String MULTIMEDIA_RESOURCE_TYPE = "type";

    /**
     * Last resource type seen by play or start(resourceUnit); start() dereferences it, so calling
     * start() before either of those throws on null.
     */
    private static String currentType;
    /**
     * Set by every nested activity in onCreate, so it points at whichever display activity was
     * created last, held weakly so it does not keep that activity alive.
     */
    private static WeakReference<AppCompatActivity> activity;

    /**
     * Audio-only player; video uses the separate static player in VideoPlayActivity.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Receives false from each nested activity's onDestroy; a later registration replaces the
     * earlier one.
     */
    private static MultiMediaPlayStatusCallback multiMediaPlayStatusCallback;

    /**
     * Each type test is an independent substring check, not an else-chain. "video/mp4" opens the
     * video activity, "text/plain" and "application/pdf" both open the document activity, and a
     * type matching none of the words does nothing beyond updating currentType.
     */
    public static void play(Context context, LocalResourceUnit resourceUnit) {
        // 播放资源对应的路径
        final String httpUrl = resourceUnit.getPath();
        final String resourceName = resourceUnit.getName();
        // 更新当前资源类型
        currentType = resourceUnit.getType();

        if (currentType.contains("audio")) {
            playAudioResource(httpUrl);
        }
        if (currentType.contains("video")) {
            playVideoResource(context, httpUrl);
        }
        if (currentType.contains("image")) {
            displayImageResource(context, httpUrl);
        }
        if (currentType.contains("text") || currentType.contains("pdf")) {
            displayDocumentResource(context, resourceName, currentType, httpUrl);
        }
    }

    /**
     * True if either the in-process audio player or the video activity's shared player is playing;
     * both are checked because either may be active.
     */
    public static boolean isPlaying() {
        MultiMediaPlayerLogger.info("音频&视频是否正在播放... ");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return true;
        }
        if (VideoPlayActivity.mMediaPlayer != null && VideoPlayActivity.mMediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * Pauses whichever of the two players is currently playing; the isPlaying guards avoid calling
     * pause on an idle player.
     */
    public static void pause() {
        MultiMediaPlayerLogger.error("停止当前资源的处理... ");
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (VideoPlayActivity.mMediaPlayer != null && VideoPlayActivity.mMediaPlayer.isPlaying()) {
            VideoPlayActivity.mMediaPlayer.pause();
        }
    }

    /**
     * Lets the caller switch currentType before resuming, so the matching player is the one
     * restarted.
     */
    public static void start(LocalResourceUnit resourceUnit) {
        MultiMediaPlayerLogger.info("继续当前资源的处理... ");
        // 更新当前资源类型
        currentType = resourceUnit.getType();
        start();
    }

    /**
     * Resumes only a player that already exists and is not playing. It creates nothing, so if the
     * video activity has released its player, a video resume does nothing.
     */
    public static void start() {
        if (currentType.contains("audio")) {
            if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {
                return;
            }
            mMediaPlayer.start();
        }
        if (currentType.contains("video")) {
            if (VideoPlayActivity.mMediaPlayer != null && !VideoPlayActivity.mMediaPlayer.isPlaying()) {
                VideoPlayActivity.mMediaPlayer.start();
            }
        }
    }

    /**
     * The previous audio player is released first so only one audio stream exists. prepare() is
     * synchronous, so this blocks until the source is ready, and an IOException is logged rather
     * than rethrown.
     */
    private static void playAudioResource(String httpUrl) {
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(httpUrl);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            AAACommonLogger.getLogger().error("智能多媒体播放音频资源异常: ", e);
            releaseMediaPlayer();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity, for
     * example an application context.
     */
    private static void playVideoResource(Context context, String httpUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MULTIMEDIA_RESOURCE_PATH, httpUrl);
        context.startActivity(intent);
    }

    private static void displayImageResource(Context context, String httpUrl) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MULTIMEDIA_RESOURCE_PATH, httpUrl);
        context.startActivity(intent);
    }

    /**
     * The document activity needs the type to choose between the text and PDF views, and the name
     * to build the page title.
     */
    private static void displayDocumentResource(Context context, String resourceName, String resourceType, String httpUrl) {
        Intent intent = new Intent(context, DocumentDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MULTIMEDIA_RESOURCE_NAME, resourceName);
        intent.putExtra(MULTIMEDIA_RESOURCE_TYPE, resourceType);
        intent.putExtra(MULTIMEDIA_RESOURCE_PATH, httpUrl);
        context.startActivity(intent);
    }

    /**
     * Only touches the audio player; VideoPlayActivity has its own method of the same name for the
     * video player.
     */
    private static void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static void registerPlayStatusCallback(MultiMediaPlayStatusCallback playStatusCallback) {
        multiMediaPlayStatusCallback = playStatusCallback;
    }

    /**
     * Plays video on a SurfaceView. The player cannot render until the surface exists, so loading
     * happens in surfaceCreated rather than onCreate.
     */
    public static class VideoPlayActivity extends AppCompatActivity implements SurfaceHolder.Callback {

        /**
         * Static so the outer class can query, pause and resume it without a reference to this
         * activity.
         */
        private static MediaPlayer mMediaPlayer;

        private VideoPlayViewBinding binding;

        /**
         * preResPath is the source last loaded into the player and resPath the one most recently
         * requested; surfaceCreated compares them to choose between resuming and reloading.
         */
        private String preResPath;
        private String resPath;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = VideoPlayViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            MultiMediaPlayer.activity = new WeakReference<>(this);
            // Both start equal, so a surface created for a player that still exists resumes rather
            // than reloads.
            preResPath = resPath = getIntent().getStringExtra(MULTIMEDIA_RESOURCE_PATH);
            MultiMediaPlayerLogger.info("onCreate - Resource Path: {}", resPath);
            binding.surfaceView.getHolder().addCallback(VideoPlayActivity.this);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            resPath = intent.getStringExtra(MULTIMEDIA_RESOURCE_PATH);
            MultiMediaPlayerLogger.info("onNewIntent - Resource Path: {}", resPath);
            try {
                if (mMediaPlayer != null) {
                    preResPath = resPath;
                    MultiMediaPlayerLogger.info("onNewIntent - 播放中... ");
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(resPath);
                    mMediaPlayer.prepare();
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("智能多媒体播放视频资源异常（正在播放切换到另一个?）: ", e);
                releaseMediaPlayer();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            MultiMediaPlayerLogger.error("VideoPlayActivity - onDestroy");
            // Inside this nested class the call resolves to the activity's own releaseMediaPlayer,
            // so it frees the video player, not the audio one.
            releaseMediaPlayer();
            multiMediaPlayStatusCallback.onPlayStateChanged(false);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            MultiMediaPlayerLogger.info("Surface 创建 - holder: {}, mSurfaceHolder: {}", holder, binding.surfaceView.getHolder());
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                    // Same path means the player already holds this source and only needs
                    // restarting on the new surface; a different path needs reset, setDataSource
                    // and prepare, in that order, before it can play.
                    if (preResPath.equals(resPath)) {
                        MultiMediaPlayerLogger.info("surfaceCreated - 继续之前的播放 ");
                        mMediaPlayer.start();
                    } else {
                        MultiMediaPlayerLogger.info("surfaceCreated - 播放新资源 ");
                        preResPath = resPath;
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(resPath);
                        mMediaPlayer.prepare();
                    }
                } else {
                    // First creation: listeners are attached before prepare() so the prepared
                    // callback is in place when loading finishes.
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    //视频准备就绪时的事件监听
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //播放视频
                            MultiMediaPlayerLogger.info("媒体资源准备就绪");
                            mMediaPlayer.start();
                        }
                    });
                    //视频播放完成时的事件监听
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // 视频播放完成 之后 在播放
                            mMediaPlayer.start();
                        }
                    });
                    //视频播放异常的监听...
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            MultiMediaPlayerLogger.error("播放出错 - <{}, {}>", what, extra);
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // invoke the completion listener after an error.
                            return true;
                        }
                    });

                    //设置显示视频的SurfaceHolder
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setDataSource(resPath);
                    mMediaPlayer.prepare();
                    MultiMediaPlayerLogger.error("surfaceCreated - mMediaPlayer null... ");
                }
            } catch (IOException e) {
                AAACommonLogger.getLogger().error("智能多媒体播放视频资源SurfaceView创建异常: ", e);
                releaseMediaPlayer();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            MultiMediaPlayerLogger.info("surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MultiMediaPlayerLogger.error("surfaceDestroyed");
            // Releasing here means the next surfaceCreated always takes the creation branch and
            // builds a fresh player, loading resPath from the start.
            releaseMediaPlayer();
        }

        private void releaseMediaPlayer() {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Shows a single image; a new intent replaces the image in the same activity.
     */
    public static class ImageDisplayActivity extends AppCompatActivity {

        private ImageDisplayViewBinding binding;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fresco must be initialized before any of its views or controllers are used, which is
            // why it comes before inflating the layout.
            Fresco.initialize(this);
            binding = ImageDisplayViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            MultiMediaPlayer.activity = new WeakReference<>(this);
            displayTargetImage(getIntent());
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            displayTargetImage(intent);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            MultiMediaPlayerLogger.error("ImageDisplayActivity - onDestroy");
            multiMediaPlayStatusCallback.onPlayStateChanged(false);
        }

        private void displayTargetImage(Intent intent) {
            String resPath = intent.getStringExtra(MULTIMEDIA_RESOURCE_PATH);
            MultiMediaPlayerLogger.info("Resource Path: {}", resPath);
            // The path is wrapped in a file-scheme Uri, so it must be a local filesystem path.
            // Auto-play starts animated images as soon as they load.
            Uri uri = new Uri.Builder().scheme("file").path(resPath).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            binding.imageView.setController(controller);
        }
    }

    /**
     * Shows either plain text or a PDF in one layout, toggling visibility so exactly one of the
     * two views is shown.
     */
    public static class DocumentDisplayActivity extends AppCompatActivity {

        private DocumentDisplayViewBinding binding;
        private String resType;
        /**
         * Zero-based index of the PDF page on screen, kept in step by the page-change listener and
         * by the key handler.
         */
        private int pageNumber = 0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = DocumentDisplayViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            MultiMediaPlayer.activity = new WeakReference<>(this);
            binding.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            binding.pdfView.setBackgroundColor(Color.LTGRAY);
            displayTargetDocument(getIntent());
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            displayTargetDocument(intent);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            MultiMediaPlayerLogger.error("DocumentDisplayActivity - onDestroy");
            multiMediaPlayStatusCallback.onPlayStateChanged(false);
        }

        private void displayTargetDocument(Intent intent) {
            String resPath = intent.getStringExtra(MULTIMEDIA_RESOURCE_PATH);
            resType = intent.getStringExtra(MULTIMEDIA_RESOURCE_TYPE);
            // The text branch loads the entire file into one string through DocumentOpsUtil and
            // shows it in the scrollable text view.
            if (resType.contains("text")) {
                String resStringAsWhole = DocumentOpsUtil.getStringAsWhole(this, resPath);
                binding.textView.setText(resStringAsWhole);
                binding.textView.setVisibility(View.VISIBLE);
                binding.pdfView.setVisibility(View.INVISIBLE);
            } else if (resType.contains("pdf")) {
                String resName = intent.getStringExtra(MULTIMEDIA_RESOURCE_NAME);
                // Reset to the first page because the same activity may be reused for a different
                // PDF through onNewIntent.
                pageNumber = 0;
                File resFile = new File(resPath);
                binding.pdfView.fromFile(resFile)
                        .defaultPage(pageNumber)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                pageNumber = page;
                                // Pages are zero-based internally, so the title adds one: page 0
                                // of a 12-page file shows as "name 1 / 12".
                                DocumentDisplayActivity.this.setTitle(String.format("%s %s / %s", resName, page + 1, pageCount));
                            }
                        })
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                PdfDocument.Meta meta = binding.pdfView.getDocumentMeta();
                                MultiMediaPlayerLogger.error("title = {}", meta.getTitle());
                                MultiMediaPlayerLogger.error("author = {}", meta.getAuthor());
                                MultiMediaPlayerLogger.error("subject = {}", meta.getSubject());
                                MultiMediaPlayerLogger.error("keywords = {}", meta.getKeywords());
                                MultiMediaPlayerLogger.error("creator = {}", meta.getCreator());
                                MultiMediaPlayerLogger.error("producer = {}", meta.getProducer());
                                MultiMediaPlayerLogger.error("creationDate = {}", meta.getCreationDate());
                                MultiMediaPlayerLogger.error("modDate = {}", meta.getModDate());
                                // On load, the metadata and the bookmark outline are written to
                                // the log; nothing is shown to the user.
                                printBookmarksTree(binding.pdfView.getTableOfContents(), "-");
                            }
                        })
                        .scrollHandle(new DefaultScrollHandle(DocumentDisplayActivity.this))
                        .spacing(10)
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable t) {
                                MultiMediaPlayerLogger.error("Cannot load page {}", page);
                            }
                        })
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .password(null)
                        .enableAntialiasing(true)
                        .load();
                binding.textView.setVisibility(View.INVISIBLE);
                binding.pdfView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Walks the bookmark tree depth-first, adding one dash per level, so top-level entries log
         * with "-" and their children with "--".
         */
        private void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
            for (PdfDocument.Bookmark b : tree) {
                MultiMediaPlayerLogger.error("{} {}, p {}", sep, b.getTitle(), b.getPageIdx());
                if (b.hasChildren()) {
                    printBookmarksTree(b.getChildren(), sep + "-");
                }
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            MultiMediaPlayerLogger.info("按下按键码值: {}, 按键事件类型: {}", keyCode, event);
            // Only codes 19 and 20 move the PDF; the other listed codes are logged and have no
            // other effect. Text documents ignore page moves because of the pdf check.
            switch (keyCode) {
                case 19:
                    if (resType.contains("pdf")) {
                        // Pre-decrement clamps at zero: from page 3 it jumps to 2, and from page 0
                        // it stays at 0.
                        binding.pdfView.jumpTo(pageNumber > 0 ? --pageNumber : 0, true);
                    }
                    break;
                case 92:
                case 88:
                    MultiMediaPlayerLogger.debug("向下翻页键");
                    break;
                case 20:
                    if (resType.contains("pdf")) {
                        // Clamps at the last index: with 5 pages the limit is 4, so page 2 becomes
                        // 3 and page 4 stays at 4.
                        int pageCount = binding.pdfView.getPageCount() - 1;
                        binding.pdfView.jumpTo(pageNumber >= pageCount ? pageCount : ++pageNumber, true);
                    }
                    break;
                case 93:
                case 87:
                    MultiMediaPlayerLogger.debug("向上翻页键");
                    break;
                default:
                    break;
            }
            // Always defers to the default handling, so keys such as back still behave normally
            // after paging.
            return super.onKeyDown(keyCode, event);
        }
    }
}
