// Reshape by displacement LUT: sLut's red/green (0.5 = no shift) move each pixel, scaled by
// uScale (the type's xScale/yScale).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sLut;
uniform vec2 uScale;
void main() {
    vec2 shift = (texture2D(sLut, vTextureCoord).rg - vec2(0.5)) * uScale;
    gl_FragColor = texture2D(sTexture, vTextureCoord + shift);
}
