package com.qihoo.render.common;

import java.nio.FloatBuffer;

/**
 * Shapes to draw textured: vertex positions and texture coordinates as direct buffers, for a
 * triangle strip. FULL_RECTANGLE fills the viewport (-1..1); RECTANGLE is a unit square
 * (-0.5..0.5) to place with a model matrix. The flipped texture coordinates mirror the image
 * vertically (for sources whose rows run top-down).
 */
public class Drawable2d {

    private static final int SIZEOF_FLOAT = 4;

    public enum Prefab { FULL_RECTANGLE, RECTANGLE }

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] RECTANGLE_COORDS = {
            -0.5f, -0.5f,
            0.5f, -0.5f,
            -0.5f, 0.5f,
            0.5f, 0.5f,
    };
    private static final float[] TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FLIPPED_TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final FloatBuffer flippedTexCoordArray;
    private final int vertexCount;
    private final int coordsPerVertex = 2;
    private final int vertexStride;
    private final int texCoordStride;
    private final Prefab prefab;

    public Drawable2d(Prefab shape) {
        float[] coords = shape == Prefab.RECTANGLE ? RECTANGLE_COORDS : FULL_RECTANGLE_COORDS;
        vertexArray = GlUtil.createFloatBuffer(coords);
        texCoordArray = GlUtil.createFloatBuffer(TEX_COORDS);
        flippedTexCoordArray = GlUtil.createFloatBuffer(FLIPPED_TEX_COORDS);
        vertexCount = coords.length / coordsPerVertex;
        vertexStride = coordsPerVertex * SIZEOF_FLOAT;
        texCoordStride = 2 * SIZEOF_FLOAT;
        prefab = shape;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public FloatBuffer getFlippedTexCoordArray() {
        return flippedTexCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return vertexStride;
    }

    public int getTexCoordStride() {
        return texCoordStride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }

    @Override
    public String toString() {
        return "[Drawable2d: " + prefab + "]";
    }
}
