package com.dradario.core.assets.unmanaged;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public abstract class ShaderProgramAsset<T extends ShaderProgram> extends UnmanagedAsset<T> {
    /**
     * Compiled shader
     */
    protected T shader;

    /**
     * Vertex shader source
     */
    protected String vertexSource;
    /**
     * Fragment shader source
     */
    protected String fragmentSource;

    public ShaderProgramAsset(String assetPath, String vertexSource, String fragmentSource, Class<T> shaderClass) {
        super(assetPath, shaderClass);
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    @Override
    public final void load() {
        // Repeated load calls do nothing until release clears the flag.
        if (!loaded) {
            shader = createShader();
            // On a compile error this frees the program and throws with the GL log, and loaded
            // stays false.
            if (!shader.isCompiled()) {
                shader.dispose();
                throw new RuntimeException("Shader compilation failed:\n" + shader.getLog());
            }
            loaded = true;
        }
    }

    /**
     * Factory method that creates new shader instance
     */
    protected abstract T createShader();

    @Override
    public final void release() {
        if (loaded) {
            // The flag is cleared first, so a second release does not dispose the program twice.
            loaded = false;
            shader.dispose();
        }
    }

    /**
     * Return compiled shader program
     */
    public final T getShader() {
        // Valid only between load and release. After release it still returns the disposed
        // program.
        return shader;
    }
}
