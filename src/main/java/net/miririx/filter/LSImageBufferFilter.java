package net.miririx.filter;

import android.opengl.GLES20;

import com.quatelin.baselibs.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the GL filters that draw an input texture into a texture of their own (through a frame
 * buffer), e.g. LSImageMosaicFilter. filter() runs on the GL thread: on a new input size the
 * output texture is made again, then onDrawStart, onDrawFrame and onDrawFinish draw into it.
 * A subclass binds its attributes in onDrawStart, draws in onDrawFrame after calling super, and
 * unbinds in onDrawFinish.
 */
public class LSImageBufferFilter {
    private static final String TAG = LSImageBufferFilter.class.getSimpleName();

    private final String vertexShader;
    private final String fragmentShader;
    private final FloatBuffer vertexBuffer;

    private int program = 0;
    private int frameBuffer = 0;
    private int outputTexture = 0;
    private int width = 0;
    private int height = 0;

    public LSImageBufferFilter(String vertexShader, String fragmentShader, float[] vertex) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        if (null != vertex) {
            vertexBuffer = ByteBuffer.allocateDirect(vertex.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(vertex);
            vertexBuffer.position(0);
        } else {
            vertexBuffer = null;
        }
    }

    public int getProgram() {
        return program;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * Draws the input texture through the filter.
     *
     * @return the filter's output texture, or the input texture when the filter can not run
     */
    public int filter(int textureId, int width, int height) {
        if (program == 0) {
            program = createProgram(vertexShader, fragmentShader);
            if (program == 0) {
                return textureId;
            }
        }
        changeInputSize(width, height);
        if (frameBuffer == 0) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glUseProgram(program);
        onDrawStart(textureId);
        int ret = onDrawFrame(textureId);
        onDrawFinish(textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return ret;
    }

    /**
     * Takes the input size; on a change the output texture and frame buffer are made for it.
     */
    protected ImageSize changeInputSize(int width, int height) {
        boolean changed = width != this.width || height != this.height;
        if (changed && width > 0 && height > 0) {
            this.width = width;
            this.height = height;
            releaseFrameBuffer();
            createFrameBuffer(width, height);
        }
        return new ImageSize(this.width, this.height, changed);
    }

    protected void onDrawStart(int textureId) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * @return the texture the frame is drawn into
     */
    protected int onDrawFrame(int textureId) {
        return outputTexture;
    }

    protected void onDrawFinish(int textureId) {
        GLES20.glUseProgram(0);
    }

    /**
     * Frees the GL objects; call on the GL thread.
     */
    public void release() {
        releaseFrameBuffer();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        width = 0;
        height = 0;
    }

    private void createFrameBuffer(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        outputTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, outputTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (outputTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            outputTexture = 0;
        }
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: %s", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: %s", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
