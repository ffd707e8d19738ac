package net.miririx.filter;

/**
 * Vertex data of the filters: two triangles covering the whole viewport, each vertex as
 * (x, y, s, t), position then texture coordinate.
 */
public class LSImageVertex {

    /**
     * Full-screen quad, texture upright (t = 0 at the bottom, as GL textures are stored).
     */
    public static final float[] filterVertex_0 = new float[]{
            -1.0f, -1.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 1.0f,
            -1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
    };
}
