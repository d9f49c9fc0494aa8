/*
 * A fake EGL10 for tests that draws nothing. Its methods return fixed answers: queries and surface
 * operations report no data, and setup and teardown calls report success.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The device's EGL for the tests: the framework's one is native, and javax.microedition's
 * EGLContext (loaded outside Robolectric's sandbox) finds this class first on the test classpath.
 * It offers one ES 2.0 config, enough for libGDX's start-up check; no surface is ever drawn.
 */
public class EGLImpl implements EGL10 {
    /**
     * Reports one matching config but leaves the configs array untouched.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) { count[0] = 1; return true; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return false; }
    /**
     * No real context exists, so context and surface creation return null.
     */
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return null; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return null; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return null; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return null; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
    /**
     * Listing all configs reports none, unlike eglChooseConfig above.
     */
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { count[0] = 0; return true; }
    public EGLContext eglGetCurrentContext() { return null; }
    public EGLDisplay eglGetCurrentDisplay() { return null; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }
    public EGLDisplay eglGetDisplay(Object display) { return null; }
    /**
     * No call here records an error, so the error query always reports success.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
    /**
     * Binding a context and swapping buffers report failure, because there is no surface to bind
     * or show.
     */
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
    /**
     * Every query string is empty.
     */
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
