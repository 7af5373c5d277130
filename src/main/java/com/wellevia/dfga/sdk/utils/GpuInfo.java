/*
 * Reads the GPU vendor, renderer and OpenGL ES version strings by building a throwaway EGL setup.
 * It uses the default display, an ES2-capable pbuffer config, an 8x8 pbuffer surface and an ES2
 * context, made current on the calling thread so GLES20.glGetString has a context to answer from.
 * Each public getter runs the whole setup again and returns one field. A failed step returns the
 * holder with its "NULL" defaults.
 */
package com.wellevia.dfga.sdk.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

public class GpuInfo {

    public static String getVendor() {
        return queryGlInfo().vendor;
    }

    public static String getRenderer() {
        return queryGlInfo().renderer;
    }

    public static String getVersion() {
        return queryGlInfo().version;
    }

    private static GlInfoHolder queryGlInfo() {
        GlInfoHolder glInfo = new GlInfoHolder();

        // eglGetError reports the calling thread's last EGL error, and a pending error aborts
        // before any setup.
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            return glInfo;
        }

        // 获取 EGLDisplay
        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return glInfo;
        }

        // 初始化 EGL
        int[] version = new int[2];
        // eglInitialize writes the major and minor EGL version into version[0] and version[1];
        // those values are not used afterwards.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return glInfo;
        }

        // 选择配置
        int[] configAttribs = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one matching config, and numConfigs[0] tells whether any matched.
        EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, configs.length, numConfigs, 0);
        if (numConfigs[0] == 0) {
            return glInfo;
        }
        EGLConfig eglConfig = configs[0];

        // 创建 Pbuffer Surface
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, 8,
                EGL14.EGL_HEIGHT, 8,
                EGL14.EGL_NONE
        };

        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return glInfo;
        }

        // 创建 EGL 上下文
        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };

        EGLContext eGlContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (eGlContext == EGL14.EGL_NO_CONTEXT) {
            return glInfo;
        }

        // 激活EGL上下文
        if (EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eGlContext)) {
            // 获取OpenGL ES信息
            glInfo.vendor = GLES20.glGetString(GLES20.GL_VENDOR);
            glInfo.renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            glInfo.version = GLES20.glGetString(GLES20.GL_VERSION);

            // 释放上下文
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eGlContext);
            EGL14.eglTerminate(eglDisplay);
        }

        return glInfo;
    }

    /**
     * Every field starts as "NULL", and that is what a getter returns when any step fails before
     * the glGetString calls.
     */
    static class GlInfoHolder {
        public String vendor = "NULL";
        public String renderer = "NULL";
        public String version = "NULL";
    }
}
