/*
 * Draws a foot-pressure heatmap as one translucent dot per sensor: setInsole loads the sensor grid
 * layout and, for non-legacy decoders, per-sensor polynomials, then unfreezes drawing. Each frame
 * converts the latest pressure bytes against per-sensor offsets, which setCalibration replaces and
 * initOffsets resets to resting values. Dot positions depend on the surface size, so
 * onSurfaceChanged configures again and setInsole and onSurfaceChanged may come in either order.
 * Pressures and offsets are swapped as whole arrays and read once per frame.
 */
package fr.solnedex.android.core.heatmap;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.heatmap.render.HeatmapDrawer;
import fr.solnedex.android.core.utils.SensorDecoder;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HeatmapRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = HeatmapRenderer.class.getSimpleName();

    private float[] modelMatrix;            // ModelView Matrix
    private float[] projectionMatrix;       // Projection Matrix
    private float[] viewMatrix;

    private HeatmapDrawer drawer;

    private Insole insole;
    private PolynomialCalibration[] polynomials;
    private SensorDecoder decoder;
    /**
     * Volatile so a set stored by setPressures outside the GL thread is seen by onDrawFrame.
     */
    private volatile byte[] pressures;
    private float[] offsets;
    private int sensorNb;
    // textures aligements datas
    private float[] y;
    private float[] x;
    private float radius = 150.0f;
    private int width, height;
    private int[] cols;
    private int[] rows;

    /**
     * True until setInsole configures successfully, and again after stopDrawing; while true
     * onDrawFrame draws no dots.
     */
    private boolean freeze = true;

    private Context context;

    public static void checkGlError(String glOperation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }


    public HeatmapRenderer(Context context) {
        this.context = context;
        this.modelMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.viewMatrix = new float[16];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Set the background frame color
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);

        // position the eye in front of the origin.
        final float eyeX = 0.0f;
        final float eyeY = 0.0f;
        final float eyeZ = -3.0f;

        // we are looking at the origin.
        final float lookX = 0.0f;
        final float lookY = 0.0f;
        final float lookZ = 0.0f;

        // set our up vector. this is where our head would be pointing were we holding the camera.
        final float upX = 0.0f;
        final float upY = 1.0f;
        final float upZ = 0.0f;

        // set the view matrix. this matrix can be said to represent the camera position.
        // note that when we actually 'move' the camera, we move everything else in inverse.
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // With no insole yet this does nothing and setInsole configures later; with one, positions
        // are recomputed for the new size and any pending pressure set is dropped.
        configure();
        if (offsets == null)
            initOffsets();
        try {
            // Built once with the first surface size; later size changes keep it.
            if (drawer == null)
                drawer = new HeatmapDrawer(width, height, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // This projection matrix is applied to object coordinates
        // in the onDrawFrame() method
        GLES20.glViewport(0, 0, width, height);

        // For 1080x1920 the ratio is 0.5625, so the frustum spans -0.5625 to 0.5625 across, 2
        // high, and clips depths between 3 and 7.
        float ratio = (float) width/height;
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 3, 7);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Matrix.multiplyMM(modelMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        drawer.clear();
        // Draws only when configured and when the pressure set has exactly one byte per sensor.
        // The set is read once, so a packet arriving meanwhile waits for the next frame.
        byte[] pressures = this.pressures;
        if (!freeze && pressures != null && pressures.length == sensorNb ) {
            if (decoder.isLegacyProtocol())
                drawConverted(pressures);
            else
                drawPolynomial(pressures);
        }
        drawer.update();
        drawer.display();
    }

    // Loads the sensor layout of the insole and computes the dot positions
    private boolean configure() {
        boolean ret = false;
        // The insole is stored only by setInsole, after its decoder is created, so the decoder is
        // set whenever this branch runs.
        if (insole != null && insole.getSensorNb() != null) {
            try {
                loadSensorLayout();
            } catch (IllegalArgumentException e) {
                // A layout InsoleFactory rejects leaves the renderer unconfigured, so setInsole
                // keeps drawing frozen.
                return ret;
            }
            computePositions();
            if (!decoder.isLegacyProtocol())
                loadPolynomials();
            pressures = null;
            ret = true;
        }
        return ret;
    }

    private void loadSensorLayout() {
        int[][] xy = InsoleFactory.loadMatrix(context, insole);
        this.cols = xy[0];
        this.rows = xy[1];
        // cols and rows are indexed by sensor, so they need at least sensorNb entries.
        this.x = new float[insole.getSensorNb()];
        this.y = new float[insole.getSensorNb()];
    }

    private void computePositions() {
        // Centres a grid 8 columns wide and 16 rows high, 40 px from top and bottom. For
        // 1080x1920: rowH 115, colW 76, square 19, gapx 28, gapy 48, startx 236, starty 40,
        // dotRadius 9.5, radius 285.
        int rowH = (int) Math.floor((height-80)/16);
        int colW = (int) Math.floor((height-80)/24f);
        int square = Math.min(colW, rowH) / 4;
        int gapx = (colW - square) / 2;
        int gapy = (rowH - square)/ 2;
        float startx = (width - (colW*8)) / 2;
        float starty = 40 + (height - 80 - (rowH * 16)) / 2;
        float dotRadius = square / 2f;
        int side = insole.getSide();

        radius = square * 15;

        for (int i=0; i < insole.getSensorNb(); i++) {
            x[i] = startx + gapx + (cols[i] * colW) + dotRadius;
            // Alternate columns are lowered by one square, and the side flips which ones. Col 2,
            // row 3 on side 0 is lowered: x = 236+28+152+9.5 = 425.5, y = 40+48+345+19+9.5 =
            // 461.5.
            if ((cols[i] + side) % 2 == 1)
                y[i] = starty + gapy + (rows[i] * rowH) + dotRadius;
            else
                y[i] = starty + gapy + (rows[i] * rowH) + square + dotRadius;
        }
    }

    private void initOffsets() {
        if (insole != null && insole.getSensorNb() != null) {
            this.offsets = new float[insole.getSensorNb()];
            // Resting value without calibration: 255 for inverted decoders, 0 otherwise.
            int offset = decoder.isInverted() ? 255 : 0;
            Arrays.fill(offsets, offset);
        }
    }

    private void loadPolynomials() {
        polynomials = PolynomialCalibration.loadAll(context, insole);
    }

    // maps a polynomial pressure value to an alpha between 0.15 and 1
    private float toAlpha(float val) {
        float ret;
        // The pieces meet at 1 and 8 (0.4 and about 0.625); val 4 gives 0.4964, and alpha reaches
        // 1 near val 12.8.
        if (val < 0)
            ret = 0.15f;
        else if (val < 1f)
            ret = 0.15f + (0.25f * val);
        else if (val < 8)
            ret = 0.03214f * val + 0.36786f;
        else
            ret = Math.min(1f, 0.078f * val);
        return ret;
    }

    /**
     * Scales by 0.05: val 10 gives 0.4, values just under 20 give nearly 0.65, 20 and above give
     * 1, negatives give 0.15.
     */
    private float toAlphaLinear(float val) {
        float ret;
        float norm = val * 0.05f;
        if (norm < 0)
            ret = 0.15f;
        else if (norm < 1f)
            ret = 0.15f + (0.5f * norm);
        else
            ret = 1f;
        return ret;
    }

    private float evaluate(int val, int sensor) {
        return polynomials[sensor].evaluate(val);
    }

    private void drawPolynomial(byte[] pressures) {
        int size = sensorNb;
        for (int i = 0; i < size; i++) {
            // The offset is the polynomial at the calibration reading, so val is the rise above
            // calibration.
            float val = evaluate(toSigned(pressures[i]&0xFF), i) - offsets[i];
            drawer.addPoint(x[i], y[i], radius, toAlpha(val));
        }
    }

    private void drawConverted(byte[] pressures) {
        int size = sensorNb;
        for (int i = 0; i < size; i++) {
            float val = decoder.diff(pressures[i]&0xFF, (int) offsets[i]);
            drawer.addPoint(x[i], y[i], radius, toAlphaLinear(val));
        }
    }

    // values above 224 are read as negative
    private int toSigned(int n) {
        // 225..255 become -31..-1, so 250 becomes -6; 224 and below stay as they are.
        return n > 224 ? n - 0x100 : n;
    }

    public void setPressures(byte[] datas) {
        this.pressures = datas;
    }

    public void setCalibration(byte[] datas) {
        if (insole != null && insole.getSensorNb() != null) {
            // A set of another length is logged and ignored, keeping the previous offsets; with no
            // insole the call does nothing.
            if (datas.length == insole.getSensorNb()) {
                float[] offsets = new float[insole.getSensorNb()];
                if (decoder.isLegacyProtocol()) {
                    for (int i=0; i < datas.length; i++)
                        offsets[i] = (datas[i]&0xFF);
                } else {
                    // calibration offset at polynomials result for zero value
                    for (int i=0; i < datas.length; i++)
                        offsets[i] = evaluate(decoder.toSigned(datas[i]&0xFF), i);
                }
                // Published once filled, so no frame draws a half-built set.
                this.offsets = offsets;
            } else {
                Log.w(TAG, "calibration has wrong length "+datas.length);
            }
        }
    }

    public void setInsole(Insole insole) {
        if (insole != null && insole.getSensorNb() != null) {
            this.insole = insole;
            this.sensorNb = insole.getSensorNb();
            this.decoder = new SensorDecoder(insole);
            // Success resets offsets to resting values, discarding an earlier calibration; failure
            // leaves drawing frozen. Width and height may still be 0 here, and onSurfaceChanged
            // recomputes positions later.
            if (configure()) {
                initOffsets();
                freeze = false;
            }
        }
    }

    public void stopDrawing() {
        freeze = true;
    }

    public boolean isReady() {
        return !freeze;
    }
}
