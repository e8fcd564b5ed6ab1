// Stand-in for the GPU (a device): Robolectric shadow of GLSurfaceView whose render thread calls the
// renderer as a device would (surface created and changed once, then a frame every 16 ms, queued events
// first), without EGL. Registered in src/test/resources/robolectric.properties.
package gpu;

import android.opengl.GLSurfaceView;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

    /** The views whose render thread runs: one device's GPU serves one process at a time. */
    private static final Set<ShadowGLSurfaceView> RUNNING = ConcurrentHashMap.newKeySet();

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
    private Thread thread;
    private volatile boolean running;
    private boolean surfaceCreated;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
    }

    @Implementation
    protected void onResume() {
        if (renderer == null || thread != null) return;
        running = true;
        thread = new Thread(this::render, "GLThread");
        thread.start();
        RUNNING.add(this);
    }

    /** Stops the render threads that apps an earlier process left running, as that process's end would. */
    public static void stopAll() throws InterruptedException {
        for (ShadowGLSurfaceView shadow : RUNNING) shadow.onPause();
    }

    @Implementation
    protected void onPause() throws InterruptedException {
        if (thread == null) return;
        running = false;
        thread.join();
        thread = null;
        RUNNING.remove(this);
    }

    private void render() {
        if (!surfaceCreated) {
            renderer.onSurfaceCreated(StubGL.gl10(), null);
            android.util.DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
            renderer.onSurfaceChanged(StubGL.gl10(), Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
            surfaceCreated = true;
        }
        while (running) {
            for (Runnable event; (event = events.poll()) != null; ) event.run();
            renderer.onDrawFrame(StubGL.gl10());
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
