// Host-side stand-in (not project code): the device's GL surface. Robolectric creates no GL surface,
// so nothing would call the renderer; this Robolectric shadow of GLSurfaceView does it, as a device
// would.
package com.brivaria.unicorn.testing;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * setRenderer (and onResume after onPause) starts a "GLThread" that, like a device's GL thread,
 * calls the renderer's onSurfaceCreated, then onSurfaceChanged with the view's size (the display's
 * size if the view is not laid out within 500 ms) and then onDrawFrame about every 16 ms, running
 * queueEvent() runnables before each frame and calling onSurfaceChanged again when the view's size
 * changes. The GL10 it passes does nothing (glGetString answers "Robolectric GL stand-in"; pixels
 * read back are blank). The thread stops on onPause, when the view's activity is destroyed, or when
 * another GL view starts (one screen).
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceDriver extends ShadowGLSurfaceView {
    public static final String GPU_NAME = "Robolectric GL stand-in";

    private static Driver current;

    @RealObject private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final List<Runnable> events = new ArrayList<Runnable>();
    private Driver driver;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        startDriver();
    }

    @Implementation
    @Override
    protected void onResume() {
        if (renderer != null) startDriver();
    }

    @Implementation
    @Override
    protected void onPause() {
        stopDriver();
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        synchronized (events) {
            events.add(r);
        }
    }

    @Implementation
    protected void requestRender() {
        // frames are drawn continuously
    }

    private synchronized void startDriver() {
        if (driver != null && driver.isAlive()) return;
        Driver old = current;
        if (old != null && old != driver) old.finish();
        driver = new Driver();
        current = driver;
        driver.start();
    }

    private synchronized void stopDriver() {
        if (driver != null) {
            driver.finish();
            driver = null;
        }
    }

    private static GL10 nullGl() {
        InvocationHandler h = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("glGetString")) return GPU_NAME;
                Class<?> t = m.getReturnType();
                if (t == boolean.class) return false;
                if (t == int.class) return 0;
                if (t == float.class) return 0f;
                if (t == long.class) return 0L;
                if (m.getName().equals("toString")) return "GL10 stand-in";
                return null;
            }
        };
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, h);
    }

    private final class Driver extends Thread {
        private volatile boolean running = true;

        Driver() {
            super("GLThread (stand-in)");
            setDaemon(true);
        }

        void finish() {
            running = false;
            interrupt();
            if (Thread.currentThread() != this) {
                try {
                    join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        private boolean activityGone() {
            Context c = view.getContext();
            return c instanceof Activity && ((Activity) c).isDestroyed();
        }

        @Override
        public void run() {
            try {
                GL10 gl = nullGl();
                long start = System.currentTimeMillis();
                int w = view.getWidth(), h = view.getHeight();
                while (running && (w == 0 || h == 0)) {
                    if (System.currentTimeMillis() - start > 500) {
                        DisplayMetrics dm = view.getResources().getDisplayMetrics();
                        w = dm.widthPixels;
                        h = dm.heightPixels;
                        break;
                    }
                    Thread.sleep(10);
                    w = view.getWidth();
                    h = view.getHeight();
                }
                if (!running) return;
                renderer.onSurfaceCreated(gl, null);
                renderer.onSurfaceChanged(gl, w, h);
                while (running && !activityGone()) {
                    while (true) {
                        Runnable r;
                        synchronized (events) {
                            if (events.isEmpty()) break;
                            r = events.remove(0);
                        }
                        r.run();
                    }
                    int nw = view.getWidth(), nh = view.getHeight();
                    if (nw > 0 && nh > 0 && (nw != w || nh != h)) {
                        w = nw;
                        h = nh;
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    Thread.sleep(16);
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (Throwable t) {
                System.err.println("[gl] renderer failed on the GL thread:");
                t.printStackTrace();
            }
        }
    }
}
