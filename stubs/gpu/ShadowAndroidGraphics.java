// Stand-in for the GPU (a device): Robolectric shadow of libGDX's AndroidGraphics that skips EGL and
// hands libGDX the StubGL. Registered in src/test/resources/robolectric.properties.
package gpu;

import android.view.Display;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics graphics;

    @Implementation
    protected boolean checkGL20() {
        // Always true, where AndroidGraphics checks EGL for OpenGL ES 2.0.
        return true;
    }

    @Implementation
    protected void updateSafeAreaInsets() {
    }

    /**
     * Instead of EGL setup, installs a StubGL and sizes the view from the default display.
     */
    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GL20 gl20 = StubGL.gl20();
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        ReflectionHelpers.setField(graphics, "gl20", gl20);
        ReflectionHelpers.setField(graphics, "glVersion", new GLVersion(Application.ApplicationType.Android, "OpenGL ES 2.0", "stub", "stub"));
        AndroidApplicationBase app = ReflectionHelpers.getField(graphics, "app");
        Display display = app.getWindowManager().getDefaultDisplay();
        ReflectionHelpers.setField(graphics, "width", display.getWidth());
        ReflectionHelpers.setField(graphics, "height", display.getHeight());
        ReflectionHelpers.setField(graphics, "lastFrameTime", ShadowSystem.nanoTime());
    }
}
