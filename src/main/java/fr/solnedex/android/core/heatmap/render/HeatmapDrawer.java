package fr.solnedex.android.core.heatmap.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Accumulates radial heat blobs in surface pixel coordinates (y from the top), colours them with a
 * palette and draws the result as one texture over the surface. clear, addPoint and update are
 * plain Java; display must run on the GL thread.
 */
public class HeatmapDrawer {

    /** Surface pixels per side of a heat cell. */
    static final int CELL = 4;

    /** From cold to hot. */
    private static final int[] DEFAULT_PALETTE = {
            0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

    private static final String VERTEX_SHADER =
            "attribute vec2 position;\n"
            + "varying vec2 coord;\n"
            + "void main() {\n"
            + "  coord = vec2((position.x + 1.0) * 0.5, (1.0 - position.y) * 0.5);\n"
            + "  gl_Position = vec4(position, 0.0, 1.0);\n"
            + "}\n";

    private static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D heat;\n"
            + "varying vec2 coord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(heat, coord);\n"
            + "}\n";

    final int columns;
    final int rows;
    /** Heat of each cell, row by row from the top. */
    final float[] heat;
    /** ARGB colour of each cell after update. */
    final int[] colors;

    private final int[] palette;
    private final float[] background;
    private final String fragmentShader;
    private final ByteBuffer pixels;
    private final FloatBuffer quad;
    private int program;
    private int texture;

    /**
     * @param palette ARGB colours from cold to hot, null for blue to red
     * @param background RGBA colour the surface is cleared with before drawing, null to keep it
     * @param fragmentShader GLSL fragment shader sampling the "heat" texture, null for a plain copy
     */
    public HeatmapDrawer(int width, int height, int[] palette, float[] background,
                         String fragmentShader) {
        this.columns = Math.max(1, (width + CELL - 1) / CELL);
        this.rows = Math.max(1, (height + CELL - 1) / CELL);
        this.heat = new float[columns * rows];
        this.colors = new int[columns * rows];
        this.palette = palette != null ? palette : DEFAULT_PALETTE;
        this.background = background;
        this.fragmentShader = fragmentShader != null ? fragmentShader : DEFAULT_FRAGMENT_SHADER;
        this.pixels = ByteBuffer.allocateDirect(columns * rows * 4).order(ByteOrder.nativeOrder());
        float[] corners = { -1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f };
        this.quad = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        quad.put(corners).position(0);
    }

    public void clear() {
        Arrays.fill(heat, 0f);
    }

    /**
     * Adds a blob whose heat is alpha at (x, y) and falls to zero at radius.
     */
    public void addPoint(float x, float y, float radius, float alpha) {
        float cx = x / CELL;
        float cy = y / CELL;
        float r = Math.max(radius / CELL, 0.5f);
        int left = Math.max(0, (int) Math.floor(cx - r));
        int right = Math.min(columns - 1, (int) Math.ceil(cx + r));
        int top = Math.max(0, (int) Math.floor(cy - r));
        int bottom = Math.min(rows - 1, (int) Math.ceil(cy + r));
        for (int row = top; row <= bottom; row++) {
            for (int col = left; col <= right; col++) {
                float dx = col + 0.5f - cx;
                float dy = row + 0.5f - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy) / r;
                if (d < 1f)
                    heat[row * columns + col] += alpha * (1f - d) * (1f - d);
            }
        }
    }

    /**
     * Colours every cell: a cell without heat is transparent, others take the palette colour of
     * their heat, capped at 1, with that heat as opacity.
     */
    public void update() {
        pixels.position(0);
        for (int i = 0; i < heat.length; i++) {
            float h = Math.min(1f, heat[i]);
            int color = h > 0f ? colorOf(h) : 0;
            colors[i] = color;
            pixels.put((byte) (color >> 16)).put((byte) (color >> 8)).put((byte) color)
                    .put((byte) (color >>> 24));
        }
        pixels.position(0);
    }

    private int colorOf(float h) {
        float position = h * (palette.length - 1);
        int low = Math.min((int) position, palette.length - 2);
        float t = position - low;
        int from = palette[low];
        int to = palette[low + 1];
        int color = (int) (h * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            color |= Math.round(a + (b - a) * t) << shift;
        }
        return color;
    }

    /**
     * Draws the last update over the whole surface, blended over what is already there.
     */
    public void display() {
        if (program == 0)
            prepare();
        if (background != null) {
            GLES20.glClearColor(background[0], background[1], background[2], background[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, columns, rows, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "heat"), 0);
        int position = GLES20.glGetAttribLocation(program, "position");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    private void prepare() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
