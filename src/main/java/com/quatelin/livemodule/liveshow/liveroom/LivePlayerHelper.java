package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.quatelin.baselibs.util.Log;

import net.miririx.LSPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 直播拉流播放: one LSPlayer that pulls the room's stream and draws its frames on the bound
 * GLSurfaceView through a FrameRenderer. The renderer can be moved to a new view (full screen to
 * the floating window and back) while the stream goes on.
 */
public class LivePlayerHelper implements LSPlayer.ILSPlayerCallback {

    private static final String TAG = LivePlayerHelper.class.getSimpleName();

    /**
     * 播放状态回调(播放器线程)
     */
    public interface PlayerStatusListener {
        void onPlayerReady(LSPlayer lsPlayer);

        void onPlayerStopped(LSPlayer lsPlayer);
    }

    private final LSPlayer player = new LSPlayer();
    private FrameRenderer renderer;
    private PlayerStatusListener statusListener;

    public LivePlayerHelper(Context context) {
    }

    /**
     * 绑定到GLSurfaceView的渲染器; the view is set up for GLES 2 and redraws on each new frame
     */
    public static FrameRenderer createRenderer(GLSurfaceView surfaceView) {
        FrameRenderer frameRenderer = new FrameRenderer(surfaceView);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(frameRenderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return frameRenderer;
    }

    /**
     * 初始化播放器
     */
    public synchronized boolean init(FrameRenderer renderer) {
        this.renderer = renderer;
        boolean result = player.init(this);
        Log.d(TAG, "init result: %b", result);
        return result;
    }

    public boolean isInitialized() {
        return player.isInitialized();
    }

    /**
     * 切换到新的显示View
     */
    public synchronized void changeRenderer(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    public void setPlayerStatusListener(PlayerStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * 播放第一条能打开的流地址
     * @param recordFilePath 同时录制到的文件, "" for none
     * @param recordH264FilePath 视频录制文件(本播放器不分开录制)
     * @param recordAACFilePath 音频录制文件(本播放器不分开录制)
     */
    public boolean play(String[] videoUrls, String recordFilePath, String recordH264FilePath, String recordAACFilePath) {
        if (videoUrls == null) {
            return false;
        }
        for (String url : videoUrls) {
            if (player.playUrl(url, recordFilePath)) {
                Log.d(TAG, "play url: %s", url);
                return true;
            }
        }
        Log.e(TAG, "play: no url could be opened");
        return false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setSilent(boolean silent) {
        player.setSilent(silent);
    }

    public void stop() {
        player.stop();
    }

    /**
     * 重置: stops the stream and clears the picture; the player stays ready for the next play
     */
    public synchronized void reset() {
        player.stop();
        if (renderer != null) {
            renderer.clear();
        }
    }

    @Override
    public void OnConnect(LSPlayer lsPlayer) {
        PlayerStatusListener listener = statusListener;
        if (listener != null) {
            listener.onPlayerReady(lsPlayer);
        }
    }

    @Override
    public void OnDisconnect(LSPlayer lsPlayer) {
        PlayerStatusListener listener = statusListener;
        if (listener != null) {
            listener.onPlayerStopped(lsPlayer);
        }
    }

    @Override
    public void OnVideoFrame(LSPlayer lsPlayer, byte[] data, int width, int height) {
        FrameRenderer current;
        synchronized (this) {
            current = renderer;
        }
        if (current != null) {
            current.setFrame(data, width, height);
        }
    }

    /**
     * 把RGBA视频帧画满GLSurfaceView
     */
    public static class FrameRenderer implements GLSurfaceView.Renderer {

        private static final String VERTEX_SHADER =
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "  gl_Position = aPosition;\n" +
                "  vTexCoord = aTexCoord;\n" +
                "}\n";
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform sampler2D uTexture;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
                "}\n";
        /**
         * (x, y, s, t) of a strip covering the view; frame rows come top first, so t = 0 is at
         * the top.
         */
        private static final float[] VERTEX = {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f,
        };

        private final GLSurfaceView surfaceView;
        private final FloatBuffer vertexBuffer;
        private ByteBuffer frame;
        private int frameWidth;
        private int frameHeight;
        private int program = 0;
        private int texture = 0;

        FrameRenderer(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            vertexBuffer = ByteBuffer.allocateDirect(VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(VERTEX).position(0);
        }

        synchronized void setFrame(byte[] data, int width, int height) {
            if (data == null || width <= 0 || height <= 0 || data.length < width * height * 4) {
                return;
            }
            if (frame == null || frame.capacity() < width * height * 4) {
                frame = ByteBuffer.allocateDirect(width * height * 4);
            }
            frame.clear();
            frame.put(data, 0, width * height * 4).position(0);
            frameWidth = width;
            frameHeight = height;
            surfaceView.requestRender();
        }

        synchronized void clear() {
            frame = null;
            frameWidth = 0;
            frameHeight = 0;
            surfaceView.requestRender();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = createProgram();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (this) {
                if (program == 0 || frame == null) {
                    return;
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, frame);
            }
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
            GLES20.glEnableVertexAttribArray(position);
            vertexBuffer.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }

        private static int createProgram() {
            int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            if (vertex == 0 || fragment == 0) {
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] == 0) {
                Log.e(TAG, "link program fail: %s", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "compile shader fail: %s", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }
    }
}
