/*
 * Hosts the heatmap renderer in a GLES 2 surface with 8-bit RGBA and a 16-bit depth buffer,
 * translucent and placed above the window so views behind it show through.
 */
package fr.solnedex.android.core.heatmap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class HeatmapView extends GLSurfaceView {

    private HeatmapRenderer renderer;

    public HeatmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public HeatmapView(Context context) {
        super(context);
        setup(context);
    }

    public void setup(Context context) {
        setEGLContextClientVersion( 2 );
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        renderer = new HeatmapRenderer(context);
        setRenderer( renderer );
        // Frames are drawn only on requestRender, which the controller calls after each accepted
        // packet.
        setRenderMode( RENDERMODE_WHEN_DIRTY );
        setPreserveEGLContextOnPause(true);
    }

    public HeatmapRenderer getRenderer() {
        return renderer;
    }
}
