/*
 * Compiles a GLSL shader pair for distance-field text. The vertex stage projects each position
 * with u_projTrans and passes the texture coordinate and color through. The fragment stage turns
 * the texture's alpha channel into coverage with a smoothstep between two thresholds. The uniforms
 * u_lower, u_upper and u_alpha must be set before drawing, as the label font cache in this package
 * does.
 */
package com.dradario.common.graphics;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class DistanceFieldShader extends ShaderProgram {

    private static final String VERT_SHADER =
            "uniform mat4 u_projTrans;\r\n" +
                    "\r\n" +
                    "attribute vec4 a_position;\r\n" +
                    "attribute vec2 a_texCoord0;\r\n" +
                    "attribute vec4 a_color;\r\n" +
                    "\r\n" +
                    "varying vec4 v_color;\r\n" +
                    "varying vec2 v_texCoord;\r\n" +
                    "\r\n" +
                    "void main() {\r\n" +
                    "gl_Position = u_projTrans * a_position;\r\n" +
                    "v_texCoord = a_texCoord0;\r\n" +
                    "v_color = a_color;\r\n" +
                    "}";

    /**
     * Reads the distance from the texture alpha. Fragments below u_lower come out transparent and
     * those above u_upper opaque, with a smooth ramp between, and the result is scaled by u_alpha.
     * Only the vertex color's rgb is used, so its alpha has no effect here.
     */
    private static final String FRAG_SHADER =
            "#ifdef GL_ES\r\n" +
                    "#define LOWP lowp\r\n" +
                    "precision mediump float;\r\n" +
                    "#else\r\n" +
                    "#define LOWP\r\n" +
                    "#endif\r\n" +
                    "\r\n" +
                    "uniform sampler2D u_texture;\r\n" +
                    "uniform float u_lower;\r\n" +
                    "uniform float u_upper;\r\n" +
                    "uniform float u_alpha;\r\n" +
                    "\r\n" +
                    "varying LOWP vec4 v_color;\r\n" +
                    "varying vec2 v_texCoord;\r\n" +
                    "\r\n" +
                    "void main() {\r\n" +
                    "float distance = texture2D(u_texture, v_texCoord).a;\r\n" +
                    "float alpha = smoothstep(u_lower, u_upper, distance);\r\n" +
                    "gl_FragColor = vec4(v_color.rgb, alpha * u_alpha);\r\n" +
                    "}";

    /**
     * Throws with the driver's compile log, so a broken built-in shader shows up at construction
     * instead of as blank text later.
     */
    public DistanceFieldShader() {
        super(VERT_SHADER, FRAG_SHADER);
        if (!isCompiled()) throw new RuntimeException("Shader compilation failed:\n" + getLog());
    }

    /**
     * Unlike the default constructor, this one does not check isCompiled, so the caller has to
     * inspect the result.
     */
    public DistanceFieldShader(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
