package com.media.editor.video.template; //SKELETON
public class TemplateTimeSelectFragment extends androidx.fragment.app.Fragment { }
