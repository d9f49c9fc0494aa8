package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** EGL10's EGL_NO_CONTEXT for the tests, without the framework's native GLImpl (see EGLImpl). */
public class EGLContextImpl extends EGLContext {
    /**
     * The handle is not kept.
     */
    public EGLContextImpl(long context) {
    }

    /**
     * No GL is handed out; libGDX's GL calls do not come through here.
     */
    public GL getGL() {
        return null;
    }
}
