// Reshape "rotate all": the whole frame turns by uAngle (radians) about uCenter.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 uCenter;
uniform float uAngle;
void main() {
    vec2 p = vTextureCoord - uCenter;
    vec2 r = vec2(p.x * cos(-uAngle) - p.y * sin(-uAngle), p.x * sin(-uAngle) + p.y * cos(-uAngle));
    gl_FragColor = texture2D(sTexture, uCenter + r);
}
