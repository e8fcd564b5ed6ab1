// Stand-in for the GPU (a device): a GL20 that draws nothing. Compile and link status queries answer
// 1, glGen*/glCreate* a fresh id, string queries "", everything else the type's default.
package gpu;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;

public final class StubGL {

    private static final AtomicInteger ids = new AtomicInteger();

    private StubGL() {}

    public static GL20 gl20() {
        return (GL20) create(GL20.class);
    }

    public static GL10 gl10() {
        return (GL10) create(GL10.class);
    }

    private static Object create(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            // Reports every shader compiled and every program linked, whatever the source.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            } else if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buffer = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
            }
            if (result == String.class) return "";
            // One counter serves every object kind, so a texture and a buffer get distinct ids,
            // unlike GL names.
            if (result == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ids.incrementAndGet() : 0;
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            if (result == long.class) return 0L;
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            return null;
        });
    }
}
