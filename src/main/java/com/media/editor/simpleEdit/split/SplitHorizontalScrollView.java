package com.media.editor.simpleEdit.split; //SKELETON
public class SplitHorizontalScrollView extends android.widget.HorizontalScrollView { }
