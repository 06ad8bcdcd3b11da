package com.media.editor.simpleEdit.split; //SKELETON
public class SplitVideoSlideView extends android.view.View { }
