// Stand-in for the GPU (a device): Robolectric shadow of GLSurfaceView whose render thread calls the
// renderer as a device would (surface created and changed once, then a frame every 16 ms, queued events
// first), without EGL. Registered in src/test/resources/robolectric.properties.
package gpu;

import android.opengl.GLSurfaceView;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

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
    }

    @Implementation
    protected void onPause() throws InterruptedException {
        if (thread == null) return;
        running = false;
        thread.join();
        thread = null;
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
