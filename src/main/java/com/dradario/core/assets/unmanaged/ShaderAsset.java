/*
 * Supplies a distance-field shader as an unmanaged asset. The constructor hands fixed inline
 * sources to ShaderProgramAsset, whose load calls createShader to compile them into a
 * DistanceFieldShader.
 */
package com.dradario.core.assets.unmanaged;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.dradario.common.graphics.DistanceFieldShader;

public final class ShaderAsset extends ShaderProgramAsset {
    @Override
    protected final ShaderProgram createShader() {
        return new DistanceFieldShader(vertexSource, fragmentSource);
    }
    /**
     * The argument is used only as the asset path; both GLSL sources are fixed here.
     */
    public ShaderAsset(String vertexAsset) {
        // The vertex stage projects a_position by u_projTrans and passes colour and texture
        // coordinate on. The fragment stage reads the texture's alpha as a distance and maps it
        // through smoothstep between u_lower and u_upper. With bounds 0.4 and 0.6, a distance of
        // 0.5 gives 0.5, at or below 0.4 gives 0, and at or above 0.6 gives 1. That result is
        // multiplied by u_alpha and paired with the vertex colour's RGB.
        super(vertexAsset,
                "uniform mat4 u_projTrans;\r\n"
                        + "\r\n"
                        + "attribute vec4 a_position;\r\n"
                        + "attribute vec2 a_texCoord0;\r\n"
                        + "attribute vec4 a_color;\r\n"
                        + "\r\n"
                        + "varying vec4 v_color;\r\n"
                        + "varying vec2 v_texCoord;\r\n"
                        + "\r\n"
                        + "void main() {\r\n"
                        + "gl_Position = u_projTrans * a_position;\r\n"
                        + "v_texCoord = a_texCoord0;\r\n"
                        + "v_color = a_color;\r\n"
                        + "}", "#ifdef GL_ES\r\n"
                        + "#define LOWP lowp\r\n"
                        + "precision mediump float;\r\n"
                        + "#else\r\n"
                        + "#define LOWP\r\n"
                        + "#endif\r\n"
                        + "\r\n"
                        + "uniform sampler2D u_texture;\r\n"
                        + "uniform float u_lower;\r\n"
                        + "uniform float u_upper;\r\n"
                        + "uniform float u_alpha;\r\n"
                        + "\r\n"
                        + "varying LOWP vec4 v_color;\r\n"
                        + "varying vec2 v_texCoord;\r\n"
                        + "\r\n"
                        + "void main() {\r\n"
                        + "float distance = texture2D(u_texture, v_texCoord).a;\r\n"
                        + "float alpha = smoothstep(u_lower, u_upper, distance);\r\n"
                        + "gl_FragColor = vec4(v_color.rgb, alpha * u_alpha);\r\n"
                        + "}",
                DistanceFieldShader.class);
    }
}
