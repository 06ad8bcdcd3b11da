// Reshape "move": pixels inside the circle (uCenter, uRadius) are pulled by uOffset, fading to
// none at the edge.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 uCenter;
uniform float uRadius;
uniform vec2 uOffset;
void main() {
    float d = distance(vTextureCoord, uCenter);
    float w = clamp(1.0 - d / uRadius, 0.0, 1.0);
    gl_FragColor = texture2D(sTexture, vTextureCoord - uOffset * w * w);
}
