/*
 * Draws the input texture in blocks of one colour, so the image looks like a mosaic. Each
 * fragment's texture coordinate is snapped to the corner of its grid cell before the texture is
 * sampled. The cell count and cell size are worked out from the input width and the level, in
 * changeInputSize or setMosaicLevel, and stored in two fields. onDrawStart reads those fields into
 * the uImageSize uniform, and onDrawFrame then draws the frame. onDrawFinish undoes the attribute
 * and texture binding done at the start.
 */
package net.miririx.filter;

import android.opengl.GLES20;

import java.nio.Buffer;

public class LSImageMosaicFilter extends LSImageBufferFilter {

    /**
     * Each coordinate is multiplied by the cell count and floored to give the cell index, then
     * multiplied by the cell size to give the cell's lower corner. Every fragment in one cell
     * therefore samples the same texel. The width-based count is used for both axes.
     */
    private static String fragmentShaderString ="" +
            "// 图像颜色着色器 \n" +
            "precision mediump float; \n" +
            "uniform sampler2D uInputTexture; \n" +
            "uniform mediump vec2 uImageSize; \n" +
            "// 片段着色器(输入) \n" +
            "varying highp vec2 vTextureCoordinate; \n" +
            "void main() { \n" +
            "\t\tvec2 xy = vTextureCoordinate.xy; \n" +
            " \t\tfloat numerator = uImageSize.x; \n" +
            " \t\tfloat denominator = uImageSize.y; \n" +
            " \t\tvec2 newXy = vec2(floor(xy.x * numerator) * denominator, floor(xy.y * numerator) * denominator); \n" +
            " \t\tgl_FragColor = texture2D(uInputTexture, newXy); \n" +
            "} \n";
    // 顶点着色器
    private static String vertexShaderString ="" +
            "// 图像顶点着色器 \n" +
            "// 纹理坐标(输入) \n" +
            "attribute vec4 aPosition; \n" +
            "// 自定义屏幕坐标(输入) \n" +
            "attribute vec4 aTextureCoordinate; \n" +
            "// 片段着色器(输出) \n" +
            "varying vec2 vTextureCoordinate; \n" +
            "void main() { \n" +
            "\t\tvTextureCoordinate = aTextureCoordinate.xy; \n" +
            "\t\tgl_Position = aPosition; \n" +
            "} \n";

    private int aPosition;
    private int aTextureCoordinate;
    private int uInputTexture;
    private int uImageSize;
    private float level;
    private int uRadius;
    private float radius;

    /**
     * Cell count and cell size, as fractions of the texture width. Both are 0.0 until the input
     * width is known, and onDrawStart sends them as the x and y of uImageSize.
     */
    private float ufNumerator;
    private float ufDenominator;
    private int inputWidth;
    /**
     * 马赛克等级为0.2
     */
    public LSImageMosaicFilter() {
        super(vertexShaderString, fragmentShaderString, LSImageVertex.filterVertex_0);
        this.level = 0.2f;
    }

    @Override
    protected ImageSize changeInputSize(int width, int height) {
        ImageSize imageSize = super.changeInputSize(width, height);
        // The cell values are recomputed only when the base class reports that the size changed.
        if (imageSize.bChange) {
            // Cell width in pixels, with the division by 10 done in integers. For example, width
            // 720 at level 0.2 gives 14.4, so the numerator is 50 and the denominator is 0.02. The
            // cell width is held at one pixel at least.
            this.inputWidth = width;
            float temp = Math.max(1f, (width / 10) * this.level);
            this.radius = temp;
            this.ufNumerator = width / temp;
            this.ufDenominator = temp / width;
        }

        return  imageSize;
    }

    @Override
    protected void onDrawFinish(int textureId) {
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        super.onDrawFinish(textureId);
    }

    @Override
    protected int onDrawFrame(int textureId) {
        int ret = super.onDrawFrame(textureId);
        // Six vertices make two triangles, which cover the quad in the vertex buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        return ret;
    }

    @Override
    protected void onDrawStart(int textureId) {
        super.onDrawStart(textureId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Locations are looked up again on every draw, from the program the base class owns.
        aPosition = GLES20.glGetAttribLocation(this.getProgram(), "aPosition");
        aTextureCoordinate = GLES20.glGetAttribLocation(this.getProgram(), "aTextureCoordinate");
        uInputTexture = GLES20.glGetUniformLocation(this.getProgram(), "uInputTexture");
        uImageSize = GLES20.glGetUniformLocation(this.getProgram(), "uImageSize");

        if (this.getVertexBuffer() != null) {
            ((Buffer) this.getVertexBuffer()).position(0);
            // The stride of 16 bytes means four floats per vertex. The position is the first two
            // of them.
            GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 4 * 4, this.getVertexBuffer());
            GLES20.glEnableVertexAttribArray(aPosition);

            ((Buffer) this.getVertexBuffer()).position(2);
            // Because the buffer position is now 2, this attribute starts at each vertex's third
            // float, its texture coordinate.
            GLES20.glVertexAttribPointer(aTextureCoordinate, 2, GLES20.GL_FLOAT, false, 4 * 4,  this.getVertexBuffer());
            GLES20.glEnableVertexAttribArray(aTextureCoordinate);
        }

        // Texture unit 0 matches the glActiveTexture call above.
        GLES20.glUniform1i(uInputTexture, 0);
        float[] vSize = new float[] {this.ufNumerator, this.ufDenominator};
        GLES20.glUniform2f(uImageSize, vSize[0], vSize[1]);

    }

    /**
     * 设置马赛克的大小，值越大，马赛克每个格子越大，默认：0.2
     * @param level 马赛克大小
     */
    public void setMosaicLevel(float  level){
        // Once the input size is known, the shader values are recomputed for the new level.
        this.level = level;
        // The level is only stored until the width is known; changeInputSize applies it later. A
        // level of 0 or below still gives a cell of 1 pixel. For width 720 that means a count of
        // 720 and a size of 1/720, so each cell is one pixel wide.
        if (this.inputWidth > 0) {
            float temp = Math.max(1f, (this.inputWidth / 10) * this.level);
            this.radius = temp;
            this.ufNumerator = this.inputWidth / temp;
            this.ufDenominator = temp / this.inputWidth;
        }
    }

    /**
     * 可根据需要设置等级
     * @param level 马赛克等级
     */
    public LSImageMosaicFilter(float level) {
        super(vertexShaderString, fragmentShaderString, LSImageVertex.filterVertex_0);
        this.level = level;
    }
}
