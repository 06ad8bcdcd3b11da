/*
 * Single shared factory whose int value selects what it builds; any value yields a plain
 * WavePainter, and the value is passed with a tool class to Drawer.create for drawers.
 */
package com.qihoo.qme.wave;

public class PainterFactory {

    private int value = 0;

    private static final PainterFactory instance = new PainterFactory();

    public static PainterFactory getInstance() {
        return instance;
    }

    private PainterFactory() {
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public WavePainter createPainter() {
        switch(value) {
            default:
                return new WavePainter();
        }
    }

    public Drawer createDrawer(Class<?> toolClass) {
        return Drawer.create(value, toolClass);
    }

}
