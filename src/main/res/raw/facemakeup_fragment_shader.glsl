// Face makeup: blends the mask image (sMask, placed over the face) onto the frame by uStrength.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sMask;
uniform float uStrength;
void main() {
    vec4 base = texture2D(sTexture, vTextureCoord);
    vec4 mask = texture2D(sMask, vTextureCoord);
    gl_FragColor = vec4(mix(base.rgb, mask.rgb, mask.a * uStrength), base.a);
}
