// Reshape "rotate": pixels inside the circle (uCenter, uRadius) turn by uAngle (radians),
// fading to none at the edge.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 uCenter;
uniform float uRadius;
uniform float uAngle;
void main() {
    vec2 p = vTextureCoord - uCenter;
    float w = clamp(1.0 - length(p) / uRadius, 0.0, 1.0);
    float a = -uAngle * w;
    vec2 r = vec2(p.x * cos(a) - p.y * sin(a), p.x * sin(a) + p.y * cos(a));
    gl_FragColor = texture2D(sTexture, uCenter + r);
}
