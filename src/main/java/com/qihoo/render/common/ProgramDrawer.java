/*
 * Wraps one full-screen quad and a replaceable texture program, and draws a texture across the
 * whole viewport. draw feeds the program an identity vertex matrix, the quad's vertex data, the
 * caller's texture matrix and either the normal or the flipped texture coordinates. draw and
 * getProgramHandle dereference program, so a program must be set and not yet released when they
 * are called.
 */
package com.qihoo.render.common;

/**
 * Draws a full-screen rectangle with a texture program.
 */
public class ProgramDrawer {
    private final Drawable2d fullRect = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private Texture2dProgram program;

    public ProgramDrawer(Texture2dProgram program) {
        this.program = program;
    }

    /**
     * With isDeleteProgram false, the program is only detached and its GL objects are left to
     * another holder.
     */
    public void release(boolean isDeleteProgram) {
        if (program != null) {
            if (isDeleteProgram) {
                program.release();
            }
            program = null;
        }
    }

    public Drawable2d getRectangle() {
        return fullRect;
    }

    public Texture2dProgram getProgram() {
        return program;
    }

    /**
     * Releases any previous program first, so the replaced program must not still be in use
     * elsewhere.
     */
    public void setProgram(Texture2dProgram program) {
        if (this.program != null) {
            this.program.release();
        }
        this.program = program;
    }

    public int getProgramHandle() {
        return program.getProgramHandle();
    }

    /**
     * Draws a viewport-filling rect, texturing it with the specified texture.
     */
    public void draw(int textureId, float[] matrix, boolean renderFixU) {
        // renderFixU true picks the unflipped texture coordinates.
        program.draw(GlUtil.IDENTITY_MATRIX, fullRect.getVertexArray(), 0,
                fullRect.getVertexCount(), fullRect.getCoordsPerVertex(),
                fullRect.getVertexStride(),
                matrix,
                renderFixU ? fullRect.getTexCoordArray() : fullRect.getFlippedTexCoordArray(), textureId,
                fullRect.getTexCoordStride()
        );
    }
}
